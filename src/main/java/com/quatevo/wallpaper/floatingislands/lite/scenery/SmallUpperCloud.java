/*
 * A SmallCloud that changes only which cloud is its parent, and passes every constructor argument
 * straight to SmallCloud.
 */
package com.quatevo.wallpaper.floatingislands.lite.scenery;

import com.quatevo.leengl.wallpaper.RenderContext;
import com.quatevo.leengl.wallpaper.SceneBase;

public class SmallUpperCloud extends SmallCloud
{
	public SmallUpperCloud(RenderContext context, SceneBase scene, int program, boolean large, int cloudIndex, String layoutName) {
		super(context, scene, program, large, cloudIndex, layoutName);
	}

	@Override
	protected int getParentIndex() {
		// The parent is the cloud five indexes lower; for example, index 7 gives parent index 2.
		return getIndex() - 5;
	}
}
