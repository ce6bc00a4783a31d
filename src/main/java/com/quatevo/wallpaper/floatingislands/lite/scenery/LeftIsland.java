/*
 * A single-layer island with one fixed texture pair, placed at a negative x and depth -50.03, that
 * bobs with an amplitude of 0.5.
 */
package com.quatevo.wallpaper.floatingislands.lite.scenery;

import com.quatevo.leengl.wallpaper.RenderContext;

public class LeftIsland extends IslandBase {

	public LeftIsland(RenderContext scene, int program, boolean highRes) {
		super(scene, program, highRes);
	}

	@Override
	protected String suffixFor(int i) {
		// Only one layer exists, so every index maps to suffix "1".
		return "1";
	}

	@Override
	protected String[] texturePaths(String outputKey) {
		// The suffix is ignored; the single layer always uses these two files.
		return new String[] { "Islands/left_island.pkm" , "Islands/left_island_alpha.pkm" };
	}
	
	@Override
	public String getName() {
		return "LeftIsland";
	}

	@Override
	protected float initialSize() {
		return highDetail ? 14f : 9f;
	}

	@Override
	protected int layerCount() {
		return 1;
	}

	@Override
	protected float startX() {
		return highDetail ? -38f : -24f;
	}

	@Override
	protected float startOffset() {
		return highDetail ? 7f : -1.5f;
	}

	@Override
	protected float depth() {
		return -50.03f;
	}

	@Override
	protected float baseAmplitude() {
		return 0.5f;
	}

	@Override
	protected float baseSpeed() {
		return highDetail ? 0.0003f : 0.0002f;
	}
}
