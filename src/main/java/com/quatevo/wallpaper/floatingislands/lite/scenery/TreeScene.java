/*
 * Builds a tree from seven sprites (four branches, a trunk and moving copies of two of the
 * branches) and animates it each frame. The constructor adds and places the sprites, binds their
 * textures and creates one oscillator per swinging branch, keyed by sprite name. Each update
 * blends the hue from the color controller and advances the oscillators. prepareSprite then turns
 * each swinging sprite by its oscillator angle, applyUniforms sets color and opacity per sprite,
 * and draw moves the whole tree to its current offset, which addWind can shift.
 */
package com.quatevo.wallpaper.floatingislands.lite.scenery;

import com.quatevo.leengl.wallpaper.Renderable;
import com.quatevo.wallpaper.sprite.Sprite;

import java.util.Collection;
import java.util.Hashtable;

public class TreeScene extends com.quatevo.leengl.wallpaper.SceneObject
{
	/**
	 * Three color components, blended each frame by updateHue and sent as the hueColor uniform.
	 */
	private float[] hue;
	/**
	 * Tree position handed to setPosition in draw; set by resetOffset and shifted by addWind.
	 */
	private float offsetY;
	private float offsetX;

	/**
	 * Maps a sprite name to its Oscillator; only the four names put in setupPhysics have an entry.
	 */
	private Hashtable physics;
	private float amplitude;
	private float speed;
	/**
	 * Time of the previous update; zero means no update has run yet.
	 */
	private long lastTime;
	/**
	 * Chooses the larger sprite sizes, placements and offsets.
	 */
	private boolean large;
	
	public TreeScene(com.quatevo.leengl.wallpaper.RenderContext scene, int program, boolean large)
	{
		super(program);
		this.hue = new float[3];
		this.physics = new Hashtable(4);
		this.amplitude = 0.01f;
		this.speed = 1.2f;
		this.lastTime = 0;
		this.large = large;

		// Large trees use 10-unit branches and a 20-unit trunk, small ones 6 and 12; the placement
		// vectors below are picked by the same flag.
		float branchSize = large ? 10.0f : 6.0f;
		
		//sprites
		addSprite(scene, "branch1", branchSize, branchSize);
		// The order of addSprite calls matters, because previousSpriteName() chains each branch to the
		// sprite added just before it.
		place(lastSpriteName(), com.quatevo.leengl.math.Vector2.zero(), null);
		setTextures(lastSpriteName(), "Elements/branch_1.pkm", "Elements/branch_1_alpha.pkm");
		// Depths rise by 0.001 in add order, with -14.994 left out, so every sprite has its own
		// value.
		setSpriteDepth(lastSpriteName(), -14.999f);
		
		addSprite(scene, "branch2_still", branchSize, branchSize);
		place(lastSpriteName(), large ? new com.quatevo.leengl.math.Vector2(2.0f, 1.4f) : new com.quatevo.leengl.math.Vector2(1.36f, 0.95f), previousSpriteName());
		setTextures(lastSpriteName(), "Elements/branch_2.pkm", "Elements/branch_2_alpha.pkm");
		setSpriteDepth(lastSpriteName(), -14.998f);

		addSprite(scene, "branch3_still", branchSize, branchSize);
		place(lastSpriteName(), large ? new com.quatevo.leengl.math.Vector2(2.3f, 1.2f) : new com.quatevo.leengl.math.Vector2(1.33f, 0.75f), previousSpriteName());
		setTextures(lastSpriteName(), "Elements/branch_3.pkm", "Elements/branch_3_alpha.pkm");
		setSpriteDepth(lastSpriteName(), -14.997f);
		
		addSprite(scene, "branch4", branchSize, branchSize);
		place(lastSpriteName(), large ? new com.quatevo.leengl.math.Vector2(3.3f, -1.6f) : new com.quatevo.leengl.math.Vector2(2.0f, -1.0f), previousSpriteName());
		setTextures(lastSpriteName(), "Elements/branch_4.pkm", "Elements/branch_4_alpha.pkm");
		setSpriteDepth(lastSpriteName(), -14.996f);

		float trunkSize = large ? 20.0f : 12.0f;
		
		addSprite(scene, "trunk", trunkSize, trunkSize);
		// The trunk is placed relative to branch1 by name rather than relative to the sprite added
		// before it.
		place(lastSpriteName(), large ? new com.quatevo.leengl.math.Vector2(3.3f, -1.3f) : new com.quatevo.leengl.math.Vector2(2.1f, -0.7f), "branch1");
		setTextures(lastSpriteName(), "Elements/trunk.pkm", "Elements/trunk_alpha.pkm");
		setSpriteDepth(lastSpriteName(), -14.995f);

		addSprite(scene, "branch2_moving", branchSize, branchSize);
		// This moving copy uses the same textures as branch2_still, offset by (-0.1, 0) from it;
		// applyUniforms draws the still one at 0.65 opacity, and only the copy gets an oscillator.
		place(lastSpriteName(), new com.quatevo.leengl.math.Vector2(-0.1f, 0), "branch2_still");
		setTextures(lastSpriteName(), "Elements/branch_2.pkm", "Elements/branch_2_alpha.pkm");
		setSpriteDepth(lastSpriteName(), -14.993f);
		
		addSprite(scene, "branch3_moving", branchSize, branchSize);
		place(lastSpriteName(), new com.quatevo.leengl.math.Vector2(0.1f, 0), "branch3_still");
		setTextures(lastSpriteName(), "Elements/branch_3.pkm", "Elements/branch_3_alpha.pkm");
		setSpriteDepth(lastSpriteName(), -14.992f);
		
		// Runs after every sprite is added, so all seven get bindTexture(0, 0) and bindTexture(1,
		// 1).
		for (int i = 0; i<spriteCount(); i++)
		{
			Sprite s = getBranch(spriteName(i));
			s.bindTexture(0, 0);
			s.bindTexture(1, 1);
		}

		// Sets the starting offset before the first draw.
		resetOffset();
		
		//physics
		setupPhysics();
	}
	
