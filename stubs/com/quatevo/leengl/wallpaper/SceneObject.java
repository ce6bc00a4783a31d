// Stand-in for the maker's GL engine: the one base class of the scene's objects. It holds named
// sprites in the order they were added, places them and draws them with its GL program.
package com.quatevo.leengl.wallpaper;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.quatevo.leengl.math.Vector2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class SceneObject implements AnimatedObject {
    private final List<String> names = new ArrayList<>();
    private final Map<String, Renderable> sprites = new HashMap<>();
    private final Map<String, Vector2> offsets = new HashMap<>();
    private final Map<String, Float> depths = new HashMap<>();
    private final float[] viewProjection = new float[16];
    private int program;
    private float x;
    private float y;
    private Float depth;

    public SceneObject(int program) {
        this.program = program;
        Matrix.setIdentityM(viewProjection, 0);
    }

    public abstract String getName();

    protected abstract Renderable createSprite(RenderContext context, float width, float height);

    protected abstract void applyUniforms(String name);

    public abstract void onLoad(String key, boolean force);

    /** Runs before each sprite is drawn. */
    protected void prepareSprite(String name) {
    }

    public void addSprite(RenderContext context, String name, float width, float height) {
        names.add(name);
        sprites.put(name, createSprite(context, width, height));
        offsets.put(name, Vector2.zero());
    }

    public String lastSpriteName() {
        return names.get(names.size() - 1);
    }

    public String previousSpriteName() {
        return names.size() < 2 ? null : names.get(names.size() - 2);
    }

    public String firstSpriteName() {
        return names.get(0);
    }

    public int spriteCount() {
        return names.size();
    }

    public String spriteName(int i) {
        return names.get(i);
    }

    public Renderable findSprite(String name) {
        return sprites.get(name);
    }

    /** Places a sprite right beside another one, or at the object's origin when other is null. */
    public void place(String name, Placement placement, String other) {
        if (other == null) {
            offsets.put(name, Vector2.zero());
            return;
        }
        Vector2 base = offsets.get(other);
        float gap = (sprites.get(other).getSize().first + sprites.get(name).getSize().first) / 2f;
        offsets.put(name, new Vector2(base.x + gap, base.y));
    }

    /** Places a sprite at an offset from another one, or from the object's origin. */
    public void place(String name, Vector2 offset, String other) {
        Vector2 base = other == null ? Vector2.zero() : offsets.get(other);
        offsets.put(name, new Vector2(base.x + offset.x, base.y + offset.y));
    }

    public void setSpriteDepth(String name, float z) {
        depths.put(name, z);
    }

    public void setTextures(String name, String... paths) {
        List<String> textures = sprites.get(name).getTextures();
        textures.clear();
        textures.addAll(Arrays.asList(paths));
    }

    public void addTextures(String name, String[] paths) {
        sprites.get(name).getTextures().addAll(Arrays.asList(paths));
    }

    public void removeTexture(String name, int slot) {
        sprites.get(name).getTextures().remove(slot);
    }

    public void resetTextures() {
        for (Renderable sprite : sprites.values()) {
            sprite.release();
            sprite.getTextures().clear();
        }
    }

    /** The object's z, which also orders the scene. */
    public void setDepth(float z) {
        depth = z;
    }

    /** The object's z, or without one its farthest sprite's own depth (0 without either). */
    public float getDepth() {
        return depth != null ? depth : depths.values().stream().min(Float::compare).orElse(0f);
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setMatrices(float[] view, float[] projection) {
        if (view != null && projection != null) {
            Matrix.multiplyMM(viewProjection, 0, projection, 0, view, 0);
        }
    }

    public void setProgram(int program) {
        this.program = program;
    }

    public void setUniform1f(String name, float value) {
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, name), value);
    }

    public void setUniform3f(String name, float a, float b, float c) {
        GLES20.glUniform3f(GLES20.glGetUniformLocation(program, name), a, b, c);
    }

    public void refresh(String key, boolean force) {
        onLoad(key, force);
    }

    public boolean isVisible() {
        return true;
    }

    public void draw() {
        float z = getDepth();
        Log.d("SceneObject", String.format(Locale.ROOT, "draw %s at (%.2f, %.2f) depth %.3f", getName(), x, y, z));
        GLES20.glUseProgram(program);
        for (String name : names) {
            prepareSprite(name);
            applyUniforms(name);
            Vector2 offset = offsets.get(name);
            Float own = depths.get(name);
            sprites.get(name).draw(program, viewProjection, x + offset.x, y + offset.y, own == null ? z : own);
        }
    }

    public void release() {
        for (Renderable sprite : sprites.values()) {
            sprite.release();
        }
    }
}
