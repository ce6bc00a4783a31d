/*
 * Draws the middle background layer as two square sprites in a row at depth -30; their textures
 * depend on the image key and their tint follows the day phase. onLoad swaps the textures for a
 * key, and update blends the tint. draw places the pair at a fixed height that depends on
 * resolution.
 */
package com.quatevo.wallpaper.floatingislands.lite.scenery;

import com.quatevo.leengl.wallpaper.Placement;
import com.quatevo.leengl.wallpaper.RenderContext;
import com.quatevo.leengl.wallpaper.Renderable;
import com.quatevo.leengl.wallpaper.SceneObject;
import com.quatevo.wallpaper.floatingislands.lite.time.ColorController;
import com.quatevo.wallpaper.sprite.Sprite;

public class MiddleBackground extends SceneObject {
	private float hueRgb[] = new float[3];
	private float offsetY = 0.0f;
	private boolean highDetail;

	public MiddleBackground(RenderContext scene, int program, boolean highRes) {
		super(program);
		this.highDetail = highRes;
		
		// No textures are set here; onLoad loads them once an image key is given.
		float backgroundSize = highRes ? 66f : 29f;

		for (int i = 0; i < 2; i++) {
			addSprite(scene, Integer.toString(i + 1), backgroundSize, backgroundSize);
			place(lastSpriteName(), Placement.RightOf, previousSpriteName());
		}
		
		setDepth(-30);
		// draw applies this height every frame.
		resetOffset();
	}

	private void resetOffset() {
		offsetY = highDetail ? -21f : -16f;
	}
	
	@Override
	protected Renderable createSprite(RenderContext scene, float sizeX, float sizeY) {
		return new Sprite(scene, sizeX, sizeY);
	}

	@Override
	public void update(long currentTime, boolean force) {
		// Untimed phases copy the current hue; timed phases blend toward the next phase's hue by
		// transitionFactor(0).
		if (!ColorController.currentPhase().isTimed()) {
			System.arraycopy(ColorController.currentHue(), 0, hueRgb, 0, 3);
			return;
		}

		float factor = ColorController.transitionFactor(0);
		float[] from = ColorController.currentHue();
		float[] to = ColorController.hueFor(ColorController.currentPhase().next());

		for (int i = 0; i < 3; i++) {
			hueRgb[i] = from[i] * (1 - factor) + to[i] * factor;
		}
	}

	@Override
	protected void applyUniforms(String imageKey) {
		setUniform3f("hueColor", hueRgb[0], hueRgb[1], hueRgb[2]);
	}

	@Override
	public void onLoad(String imageKey, boolean force) {
		resetTextures();
		
		// For key k and sprite "2" the paths are Background/Middle/middle_k_p2.pkm and
		// Background/Middle/middle_k_p2_alpha.pkm.
		String prefix = String.format("Background/Middle/middle_%s_p", imageKey);
		
		for (int i = 0; i < spriteCount(); i++) {
			String currentPart = spriteName(i);
			
			setTextures(currentPart, prefix + currentPart + ".pkm", prefix + currentPart
					+ "_alpha.pkm");
			getPart(currentPart).bindTexture(0, 0);
			getPart(currentPart).bindTexture(1, 1);
		}
	}

	@Override
	public Renderable findSprite(String objId) {
		return getPart(objId);
	}

    public Sprite getPart(String objId) {
        return (Sprite) super.findSprite(objId);
    }

	@Override
	public void draw() {
		setPosition(0.0f, offsetY);
		super.draw();
	}

	@Override
	public String getName() {
		return "MiddleBackground";
	}
}