	private void update(long time)
	{
		// On the first call the previous time equals the current one, so the first step passes two
		// identical times instead of a lastTime of zero.
		if (lastTime == 0) lastTime = time;
		
		for (com.quatevo.leengl.core.Oscillator swing : (Collection<com.quatevo.leengl.core.Oscillator>) physics.values())
		{
			// When update returns true, the swing restarts from its current position in the
			// opposite direction with a fresh speed and amplitude. randomSpeed is at least 1.56,
			// so the sign flip never lands on zero.
			if (swing.update(time, lastTime))
			{
				swing.setOrigin(swing.getPosition());
				swing.setSpeed(randomSpeed() * -Math.signum(swing.getSpeed()));
				swing.setAmplitude(randomAmplitude());
			}
		}

		// Stored last, so the next call sees this frame's time as the previous one.
		lastTime = time;
	}

	/**
	 * Restores the base offset: (-0.6, 6.3) for a large tree, (-0.3, 2.2) for a small one.
	 */
	private void resetOffset() {
		if (large) {
			offsetX = -0.6f;
			offsetY = 6.3f;
		} else {
			offsetX = -0.3f;
			offsetY = 2.2f;
		}
	}
	
	/**
	 * Base amplitude 0.01 is varied by the random factor and scaled by animation speed clamped to
	 * 0.1..2. For example, a factor of 0.333 at animation speed 3 gives 0.01 * 1.333 * 2 =
	 * 0.02666.
	 */
	private float randomAmplitude()
	{
		return (amplitude + (amplitude * com.quatevo.leengl.util.RandomUtil.randomRange(-0.333f, 0.333f))) * com.quatevo.leengl.util.MathUtil.clamp(com.quatevo.leengl.core.Settings.getAnimationSpeed(), 0.1f, 2.0f);
	}

	/**
	 * Depends only on the animation speed setting: 1.2 plus 1.2 times that speed clamped to
	 * 0.3..1, which gives 1.56 to 2.4. An animation speed of 0.5 gives 1.8.
	 */
	private float randomSpeed()
	{
		return speed + (speed * com.quatevo.leengl.util.MathUtil.clamp(com.quatevo.leengl.core.Settings.getAnimationSpeed(), 0.3f, 1f));
	}
	
