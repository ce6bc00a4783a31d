// Stand-in for the maker's GL engine: a sprite whose size can change.
package com.quatevo.leengl.wallpaper;

import com.quatevo.leengl.util.Pair;
import com.quatevo.wallpaper.sprite.Sprite;

public class Quad extends Sprite {
    public Quad(RenderContext context, float width, float height) {
        super(context, width, height);
    }

    /** Records the new size; rebuild makes the geometry. */
    public void setSize(Pair<Float, Float> size) {
        width = size.first;
        height = size.second;
    }

    public void rebuild() {
        buildVertices();
    }
}
