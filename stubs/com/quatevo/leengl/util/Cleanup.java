// Stand-in for the maker's GL engine: frees the GL textures that released sprites queued.
package com.quatevo.leengl.util;

import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.List;

public class Cleanup {
    private static final List<Integer> textures = new ArrayList<>();

    public static synchronized void queueTexture(int name) {
        textures.add(name);
    }

    public static synchronized void run() {
        for (int name : textures) {
            GLES20.glDeleteTextures(1, new int[] {name}, 0);
        }
        textures.clear();
    }
}
