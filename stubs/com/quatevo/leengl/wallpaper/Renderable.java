// Stand-in for the maker's GL engine: a sprite as a scene object holds and draws it.
package com.quatevo.leengl.wallpaper;

import com.quatevo.leengl.util.Pair;

import java.util.List;

public interface Renderable {
    /** Texture paths under assets/, by slot. */
    List<String> getTextures();

    Pair<Float, Float> getSize();

    /** Draws at (x, y, z) plus the sprite's own translation and rotation. */
    void draw(int program, float[] viewProjection, float x, float y, float z);

    /** Queues the loaded GL textures for Cleanup. */
    void release();
}
