/*
 * Draws a planet as one square sprite that blends between two colour textures through the day.
 * onLoad maps each Phase to a start and end texture name and loads an alpha mask, the start
 * texture and the end texture into slots 0, 1 and 2. Whether the current phase is timed decides
 * the shader: timed phases enable slot 2 and use the blend program, fed with ColorController's
 * transition factor. Other phases disable slot 2 and use the steady program. update repeats that
 * switch only when told the phase changed, and draw places the sprite at a fixed offset chosen by
 * the wide flag.
 */
package com.quatevo.wallpaper.floatingislands.lite.scenery;

import com.quatevo.leengl.wallpaper.Placement;
import com.quatevo.leengl.wallpaper.RenderContext;
import com.quatevo.leengl.wallpaper.Renderable;
import com.quatevo.leengl.wallpaper.SceneObject;
import com.quatevo.wallpaper.sprite.Sprite;
import com.quatevo.wallpaper.floatingislands.lite.time.ColorController;
import com.quatevo.wallpaper.floatingislands.lite.time.Phase;

import java.util.Hashtable;

public class Planet extends SceneObject {

    private int steadyProgram;
    private int blendProgram;
    private boolean wide;
    /**
     * Both tables are keyed by Phase and filled in onLoad, so the lookups below find no entries
     * before the first load.
     */
    private Hashtable startTextures = new Hashtable();
    private Hashtable endTextures = new Hashtable();

    /**
     * The sprite side is 270 for wide layouts and 180 otherwise, times scale; for example wide
     * with scale 0.5 gives a 135 by 135 sprite.
     */
    public Planet(RenderContext context, int steady, int blend,
                  boolean isWide, float scale) {
        super(0);
        wide = isWide;
        steadyProgram = steady;
        blendProgram = blend;
        float w = (isWide ? 270f : 180f) * scale;
        addSprite(context, "main", w, w);
        place(lastSpriteName(), Placement.RightOf, null);
        setDepth(-89.0F);
    }

    /**
     * Returns null for a phase missing from the table rather than throwing; getEndTexture behaves
     * the same way.
     */
    private String getStartTexture(Phase phase) {
        if (startTextures.containsKey(phase)) {
            return (String) startTextures.get(phase);
        }
        return null;
    }

    private void putTextures(Phase phase, String start, String end) {
        startTextures.put(phase, start);
        endTextures.put(phase, end);
    }

    private String getEndTexture(Phase phase) {
        if (endTextures.containsKey(phase)) {
            return (String) endTextures.get(phase);
        }
        return null;
    }

    /**
     * Re-reads ColorController's current phase on every call, so the name follows the phase at the
     * moment of the call.
     */
    private String currentStartTexture() {
        return getStartTexture(ColorController.currentPhase());
    }

    private String currentEndTexture() {
        return getEndTexture(ColorController.currentPhase());
    }

    @Override
    protected Renderable createSprite(RenderContext context, float width,
                      float height) {
        return new Sprite(context, width, height);
    }

    /**
     * Does nothing unless the phase changed, so the texture and program swap happens once per
     * phase change and not every frame.
     */
    @Override
    public void update(long time, boolean phaseChanged) {

        int program;
        if (!phaseChanged) {
            return;
        }
        if (!ColorController.currentPhase().isTimed()) {
            // Outside timed phases only the end colour is shown: slot 2 is switched off, the
            // texture at index 1 is removed, and the current end texture is added in its place.
            getSprite("main").setTextureEnabled(2, false);
            removeTexture("main", 1);
            addTextures("main", new String[]{currentEndTexture() + ".pkm"});
            program = steadyProgram;
        } else {
            getSprite("main").setTextureEnabled(2, true);
            program = blendProgram;
        }

        setProgram(program);
    }

    @Override
    protected void applyUniforms(String name) {
        // Opacity is set on every draw, but transitionFactor only in timed phases, because the
        // steady program is used otherwise.
        setUniform1f("opacity", 1.0F);
        if (!ColorController.currentPhase().isTimed()) {
            return;
        }
        float fac = ColorController.transitionFactor(0L);
        setUniform1f("transitionFactor", fac);
    }


    @Override
    public void onLoad(String name, boolean reloaded) {
        // Each pair of neighbouring phases shares one start and end pair, and the pairs run
        // sunrise to day, day to sunset, sunset to night, and night to sunrise.
        putTextures(Phase.morning, "Sky/Planet/" + "planet_blue_sunrise", "Sky/Planet/" + "planet_blue_day");
        putTextures(Phase.afternoon,  "Sky/Planet/" + "planet_blue_sunrise", "Sky/Planet/" + "planet_blue_day");
        putTextures(Phase.dawn,  "Sky/Planet/" + "planet_blue_day", "Sky/Planet/" + "planet_blue_sunset");
        putTextures(Phase.noon,  "Sky/Planet/" + "planet_blue_day", "Sky/Planet/" + "planet_blue_sunset");
        putTextures(Phase.evening,  "Sky/Planet/" + "planet_blue_sunset", "Sky/Planet/" + "planet_blue_night");
        putTextures(Phase.night,  "Sky/Planet/" + "planet_blue_sunset", "Sky/Planet/" + "planet_blue_night");
        putTextures(Phase.dusk, "Sky/Planet/" + "planet_blue_night", "Sky/Planet/" + "planet_blue_sunrise");
        putTextures(Phase.midnight, "Sky/Planet/" + "planet_blue_night", "Sky/Planet/" + "planet_blue_sunrise");

        // The array order fixes the slots: 0 alpha, 1 start colour, 2 end colour. The bindTexture
        // calls below bind each slot to the unit with the same number.
        resetTextures();
        setTextures("main",
                new String[]{"Sky/Planet/" + "planet_blue_alpha.pkm", currentStartTexture() + ".pkm", currentEndTexture() + ".pkm"});

        getSprite("main").bindTexture(0, 0);
        getSprite("main").bindTexture(1, 1);
        getSprite("main").bindTexture(2, 2);

        // Chooses the program and slot 2 state for the phase current at load, since update reacts
        // only to later phase changes.
        if (ColorController.currentPhase().isTimed()) {
            setProgram(this.blendProgram);
            getSprite("main").setTextureEnabled(2, true);
        } else {
            setProgram(this.steadyProgram);
            getSprite("main").setTextureEnabled(2, false);
        }
    }

    /**
     * Routes lookups through getSprite, whose cast to Sprite holds because createSprite builds
     * every sprite as a Sprite.
     */
    @Override
    public Renderable findSprite(String name) {
        return getSprite(name);
    }

    public Sprite getSprite(String name) {
        return (Sprite) super.findSprite(name);
    }

    @Override
    public void draw() {
        // Wide layouts move the planet to (-80, 25); others to (-30, 0). The position is set again
        // on every draw before the base class renders.
        float x = 0.0F;
        float y = 0.0F;
        if (wide) {
            x = -80.0F;
            y = 25.0F;
        } else {
            x = -30.0F;
        }
        setPosition(x, y);
        super.draw();
    }

    @Override
    public String getName() {
        return "Planet";
    }

}
