// Stand-in for the maker's GL engine: maths helpers.
package com.quatevo.leengl.util;

public class MathUtil {
    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
