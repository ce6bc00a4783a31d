/*
 * Draws one small cloud as a textured quad whose colour tint follows the time-of-day phase. The
 * texture names, depth, name and layout parent all derive from the cloud index. Each update
 * advances an optional resize animation and recomputes the tint, which applyUniforms sends with a
 * fixed opacity. A resize marks the quads as needing a rebuild. draw performs that rebuild before
 * asking LayoutHelper for this cloud's position in the scene, which is held only through a weak
 * reference.
 */
package com.quatevo.wallpaper.floatingislands.lite.scenery;

import com.quatevo.leengl.util.Pair;
import com.quatevo.leengl.math.Vector2;
import com.quatevo.leengl.layout.LayoutHelper;
import com.quatevo.leengl.wallpaper.Placement;
import com.quatevo.leengl.wallpaper.Quad;
import com.quatevo.leengl.wallpaper.RenderContext;
import com.quatevo.leengl.wallpaper.Renderable;
import com.quatevo.leengl.wallpaper.SceneBase;
import com.quatevo.leengl.wallpaper.SceneObject;
import com.quatevo.wallpaper.floatingislands.lite.time.ColorController;
import com.quatevo.wallpaper.floatingislands.lite.time.Phase;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class SmallCloud extends SceneObject {

    /**
     * Also used for the texture names, depth, name and parent index.
     */
    private int index;
    private float speed;
    private float targetFactor;
    private float size;
    /**
     * A fraction of size; 1 means full size, so a cloud that never animates keeps its constructed
     * size.
     */
    private float progress = 1.0F;
    private boolean animating = false;

    private String layoutName;
    /**
     * A WeakReference does not keep the scene from being collected; release clears it explicitly.
     */
    private WeakReference sceneRef;
    private boolean needsRefresh = false;
    /**
     * Zero marks "no frame seen yet", which update uses to make the first elapsed time zero.
     */
    private long lastFrameTime = 0L;
    private long lastTime;
    private float[] tint = new float[3];

    public SmallCloud(RenderContext context, SceneBase scene, int program,
                      boolean large, int cloudIndex, String layoutName) {
        super(program);
        sceneRef = new WeakReference(scene);
        this.index = cloudIndex;
        this.layoutName = layoutName;
        // Large clouds are 67 units square, others 40.
        this.size = (large ? 67.0F : 40.0F);
        String str = "Clouds/small_cloud" + cloudIndex;

        addSprite(context, "cloud", size, size);
        place(lastSpriteName(), Placement.RightOf, null);
        setTextures(lastSpriteName(), str + ".pkm", str + "_alpha.pkm");
        getSprite(lastSpriteName()).bindTexture(0, 0);
        getSprite(lastSpriteName()).bindTexture(1, 1);
        // Each index gets its own depth just behind -75, for example index 3 gives -75.03, so
        // clouds with indices below 100 never share a depth.
        setDepth(-75.0F - cloudIndex / 100.0F);
    }

    /**
     * Outside timed phases the tint is the current hue for dusk and white otherwise. In timed
     * night it moves from white to the hue, and in timed midnight from the hue to white. Other
     * timed phases use white. Example: midnight with hue red 0.4 and factor 0.25 gives 0.4 × 0.75
     * + 1 × 0.25 = 0.55.
     */
    private void updateTint() {
        if (!ColorController.currentPhase().isTimed()) {
            if (ColorController.currentPhase().equals(Phase.dusk)) {
                System.arraycopy(ColorController.currentHue(), 0, this.tint,
                        0, 3);
            } else {
                Arrays.fill(this.tint, 1.0F);
            }
        } else if ((ColorController.currentPhase().equals(Phase.night))
                || (ColorController.currentPhase().equals(Phase.midnight))) {

            // blend between the phase tint and white
            float fac = ColorController.transitionFactor(0L);
            float[] from = ColorController.currentHue();
            float[] to =
                    { 1.0F, 1.0F, 1.0F };
            if (ColorController.currentPhase().equals(Phase.night)) {
                from = new float[] { 1.0F, 1.0F, 1.0F };
                to = ColorController.currentHue();
            }

            for (int i = 0; i < 3; ++i) {
                this.tint[i] = (from[i] * (1.0F - fac) + to[i] * fac);
            }
        } else {
            Arrays.fill(this.tint, 1.0F);
        }
    }

    /**
     * progress moves by elapsed milliseconds times speed; for example 16 ms at 0.001 adds 0.016.
     * Once it reaches or passes targetFactor in the direction of speed it is clamped there and the
     * animation stops.
     */
    private void stepAnimation() {
        progress += (lastTime - lastFrameTime) * speed;
        if (((speed > 0f) && (progress >= targetFactor))
                || ((speed < 0f) && (progress <= targetFactor))) {
            progress = targetFactor;
            animating = false;
        }
        String previous = null;
        // Resizes every quad to size × progress and places each to the right of the previous one,
        // starting from no anchor. needsRefresh defers the geometry rebuild to draw.
        for (int i = 0; i < spriteCount(); i++) {
            String name = spriteName(i);

            Quad sprite = getSprite(name);
            sprite.setSize(new Pair(Float.valueOf(size * progress),
                    Float.valueOf(size * progress)));
            place(name, Placement.RightOf, previous);
            previous = name;
        }
        this.needsRefresh = true;
    }

    @Override
    protected Renderable createSprite(RenderContext context, float width,
                      float height) {
        return new Quad(context, width, height);
    }

    /**
     * On the first call lastFrameTime is set to time, so the first animation step sees zero
     * elapsed time instead of the whole clock value.
     */
    @Override
    public void update(long time, boolean phaseChanged) {
        lastTime = time;
        if (lastFrameTime == 0L) {
            lastFrameTime = time;
        }

        if (animating) {
            stepAnimation();
        }
        updateTint();
        // Stored after the step, so the next elapsed time spans exactly one update.
        lastFrameTime = time;
    }

    @Override
    protected void applyUniforms(String name) {
        // Opacity is fixed at 0.6 whatever the phase; only hueColor varies.
        setUniform1f("opacity", 0.6F);
        setUniform3f("hueColor", this.tint[0], this.tint[1],
                this.tint[2]);
    }

    @Override
    public void onLoad(String name, boolean reloaded) {
    }

    @Override
    public Renderable findSprite(String name) {
        return getSprite(name);
    }
    
    public Quad getSprite(String name) {
        return (Quad) super.findSprite(name);
    }
    
    @Override
    public void draw() {
        // Rebuilds quads at most once per draw after any number of resizes, then clears the flag.
        if (this.needsRefresh) {
            for (int i = 0; i < spriteCount(); i++) {
                getSprite(spriteName(i)).rebuild();
            }

            this.needsRefresh = false;
        }
        // The position comes from LayoutHelper using the layout name, the scene and the parent
        // index, recomputed on every draw.
        Vector2 offset = LayoutHelper.positionFor(this.layoutName,
                (SceneBase) this.sceneRef.get(), this.getParentIndex());
        setPosition(offset.x, offset.y);
        super.draw();
    }

    @Override
    public void release() {
        this.sceneRef.clear();
        super.release();
    }

    @Override
    public String getName() {
        return "SmallCloud" + this.index;
    }

    protected int getIndex() {
        return this.index;
    }

    /**
     * One less than the cloud's index, so cloud 1 passes 0.
     */
    protected int getParentIndex() {
        return this.index - 1;
    }

}
