/*
 * A two-layer island that bobs like the others and, after each update, passes its displacement
 * from the start height to a TreeScene as wind. The scene is held through a WeakReference, which
 * setTarget replaces and release clears.
 */
package com.quatevo.wallpaper.floatingislands.lite.scenery;

import com.quatevo.leengl.wallpaper.RenderContext;

import java.lang.ref.WeakReference;

public class MainIsland extends IslandBase {
	private WeakReference target;

	public MainIsland(RenderContext scene, int program, boolean highRes) {
		super(scene, program, highRes);
	}

	private TreeScene getTarget() {
		if (target == null) {
			return null;
		}

		return (TreeScene) target.get();
	}

	private void clearTarget() {
		if (target != null) {
			target.clear();
			target = null;
		}
	}

	@Override
	public void update(long currentTime, boolean force) {
		super.update(currentTime, force);
		// Because the swing is centred on startOffset, the shift stays within ±0.25; for example,
		// at high resolution an offset of -2.9 gives -2.9 - (-3) = 0.1.
		float shift = getOffset() - startOffset();
		TreeScene scene = getTarget();

		// Skipped when no target was set or the scene has been collected.
		if (scene != null) {
			scene.addWind(shift);
		}
	}

	public void setTarget(TreeScene target) {
		clearTarget();
		this.target = new WeakReference(target);
	}

	@Override
	protected String suffixFor(int i) {
		return Integer.toString(i + 1);
	}

	@Override
	protected String[] texturePaths(String suffix) {
		// Suffix "2" yields Islands/main_island_p2.pkm and its _alpha file.
		String format = "Islands/main_island_p" + suffix;
		return new String[] { format + ".pkm", format + "_alpha.pkm" };
	}

	@Override
	public void release() {
		clearTarget();
		super.release();
	}

	@Override
	public String getName() {
		return "MainIsland";
	}

	@Override
	protected float initialSize() {
		return highDetail ? 13f : 8f;
	}

	@Override
	protected int layerCount() {
		return 2;
	}

	@Override
	protected float startX() {
		return 0;
	}

	@Override
	protected float startOffset() {
		return highDetail ? -3f : -3.5f;
	}

	@Override
	protected float depth() {
		return -15f;
	}

	@Override
	protected float baseAmplitude() {
		return 0.25f;
	}

	@Override
	protected float baseSpeed() {
		return highDetail ? 0.000105f : 0.00007f;
	}
}
