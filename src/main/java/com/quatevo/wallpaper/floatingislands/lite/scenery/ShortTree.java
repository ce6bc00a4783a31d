package com.quatevo.wallpaper.floatingislands.lite.scenery;

import com.quatevo.leengl.wallpaper.SceneBase;

public class ShortTree extends SmallCloud
{
	public ShortTree(com.quatevo.leengl.wallpaper.RenderContext scene, SceneBase parent, int index, boolean fasterWind, int windDirection, String locale) {
		super(scene, parent, index, fasterWind, windDirection, locale);
	}

	@Override
	protected int getParentIndex() {
		// The parent is the scene element five indices before this one.
		return getIndex() - 5;
	}
}
