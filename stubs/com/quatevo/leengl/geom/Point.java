// Stand-in for the maker's GL engine: a point on the scene's plane.
package com.quatevo.leengl.geom;

public class Point {
    public final float x;
    public final float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
