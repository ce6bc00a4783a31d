/*
 * Shared logic for a floating island: one or more textured sprites in a row that bob vertically
 * around a start height and follow the day-phase tint. Subclasses supply the size, layer count,
 * texture paths, start position, depth, amplitude and speed. The constructor reads these once,
 * update blends the tint and moves offset, and draw places the island at (baseX, offset).
 */
package com.quatevo.wallpaper.floatingislands.lite.scenery;

import com.quatevo.leengl.util.RandomUtil;
import com.quatevo.leengl.wallpaper.Placement;
import com.quatevo.leengl.wallpaper.RenderContext;
import com.quatevo.leengl.wallpaper.Renderable;
import com.quatevo.leengl.wallpaper.SceneObject;
import com.quatevo.wallpaper.floatingislands.lite.time.ColorController;
import com.quatevo.wallpaper.sprite.Sprite;

public abstract class IslandBase extends SceneObject {
	private float hueRgb[] = new float[3];
	protected boolean highDetail;
	private float offset = 0.0f;
	private float centerOffset = 0.0f;
	private float baseX = 0.0f;
	private long lastTime = 0;

	private float direction;
	private float speed;
	private float amplitude;

	public IslandBase(RenderContext scene, int program, boolean highRes) {
		super(program);
		
		// Must be assigned before the abstract calls below, because subclass overrides read
		// highDetail while the subclass's own field initializers have not yet run.
		highDetail = highRes;
		float islandSize = initialSize();
		
		for (int i = 0; i < layerCount(); i++) {
			addSprite(scene, suffixFor(i), islandSize, islandSize);
			place(lastSpriteName(), Placement.RightOf, previousSpriteName());
			setTextures(lastSpriteName(), texturePaths(lastSpriteName()));
			getPart(lastSpriteName()).bindTexture(0, 0);
			getPart(lastSpriteName()).bindTexture(1, 1);
		}

		resetPosition();
		// Each island gives its own depth, for example -50.03 for LeftIsland.
		setDepth(depth());

		// Random start direction; speed varies by up to a third around baseSpeed().
		direction = RandomUtil.random(100) >= 50.0f ? -1.0f : 1.0f;
		speed = baseSpeed() + baseSpeed() * RandomUtil.randomRange(-0.33f, 0.33f);
		amplitude = baseAmplitude();
	}

	private void advance(long time) {
		if (lastTime == 0) {
			lastTime = time;
		}

		// For LeftIsland at low resolution the offset swings between -2.0 and -1.0; at speed
		// 0.0002, half a swing of 0.5 takes 2500 time units.
		offset += (time - lastTime) * speed * direction;

		// At either bound the offset is clamped, the direction flips and a new speed is drawn, so
		// each swing has its own pace.
		if (offset >= centerOffset + amplitude) {
			offset = centerOffset + amplitude;
			direction *= -1;
			speed = baseSpeed() + baseSpeed() * RandomUtil.randomRange(-0.33f, 0.33f);
		}

		if (offset <= centerOffset - amplitude) {
			offset = centerOffset - amplitude;
			direction *= -1;
			speed = baseSpeed() + baseSpeed() * RandomUtil.randomRange(-0.33f, 0.33f);
		}

		lastTime = time;
	}

	private void resetPosition() {
		baseX = startX();
		offset = startOffset();
		// The swing is centred on the start offset, which MainIsland relies on when it computes
		// its shift.
		centerOffset = offset;
	}

	private void updateHue() {
		if (!ColorController.currentPhase().isTimed()) {
			System.arraycopy(ColorController.currentHue(), 0, hueRgb, 0, 3);
			return;
		}

		// Timed phases blend toward the next phase's hue by transitionFactor(0).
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
		setUniform1f("opacity", 1f);
		setUniform3f("hueColor", hueRgb[0], hueRgb[1], hueRgb[2]);
	}

	@Override
	public void onLoad(String imageKey, boolean force) {

	}

	protected abstract String suffixFor(int i);

	@Override
	public Renderable findSprite(String objId) {
		return getPart(objId);
	}

	public Sprite getPart(String objId) {
		return (Sprite) super.findSprite(objId);
	}

	@Override
	public void draw() {
		setPosition(baseX, offset);
		super.draw();
	}

	protected abstract float initialSize();
	
	protected abstract int layerCount();
	
	protected abstract float startX();
	
	protected abstract float startOffset();
	
	protected abstract float depth();
	
	protected abstract float baseAmplitude();
	
	protected abstract float baseSpeed();
	
	/**
	 * Exposes the current bob height to subclasses; MainIsland reads it on each update.
	 */
	protected float getOffset() {
		return offset;
	}
	
	protected abstract String[] texturePaths(String suffix);
}
