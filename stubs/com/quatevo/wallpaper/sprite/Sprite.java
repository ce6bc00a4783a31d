// Stand-in for the maker's sprite class: a textured quad drawn with GLES20, its textures read
// from PKM (ETC1) files under assets/.
package com.quatevo.wallpaper.sprite;

import android.opengl.ETC1;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.quatevo.leengl.util.Cleanup;
import com.quatevo.leengl.util.Pair;
import com.quatevo.leengl.wallpaper.RenderContext;
import com.quatevo.leengl.wallpaper.Renderable;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Sprite implements Renderable {
    private final RenderContext context;
    protected float width;
    protected float height;
    private FloatBuffer vertices;
    private final List<String> textures = new ArrayList<>();
    private final Map<String, Integer> loaded = new HashMap<>();
    private final int[] units = {0, 1, 2, 3};
    private final BitSet disabled = new BitSet();
    private float pivotX;
    private float pivotY;
    private float angle;
    private final float[] translation = new float[3];
    private final float[] model = new float[16];
    private final float[] mvp = new float[16];

    public Sprite(RenderContext context, float width, float height) {
        this.context = context;
        this.width = width;
        this.height = height;
        buildVertices();
    }

    /** Interleaved x, y, u, v of a quad centred on its position. */
    protected void buildVertices() {
        float w = width / 2f;
        float h = height / 2f;
        float[] data = {-w, -h, 0f, 1f, w, -h, 1f, 1f, -w, h, 0f, 0f, w, h, 1f, 0f};
        vertices = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertices.put(data).position(0);
    }

    public void bindTexture(int slot, int unit) {
        units[slot] = unit;
    }

    public void setTextureEnabled(int slot, boolean on) {
        disabled.set(slot, !on);
    }

    public void setRotation(float pivotX, float pivotY, float degrees) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.angle = degrees;
    }

    public void setTranslation(float x, float y, float z) {
        translation[0] = x;
        translation[1] = y;
        translation[2] = z;
    }

    @Override
    public Pair<Float, Float> getSize() {
        return new Pair<>(width, height);
    }

    @Override
    public List<String> getTextures() {
        return textures;
    }

    @Override
    public void draw(int program, float[] viewProjection, float x, float y, float z) {
        for (int slot = 0; slot < textures.size(); slot++) {
            if (disabled.get(slot)) {
                continue;
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + units[slot]);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture(textures.get(slot)));
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "texture" + slot), units[slot]);
        }
        Matrix.setIdentityM(model, 0);
        Matrix.translateM(model, 0, x + translation[0], y + translation[1], z + translation[2]);
        Matrix.translateM(model, 0, pivotX, pivotY, 0f);
        Matrix.rotateM(model, 0, angle, 0f, 0f, 1f);
        Matrix.translateM(model, 0, -pivotX, -pivotY, 0f);
        Matrix.multiplyMM(mvp, 0, viewProjection, 0, model, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "mvp"), 1, false, mvp, 0);
        int position = GLES20.glGetAttribLocation(program, "position");
        int texCoord = GLES20.glGetAttribLocation(program, "texCoord");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, vertices.position(0));
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, vertices.position(2));
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /** The GL texture of a PKM file, read and uploaded on first use. */
    private int texture(String path) {
        Integer name = loaded.get(path);
        if (name != null) {
            return name;
        }
        try (DataInputStream in = new DataInputStream(context.getContext().getAssets().open(path))) {
            ByteBuffer header = ByteBuffer.allocate(16);
            in.readFully(header.array());
            // Big-endian: padded width and height at 8 and 10, the image's own at 12 and 14.
            byte[] data = new byte[header.getShort(8) * header.getShort(10) / 2];
            in.readFully(data);
            int[] names = new int[1];
            GLES20.glGenTextures(1, names, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, names[0]);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glCompressedTexImage2D(GLES20.GL_TEXTURE_2D, 0, ETC1.ETC1_RGB8_OES, header.getShort(12),
                    header.getShort(14), 0, data.length, ByteBuffer.allocateDirect(data.length).put(data).position(0));
            loaded.put(path, names[0]);
            return names[0];
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read texture " + path, e);
        }
    }

    @Override
    public void release() {
        for (int name : loaded.values()) {
            Cleanup.queueTexture(name);
        }
        loaded.clear();
    }
}
