// Stand-in for the maker's GL engine: what sprites are made in.
package com.quatevo.leengl.wallpaper;

import android.content.Context;

public interface RenderContext {
    Context getContext();
}
