// Stand-in for the maker's GL engine: a 2D vector.
package com.quatevo.leengl.math;

public class Vector2 {
    public float x;
    public float y;

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static Vector2 zero() {
        return new Vector2(0f, 0f);
    }
}
