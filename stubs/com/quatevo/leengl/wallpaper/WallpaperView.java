// Stand-in for the maker's GL engine: the view that drives a scene. It attaches the scene to the
// surface, gives it a camera and the settings, and draws about 30 frames a second while visible
// from a Handler on the main looper (a plain stand-in for the GL thread).
package com.quatevo.leengl.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

public class WallpaperView implements RenderContext, SharedPreferences.OnSharedPreferenceChangeListener {
    private static final long FRAME_MILLIS = 33;

    private final Context context;
    private final SceneBase scene;
    private final boolean preview;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final float[] view = new float[16];
    private final float[] projection = new float[16];
    private boolean sized;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (sized) {
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                scene.drawFrame();
            }
            handler.postDelayed(this, FRAME_MILLIS);
        }
    };

    public WallpaperView(Context context, SceneBase scene, boolean preview) {
        this.context = context;
        this.scene = scene;
        this.preview = preview;
    }

    @Override
    public Context getContext() {
        return context;
    }

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void onSurfaceCreated() {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        scene.attach(this, preview);
        preferences().registerOnSharedPreferenceChangeListener(this);
        scene.applyPreferences(preferences(), true);
    }

    /** A perspective camera at the origin looking down -z. */
    public void onSurfaceChanged(int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        Matrix.perspectiveM(projection, 0, 90f, (float) width / height, 1f, 200f);
        Matrix.setLookAtM(view, 0, 0f, 0f, 0f, 0f, 0f, -1f, 0f, 1f, 0f);
        scene.setCameraMatrices(view, projection);
        sized = true;
    }

    public void onVisibilityChanged(boolean visible) {
        handler.removeCallbacks(frame);
        if (visible) {
            handler.post(frame);
        }
    }

    public void onSurfaceDestroyed() {
        onVisibilityChanged(false);
        preferences().unregisterOnSharedPreferenceChangeListener(this);
        scene.clearScene(true);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        scene.applyPreferences(preferences, false);
    }
}
