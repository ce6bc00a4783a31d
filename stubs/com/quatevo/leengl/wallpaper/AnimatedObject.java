// Stand-in for the maker's GL engine: something the scene updates once a frame.
package com.quatevo.leengl.wallpaper;

public interface AnimatedObject {
    void update(long time, boolean colorsChanged);
}
