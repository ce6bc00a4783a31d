// Stand-in for the maker's GL engine: two values, such as a sprite's width and height.
package com.quatevo.leengl.util;

public class Pair<F, S> {
    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
