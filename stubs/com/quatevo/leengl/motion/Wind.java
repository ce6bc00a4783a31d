// Stand-in for the maker's GL engine: the wind that moves the cloud groups.
package com.quatevo.leengl.motion;

public class Wind {
    private static volatile float pending = 1f;
    private static volatile float strength = 1f;

    public static void setStrength(float s) {
        pending = s;
    }

    /** Once a frame: the strength last set moves the clouds from now on. */
    public static void update() {
        strength = pending;
    }

    public static float getStrength() {
        return strength;
    }
}
