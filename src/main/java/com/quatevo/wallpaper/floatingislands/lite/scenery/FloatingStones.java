/*
 * Animates a cluster of six small stones that bob up and down and spin, each on its own random
 * timing. The constructor chains the stones by fixed offsets, loads their textures and keeps one
 * StoneState per sprite name in stones. update blends the tint and advances every StoneState by
 * the time since the last call. prepareSprite turns a sprite's state into its translation and
 * rotation, while draw keeps the whole group at (baseX, baseY).
 */
package com.quatevo.wallpaper.floatingislands.lite.scenery;

import com.quatevo.leengl.util.RandomUtil;
import com.quatevo.leengl.math.Vector2;
import com.quatevo.leengl.wallpaper.RenderContext;
import com.quatevo.leengl.wallpaper.Renderable;
import com.quatevo.leengl.wallpaper.SceneObject;
import com.quatevo.wallpaper.floatingislands.lite.time.ColorController;
import com.quatevo.wallpaper.sprite.Sprite;

import java.util.Hashtable;

public class FloatingStones extends SceneObject {
	float baseSpeed;
	float spinSpeed;
	private float hueRgb[] = new float[3];
	/**
	 * Maps each sprite name to its StoneState; prepareSprite looks states up by the same names.
	 */
	private Hashtable stones;
	
	private float baseY = 0.0f;
	private float baseX = 0.0f;
	private long lastTime = 0;

	public FloatingStones(RenderContext scene, int program, boolean highRes) {
		super(program);
		
		float stoneSize = highRes ? 7f : 4f;
		
		addSprite(scene, "1", stoneSize, stoneSize);
		place(lastSpriteName(), Vector2.zero(), null);
		setSpriteDepth(lastSpriteName(), -14.003f);
		
		addSprite(scene, "2", stoneSize, stoneSize);
		// Each stone is placed relative to the one before it; the low-resolution offsets are half
		// the high-resolution ones, for example (2, -1) against (4, -2).
		place(lastSpriteName(), highRes ? new Vector2(4, -2) : new Vector2(2, -1), previousSpriteName());
		setSpriteDepth(lastSpriteName(), -14.002f);
		
		addSprite(scene, "3", stoneSize, stoneSize);
		place(lastSpriteName(), highRes ? new Vector2(4, -2) : new Vector2(2, -1), previousSpriteName());
		setSpriteDepth(lastSpriteName(), -14.001f);
		
		addSprite(scene, "4", stoneSize, stoneSize);
		place(lastSpriteName(), highRes ? new Vector2(3, 2.4f) : new Vector2(1.5f, 1.2f), previousSpriteName());
		setSpriteDepth(lastSpriteName(), -14);
		
		addSprite(scene, "5", stoneSize, stoneSize);
		place(lastSpriteName(), highRes ? new Vector2(12, 1) : new Vector2(6, 0.5f), previousSpriteName());
		setSpriteDepth(lastSpriteName(), -14);
		
		addSprite(scene, "6", stoneSize, stoneSize);
		place(lastSpriteName(), highRes ? new Vector2(5, 2) : new Vector2(2.5f, 1), previousSpriteName());
		setSpriteDepth(lastSpriteName(), -14);

		// Sets the group origin to (0, -5), which draw applies.
		resetOffset();
		baseSpeed = highRes ? 0.000105f : 0.00007f;
		spinSpeed = 0.0036f;

		stones = new Hashtable(spriteCount());

		for (int i = 0; i < spriteCount(); i++) {
			String currentPart = spriteName(i);

			setTextures(currentPart, String.format("Islands/Stones/stone%s.pkm",
					currentPart), String.format(
					"Islands/Stones/stone%s_alpha.pkm", currentPart));

			getPart(currentPart).bindTexture(0, 0);
			getPart(currentPart).bindTexture(1, 1);

			StoneState state = new StoneState(this);
			state.angle = 0.0f;
			// Picks a random starting direction for the bob; spinDirection below is chosen the
			// same way and never changes afterwards.
			state.direction = RandomUtil.random(100) >= 50.0f ? -1.0f : 1.0f;
			// Speed varies by up to a third around baseSpeed; at high resolution, 0.000105 * (1 ±
			// 0.33) spans about 0.00007 to 0.00014.
			state.speed = baseSpeed + baseSpeed * RandomUtil.randomRange(-0.33f, 0.33f);
			// The bob value stays between -0.25 and 0.25.
			state.limit = 0.25f;

			state.spinDirection = RandomUtil.random(100) >= 50.0f ? -1.0f : 1.0f;
			state.spinRate = spinSpeed + spinSpeed * RandomUtil.randomRange(-0.33f, 0.33f);
			state.spin = 0.0f;
			
			stones.put(currentPart, state);
		}
	}

	private void advance(long time) {
		// On the first call elapsed becomes zero, so the stones do not jump by the whole clock
		// value.
		if (lastTime == 0) {
			lastTime = time;
		}

		long elapsed = time - lastTime;

		for (Object each : stones.values()) {
			StoneState state = (StoneState) each;

			state.stepAngle(elapsed);
			state.stepSpin(elapsed);
		}

		lastTime = time;
	}

	private void resetOffset() {
		baseX = 0.0f;
		baseY = -5.0f;
	}

	private void updateHue() {
		if (!ColorController.currentPhase().isTimed()) {
			System.arraycopy(ColorController.currentHue(), 0, hueRgb, 0, 3);
			return;
		}

		// Timed phases blend from the current hue toward the next phase's hue; factor 0.25 with
		// red values 1.0 and 0.6 gives 0.9.
		float factor = ColorController.transitionFactor(0);
		float[] from = ColorController.currentHue();
		float[] to = ColorController.hueFor(ColorController.currentPhase().next());

		for (int i = 0; i < 3; i++) {
			hueRgb[i] = from[i] * (1 - factor) + to[i] * factor;
		}
	}
	
	@Override
	protected Renderable createSprite(RenderContext scene, float sizeX, float sizeY) {
		return new Sprite(scene, sizeX, sizeY);
	}

	@Override
	public void update(long currentTime, boolean force) {
		updateHue();
		advance(currentTime);
	}

	@Override
	protected void applyUniforms(String imageKey) {
		setUniform3f("hueColor", hueRgb[0], hueRgb[1], hueRgb[2]);
		setUniform1f("opacity", 1f);
	}

	@Override
	public void onLoad(String imageKey, boolean force) {

	}

	@Override
	protected void prepareSprite(String objAttachment) {
		// Names without a StoneState are skipped, which leaves that sprite's transform unchanged.
		StoneState state = (StoneState) stones.get(objAttachment);

		if (state == null) {
			return;
		}

		// The bob value moves the stone along y, and the spin value rotates it about z.
		getPart(objAttachment).setTranslation(0.0f, state.angle, 0);
		getPart(objAttachment).setRotation(0.0f, 0.0f, state.spin);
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
		setPosition(baseX, baseY);
		super.draw();
	}

	@Override
	public String getName() {
		return "FloatingStones";
	}
}
