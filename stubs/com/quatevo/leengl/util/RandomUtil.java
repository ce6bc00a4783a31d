// Stand-in for the maker's GL engine: random numbers, safe to call from the update threads.
package com.quatevo.leengl.util;

import java.util.concurrent.ThreadLocalRandom;

public class RandomUtil {
    /** A number in [0, max). */
    public static float random(float max) {
        return ThreadLocalRandom.current().nextFloat() * max;
    }

    /** A number in [min, max). */
    public static float randomRange(float min, float max) {
        return min + random(max - min);
    }
}
