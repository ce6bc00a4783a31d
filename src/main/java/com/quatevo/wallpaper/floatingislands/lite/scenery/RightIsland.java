/*
 * Sets the fixed parameters of the right-hand island for IslandBase: one layer, suffix "1", a
 * colour and alpha texture pair, and a depth of -31. The start position, offset, size and speed
 * take larger values when highDetail is set.
 */
package com.quatevo.wallpaper.floatingislands.lite.scenery;

import com.quatevo.leengl.wallpaper.RenderContext;

public class RightIsland extends IslandBase {

    public RightIsland(RenderContext context, int program, boolean highDetail) {
        super(context, program, highDetail);
    }

    /**
     * Returns "1" whatever the index.
     */
    @Override
    protected String suffixFor(int index) {
        return "1";
    }

    @Override
    protected String[] texturePaths(String name) {
        return new String[]{"Islands/right_island.pkm", "Islands/right_island_alpha.pkm"};
    }

    @Override
    public String getName() {
        return "RightIsland";
    }

    /**
     * highDetail gives 20 and low detail 12; startOffset, baseSpeed and initialSize below follow
     * the same pattern with 10/3, 0.000225/0.00015 and 14/9.
     */
    @Override
    protected float startX() {
        if (this.highDetail) {
            return 20.0F;
        }
        return 12.0F;
    }

    @Override
    protected float startOffset() {
        if (this.highDetail) {
            return 10.0F;
        }
        return 3.0F;
    }

    @Override
    protected float depth() {
        return -31.0F;
    }

    @Override
    protected float baseAmplitude() {
        return 0.5F;
    }

    @Override
    protected float baseSpeed() {
        if (this.highDetail) {
            return 0.000225F;
        }
        return 0.00015F;
    }

    @Override
    protected float initialSize() {
        if (this.highDetail) {
            return 14.0F;
        }
        return 9.0F;
    }

    @Override
    protected int layerCount() {
        return 1;
    }
}
