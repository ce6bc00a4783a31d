// Stand-in for the maker's GL engine: where a sprite is placed beside another.
package com.quatevo.leengl.wallpaper;

public enum Placement {
    RightOf
}
