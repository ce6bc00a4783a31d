// Stand-in for the maker's GL engine: the scene that a WallpaperView drives.
package com.quatevo.leengl.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class SceneBase {
    protected abstract void attach(WallpaperView view, boolean preview);

    protected abstract void applyPreferences(SharedPreferences preferences, boolean rebuild);

    protected abstract void refreshAppearance(SharedPreferences preferences, boolean preview, boolean apply);

    protected abstract void setCameraMatrices(float[] view, float[] projection);

    public abstract boolean drawFrame();

    protected abstract void update();

    protected abstract void clearScene(boolean full);

    protected abstract boolean isInitialized();

    protected abstract void addObject(SceneObject object);

    protected abstract boolean removeObject(SceneObject object);

    protected abstract SceneObject findObject(String name);

    protected abstract int getSingleTexProgram(Context context);

    protected abstract int getMultiTexProgram(Context context);
}
