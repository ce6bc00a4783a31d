/*
 * Draws one large cloud as two square textured quads in a row, tinted by the day phase and drawn
 * at 0.75 opacity. Each frame, update recomputes the tint and, while animating, scales the quads
 * toward targetScale. draw then rebuilds any resized quads and places the cloud where LayoutHelper
 * puts its index. Elapsed time comes from lastTime, which the first update seeds and every update
 * refreshes at its end.
 */
package com.quatevo.wallpaper.floatingislands.lite.scenery;

import com.quatevo.leengl.layout.LayoutHelper;
import com.quatevo.leengl.util.Pair;
import com.quatevo.leengl.math.Vector2;
import com.quatevo.leengl.wallpaper.Placement;
import com.quatevo.leengl.wallpaper.RenderContext;
import com.quatevo.leengl.wallpaper.Renderable;
import com.quatevo.leengl.wallpaper.Quad;
import com.quatevo.leengl.wallpaper.SceneBase;
import com.quatevo.leengl.wallpaper.SceneObject;
import com.quatevo.wallpaper.floatingislands.lite.time.ColorController;
import com.quatevo.wallpaper.floatingislands.lite.time.Phase;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class CloudLayer extends SceneObject {
    private float hueRgb[] = new float[3];

    private float baseSize;
    private float scaleFactor = 1f;

    private float targetScale;
    private float growthRate;
    private long now;
    private boolean animating = false;
    private boolean dirty = false;
    private String layoutName;
    private int cloudIndex;
    private WeakReference sceneRef;
    private long lastTime = 0;

    public CloudLayer(RenderContext scene, SceneBase sceneBase, int program, boolean highRes, int i, String layoutName) {
        super(program);
        sceneRef = new WeakReference(sceneBase);
        cloudIndex = i;
        this.layoutName = layoutName;
        baseSize = highRes ? 80 : 48;

        // For i = 3 and sprite "1" this gives Clouds/large_cloud3_p1.pkm and
        // Clouds/large_cloud3_p1_alpha.pkm.
        String format = "Clouds/large_cloud" + i + "_p";
        for (int j = 0; j < 2; j++) {
            addSprite(scene, Integer.toString(j + 1), baseSize, baseSize);
            place(lastSpriteName(), Placement.RightOf, previousSpriteName());
            setTextures(lastSpriteName(), format + lastSpriteName() + ".pkm", format + lastSpriteName() + "_alpha.pkm");
            getPart(lastSpriteName()).bindTexture(0, 0);
            getPart(lastSpriteName()).bindTexture(1, 1);
        }

        // The integer i is divided as a float, so i = 3 gives -50 - 0.06 = -50.06, and each cloud
        // index gets a distinct depth.
        setDepth(-50f - 2 * ((i / 100f)));
    }

    private void updateHue() {
        // Untimed phases only tint at dusk, by copying the current hue; every other untimed phase
        // leaves the cloud untinted white.
        if (!ColorController.currentPhase().isTimed()) {
            if (ColorController.currentPhase().equals(Phase.dusk)) {
                System.arraycopy(ColorController.currentHue(), 0, hueRgb, 0, 3);
            } else {
                Arrays.fill(hueRgb, 1f);
            }

            return;
        }

        // Among timed phases only night and midnight tint clouds; all other timed phases reset the
        // tint to white.
        if (!ColorController.currentPhase().equals(Phase.night) && !ColorController.currentPhase().equals(Phase.midnight)) {
            Arrays.fill(hueRgb, 1f);
            return;
        }

        float factor = ColorController.transitionFactor(0);
        float[] from = ColorController.currentHue();
        float[] to = {1f, 1f, 1f};

        // Night blends from white toward the current hue, and midnight blends from the current hue
        // back to white; with factor 0.5 and a red component of 0.4, night gives 0.7.
        if (ColorController.currentPhase().equals(Phase.night)) {
            from = new float[]{1f, 1f, 1f};
            to = ColorController.currentHue();
        }

        for (int i = 0; i < 3; i++) {
            hueRgb[i] = from[i] * (1 - factor) + to[i] * factor;
        }
    }

    @Override
    protected Renderable createSprite(RenderContext scene, float sizeX, float sizeY) {
        return new Quad(scene, sizeX, sizeY);
    }

    @Override
    public void update(long currentTime, boolean force) {
        now = currentTime;

        // Seeds lastTime on the first call so the first elapsed interval is zero instead of the
        // whole clock value.
        if (lastTime == 0) {
            lastTime = currentTime;
        }

        if (animating) {
            updateLayout();
        }

        updateHue();
        // Assigned after updateLayout, which needs the previous lastTime to compute the elapsed
        // time.
        lastTime = currentTime;
    }

    private void updateLayout() {
        scaleFactor += (now - lastTime) * growthRate;

        if ((growthRate > 0 && scaleFactor >= targetScale)
                || (growthRate < 0 && scaleFactor <= targetScale)) {
            scaleFactor = targetScale;
            animating = false;
        }

        String prevPart = null;
        for (int i = 0; i < spriteCount(); i++) {
            String partId = spriteName(i);
            // Each quad stays square at baseSize times scale, for example 80 * 1.5 = 120, and is
            // placed again to the right of the previous one so the row stays joined.
            getPart(partId).setSize(new Pair(Float.valueOf(baseSize * scaleFactor), Float.valueOf(baseSize * scaleFactor)));
            place(partId, Placement.RightOf, prevPart);

            prevPart = partId;
        }

        // The new sizes are only recorded here; rebuild runs in draw.
        dirty = true;
    }

    @Override
    protected void applyUniforms(String imageKey) {
        setUniform3f("hueColor", hueRgb[0], hueRgb[1], hueRgb[2]);
        setUniform1f("opacity", 0.75f);
    }

    @Override
    public void onLoad(String imageKey, boolean force) {

    }

    @Override
    protected void prepareSprite(String objAttachment) {

    }

    @Override
    public Renderable findSprite(String objId) {
        return getPart(objId);
    }

    public Quad getPart(String objId) {
        // Goes through super.findSprite, because calling this.findSprite would loop back into
        // getPart; the cast relies on createSprite returning Quad.
        return (Quad) super.findSprite(objId);
    }

    @Override
    public void draw() {
        if (dirty) {
            for (int i = 0; i < spriteCount(); i++) {
                getPart(spriteName(i)).rebuild();
            }

            dirty = false;
        }

        // Passes cloudIndex - 1, so cloud index 1 asks LayoutHelper for position 0; the position
        // is recomputed on every draw.
        Vector2 offset = LayoutHelper.positionFor(layoutName, (SceneBase) sceneRef.get(), cloudIndex - 1);
        setPosition(offset.x, offset.y);

        super.draw();
    }

    @Override
    public void release() {
        sceneRef.clear();
        super.release();
    }

    @Override
    public String getName() {
        return "LargeCloud" + cloudIndex;
    }
}
