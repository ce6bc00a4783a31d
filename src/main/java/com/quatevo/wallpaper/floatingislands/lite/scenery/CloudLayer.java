package com.quatevo.wallpaper.floatingislands.lite.scenery;

import com.quatevo.leengl.layout.LayoutHelper;
import com.quatevo.leengl.util.Pair;
import com.quatevo.leengl.util.Vector2;
import com.quatevo.leengl.wallpaper.RelativePosition;
import com.quatevo.leengl.wallpaper.RenderContext;
import com.quatevo.leengl.wallpaper.RenderObject;
import com.quatevo.leengl.wallpaper.ScalableSprite;
import com.quatevo.leengl.wallpaper.SceneBase;
import com.quatevo.leengl.wallpaper.SceneObject;
import com.quatevo.wallpaper.floatingislands.lite.time.ColorController;
import com.quatevo.wallpaper.floatingislands.lite.time.Phase;

import java.lang.ref.WeakReference;
import java.util.Arrays;

/**
 * Two scalable cloud sprites side by side. They can animate a scale change, and their position
 * comes from LayoutHelper on every frame.
 */
public class CloudLayer extends SceneObject {
    private float hueRgb[] = new float[3];

    private float baseSize;
    private float scaleFactor = 1f;

    private float targetScale;
    private float growthRate;
    private long now;
    private boolean animating = false;
    private boolean dirty = false;
    private String texture;
    private int cloudIndex;
    private WeakReference sceneRef;
    private long lastTime = 0;

    public CloudLayer(RenderContext scene, SceneBase sceneBase, int sceneIndex, boolean highRes, int i, String texture) {
        super(sceneIndex);
        // The scene is held weakly, so this layer does not keep it alive.
        sceneRef = new WeakReference(sceneBase);
        cloudIndex = i;
        this.texture = texture;
        baseSize = highRes ? 80 : 48;

        String format = "Clouds/large_cloud" + i + "_p";
        for (int j = 0; j < 2; j++) {
            addPart(scene, Integer.toString(j + 1), baseSize, baseSize);
            placePart(lastPartId(), RelativePosition.RightOf, previousPartId());
            setPartTextures(lastPartId(), format + lastPartId() + ".pkm", format + lastPartId() + "_alpha.pkm");
            getPart(lastPartId()).assignTextureUnit(0, 0);
            getPart(lastPartId()).assignTextureUnit(1, 1);
        }

        // A larger index gives a deeper layer: i=1 gives -50.02 and i=2 gives -50.04.
        setDepth(-50f - 2 * ((i / 100f)));
    }

    private void updateHue() {
        // In untimed phases only dusk tints the clouds; every other phase leaves them white.
        if (!ColorController.currentPhase().isTimed()) {
            if (ColorController.currentPhase().equals(Phase.dusk)) {
                System.arraycopy(ColorController.currentHue(), 0, hueRgb, 0, 3);
            } else {
                Arrays.fill(hueRgb, 1f);
            }

            return;
        }

        // Timed phases other than night and midnight keep the clouds white.
        if (!ColorController.currentPhase().equals(Phase.night) && !ColorController.currentPhase().equals(Phase.midnight)) {
            Arrays.fill(hueRgb, 1f);
            return;
        }

        float factor = ColorController.transitionFactor(0);
        float[] from = ColorController.currentHue();
        float[] to = {1f, 1f, 1f};

        // Night blends from white toward the phase hue, and midnight blends from the hue back to
        // white.
        if (ColorController.currentPhase().equals(Phase.night)) {
            from = new float[]{1f, 1f, 1f};
            to = ColorController.currentHue();
        }

        for (int i = 0; i < 3; i++) {
            hueRgb[i] = from[i] * (1 - factor) + to[i] * factor;
        }
    }

    @Override
    protected RenderObject createPart(RenderContext scene, float sizeX, float sizeY) {
        return new ScalableSprite(scene, sizeX, sizeY);
    }

    @Override
    public void update(long currentTime, boolean force) {
        now = currentTime;

        // The first update sees zero elapsed time, so the scale does not jump.
        if (lastTime == 0) {
            lastTime = currentTime;
        }

        if (animating) {
            updateLayout();
        }

        updateHue();
        lastTime = currentTime;
    }

    private void updateLayout() {
        // Scale changes by elapsed time times growthRate. Once it reaches targetScale in either
        // direction it is clamped there and the animation stops.
        scaleFactor += (now - lastTime) * growthRate;

        if ((growthRate > 0 && scaleFactor >= targetScale)
                || (growthRate < 0 && scaleFactor <= targetScale)) {
            scaleFactor = targetScale;
            animating = false;
        }

        String prevPart = null;
        for (int i = 0; i < partCount(); i++) {
            String partId = partIdAt(i);
            getPart(partId).setSize(new Pair(Float.valueOf(baseSize * scaleFactor), Float.valueOf(baseSize * scaleFactor)));
            // Parts are placed again after resizing so they stay adjacent at the new size.
            placePart(partId, RelativePosition.RightOf, prevPart);

            prevPart = partId;
        }

        // The new sizes are only recorded here; applySize runs in render.
        dirty = true;
    }

    @Override
    protected void applyUniforms(String imageKey) {
        setUniform3f("hueColor", hueRgb[0], hueRgb[1], hueRgb[2]);
        // Clouds are drawn at 75% opacity.
        setUniform1f("opacity", 0.75f);
    }

    @Override
    public void loadTextureSet(String imageKey, boolean force) {

    }

    @Override
    protected void preparePart(String objAttachment) {

    }

    @Override
    public RenderObject findPart(String objId) {
        return getPart(objId);
    }

    public ScalableSprite getPart(String objId) {
        return (ScalableSprite) super.findPart(objId);
    }

    @Override
    public void render() {
        if (dirty) {
            for (int i = 0; i < partCount(); i++) {
                getPart(partIdAt(i)).applySize();
            }

            dirty = false;
        }

        // The layout index is cloudIndex - 1.
        Vector2 offset = LayoutHelper.positionFor(texture, (SceneBase) sceneRef.get(), cloudIndex - 1);
        setPosition(offset.x, offset.y);

        super.render();
    }

    @Override
    public void destroy() {
        sceneRef.clear();
        super.destroy();
    }

    @Override
    public String getName() {
        return "LargeCloud" + cloudIndex;
    }
}
