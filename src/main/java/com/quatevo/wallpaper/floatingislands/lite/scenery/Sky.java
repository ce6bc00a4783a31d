/*
 * Draws the sky backdrop as one square sprite that crossfades between two sky textures depending
 * on the time-of-day phase. onLoad stores a start and end sky texture per Phase in ColorController
 * and then loads that object's current start and end textures into slots 0 and 1. Timed phases
 * enable slot 1 and the blend program, with ColorController's transition factor as a uniform.
 * Other phases show only the end texture with the steady program. update repeats the switch only
 * on phase changes, and draw shifts the sprite down for high resolution.
 */
package com.quatevo.wallpaper.floatingislands.lite.scenery;

import com.quatevo.leengl.wallpaper.Placement;
import com.quatevo.leengl.wallpaper.RenderContext;
import com.quatevo.leengl.wallpaper.Renderable;
import com.quatevo.leengl.wallpaper.SceneObject;
import com.quatevo.wallpaper.sprite.Sprite;
import com.quatevo.wallpaper.floatingislands.lite.time.ColorController;
import com.quatevo.wallpaper.floatingislands.lite.time.Phase;

public class Sky extends SceneObject {

    private int steadyProgram;
    private int blendProgram;
    private boolean highRes;

    public Sky(RenderContext context, int steady, int blend, boolean isHighRes) {
        super(0);
        highRes = isHighRes;
        steadyProgram = steady;
        blendProgram = blend;

        // A side of 640 for high resolution, 400 otherwise.
        float dimension = isHighRes
                ? 640f
                : 400f;
        addSprite(context, "main", dimension, dimension);
        place(lastSpriteName(), Placement.RightOf, null);
        setDepth(-100.0F);

        // Starts on the steady program; onLoad picks the real program once textures and the phase
        // are known.
        setProgram(this.steadyProgram);
    }

    @Override
    protected Renderable createSprite(RenderContext context, float width, float height) {
        return new Sprite(context, width, height);
    }

    @Override
    public void update(long time, boolean phaseChanged) {
        int program;

        // Skips every frame except the one where the phase changed.
        if (!phaseChanged)
            return;
        if (!ColorController.currentPhase().isTimed()) {
            // Outside timed phases slot 1 is switched off, texture 0 is removed, and
            // ColorController's end sky texture is added, so only the end colour is drawn.
            getSprite("main").setTextureEnabled(1, false);
            removeTexture("main", 0);
            addTextures("main", new String[] { ColorController.endSkyTexture() });
            program = this.steadyProgram;
        } else {
            getSprite("main").setTextureEnabled(1, true);
            program = this.blendProgram;
        }

        setProgram(program);
    }

    @Override
    protected void applyUniforms(String name) {
        // The steady program gets no uniforms here; only timed phases pass transitionFactor.
        if (!ColorController.currentPhase().isTimed()) {
            return;
        }
        float f = ColorController.transitionFactor(0L);
        setUniform1f("transitionFactor", f);
    }

    @Override
    public void onLoad(String name, boolean reloaded) {
        // The pairs go into ColorController's shared table rather than this object. They must be
        // stored before startSkyTexture and endSkyTexture are read below. Phases paired together
        // share one sunrise, day, sunset or night transition.
        ColorController.putSkyTextures(Phase.morning, "Sky/sky_sunrise.pkm", "Sky/sky_day.pkm");
        ColorController.putSkyTextures(Phase.afternoon, "Sky/sky_sunrise.pkm", "Sky/sky_day.pkm");
        ColorController.putSkyTextures(Phase.dawn, "Sky/sky_day.pkm", "Sky/sky_sunset.pkm");
        ColorController.putSkyTextures(Phase.noon, "Sky/sky_day.pkm", "Sky/sky_sunset.pkm");
        ColorController.putSkyTextures(Phase.evening, "Sky/sky_sunset.pkm", "Sky/sky_night.pkm");
        ColorController.putSkyTextures(Phase.night, "Sky/sky_sunset.pkm", "Sky/sky_night.pkm");
        ColorController.putSkyTextures(Phase.dusk, "Sky/sky_night.pkm", "Sky/sky_sunrise.pkm");
		ColorController.putSkyTextures(Phase.midnight, "Sky/sky_night.pkm", "Sky/sky_sunrise.pkm");
		resetTextures();

		// Slot 0 takes the start sky texture and slot 1 the end texture; the bindTexture calls
		// bind each slot to the unit with the same number.
		setTextures("main", ColorController.startSkyTexture(), ColorController.endSkyTexture());
		getSprite("main").bindTexture(0, 0);
		getSprite("main").bindTexture(1, 1);

		// Sets the program and slot 1 state for the phase current at load, as update reacts only
		// to later changes.
		if (ColorController.currentPhase().isTimed()) {
			setProgram(this.blendProgram);
			getSprite("main").setTextureEnabled(1, true);
		} else {
			setProgram(this.steadyProgram);
			getSprite("main").setTextureEnabled(1, false);
		}
	}
	
	@Override
	public Renderable findSprite(String name) {
		return getSprite(name);
	}

	public Sprite getSprite(String name) {
		return (Sprite) super.findSprite(name);
	}
	
	@Override
	public void draw() {
		float x = 0.0F;
		float y = 0.0F;
		// High resolution moves the sky 40 down; otherwise it sits at the origin.
		if (this.highRes)
			y = -40.0F;
		setPosition(x, y);
		super.draw();
	}

	@Override
	public String getName() {
		return "Sky";
	}

}
