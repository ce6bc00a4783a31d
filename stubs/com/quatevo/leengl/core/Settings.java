// Stand-in for the maker's GL engine: global animation settings.
package com.quatevo.leengl.core;

public class Settings {
    private static float animationSpeed = 1f;

    public static float getAnimationSpeed() {
        return animationSpeed;
    }
}