	/**
	 * The keys must equal sprite names, because prepareSprite looks oscillators up by name.
	 * Branch2 and branch3 start with negative speed, swinging against branch1 and branch4.
	 */
	private void setupPhysics()
	{
		// Each pivot is a fixed fraction of that sprite's reported size, with a negative x for
		// every branch except branch4.
		com.quatevo.leengl.core.Oscillator branch1 = new com.quatevo.leengl.core.Oscillator(0, randomAmplitude());
		branch1.setSpeed(randomSpeed());
		branch1.pivot = new com.quatevo.leengl.math.Vector2(-(Float)getBranch("branch1").getSize().first / 4.830f, (Float)getBranch("branch1").getSize().second / 7.420f);
		physics.put("branch1", branch1);

		com.quatevo.leengl.core.Oscillator branch4 = new com.quatevo.leengl.core.Oscillator(0, randomAmplitude());
		branch4.setSpeed(randomSpeed());
		branch4.pivot = new com.quatevo.leengl.math.Vector2((Float)getBranch("branch4").getSize().first / 5.818f, (Float)getBranch("branch4").getSize().second / 6.919f);
		physics.put("branch4", branch4);

		com.quatevo.leengl.core.Oscillator branch2 = new com.quatevo.leengl.core.Oscillator(0, randomAmplitude());
		branch2.setSpeed(-randomSpeed());
		branch2.pivot = new com.quatevo.leengl.math.Vector2(-(Float)getBranch("branch2_moving").getSize().first / 11.378f, (Float)getBranch("branch2_moving").getSize().second / 4.414f);
		physics.put("branch2_moving", branch2);

		com.quatevo.leengl.core.Oscillator branch3 = new com.quatevo.leengl.core.Oscillator(0, randomAmplitude());
		branch3.setSpeed(-randomSpeed());
		branch3.pivot = new com.quatevo.leengl.math.Vector2(-(Float)getBranch("branch3_moving").getSize().first / 25.600f, (Float)getBranch("branch3_moving").getSize().second / 4.491f);
		physics.put("branch3_moving", branch3);
	}
	
	private void updateHue()
	{
		// Untimed phases use their own colors directly. Colors must be registered with setColor
		// for the current phase and, for timed phases, the next one.
		if (!com.quatevo.wallpaper.floatingislands.lite.time.ColorController.currentPhase().isTimed()) {
			// The array is copied rather than kept, so later writes to hue don't alter the
			// controller's stored colors.
			System.arraycopy(com.quatevo.wallpaper.floatingislands.lite.time.ColorController.currentHue(), 0, hue, 0, 3);
		} else {
			// Blends linearly from the current phase's color to the next phase's. With t at 0.25,
			// a component going from 1.0 to 0.0 becomes 0.75.
			float t = com.quatevo.wallpaper.floatingislands.lite.time.ColorController.transitionFactor(0);
			float[] fromColors = com.quatevo.wallpaper.floatingislands.lite.time.ColorController.currentHue();
			float[] toColors = com.quatevo.wallpaper.floatingislands.lite.time.ColorController.hueFor(com.quatevo.wallpaper.floatingislands.lite.time.ColorController.currentPhase().next());
			
			for (int i=0; i<3; i++)
			{
				hue[i] = fromColors[i] * (1-t) + toColors[i] * t;
			}
		}
	}
	
	@Override
	protected Renderable createSprite(com.quatevo.leengl.wallpaper.RenderContext scene, float width, float height)
	{
		return new Sprite(scene, width, height);
	}
	
	@Override
	public void update(long time, boolean phaseChanged)
	{
		// Refreshes the hue, then advances the oscillators.
		updateHue();
		update(time);
	}

	@Override
	public void onLoad(String name, boolean reloaded)
	{
	}
	
	@Override
	protected void applyUniforms(String name)
	{
		// The same hue goes to every sprite.
		setUniform3f("hueColor", hue[0], hue[1], hue[2]);
		
		// Only branch2_still and branch3_still end in still, so they are drawn at 0.65 opacity and
		// the rest are opaque.
		if (name.endsWith("still")) {
			setUniform1f("opacity", 0.65f);
		} else {
			setUniform1f("opacity", 1f);
		}
	}

	/**
	 * Resets before adding, so wind replaces the previous shift instead of accumulating. A wind of
	 * 0.5 on a large tree gives offsetY 6.8 however often it is called.
	 */
	public void addWind(float windStrength) {
		resetOffset();
		offsetY += windStrength;
	}

	@Override
	protected void prepareSprite(String name)
	{
		// Only the four swinging sprites have an oscillator; the trunk and the still branches get
		// null here and are not rotated.
		com.quatevo.leengl.core.Oscillator swing = (com.quatevo.leengl.core.Oscillator)physics.get(name);
		if (swing != null)
		{
			getBranch(name).setRotation(swing.pivot.x, swing.pivot.y, swing.angle);
		}
	}
	
	@Override
	public Renderable findSprite(String name)
	{
		// Routes lookups through getBranch, whose cast to Sprite matches the type createSprite
		// returns.
		return getBranch(name);
	}
	
	public Sprite getBranch(String name)
	{
		return (Sprite)super.findSprite(name);
	}
	
	@Override
	public void draw()
	{
		// Applied each frame before the base draw, so offset changes from addWind show on the next
		// draw.
		setPosition(offsetX, offsetY);
		super.draw();
	}
	
	@Override
	public String getName()
	{
		return "Tree";
	}
}
