// Stand-in for the maker's GL engine: one object's update, run with the others by invokeAll.
package com.quatevo.leengl.motion.tasks;

import com.quatevo.leengl.wallpaper.AnimatedObject;

import java.util.concurrent.Callable;

public class UpdateTask implements Callable<Void> {
    final AnimatedObject object;
    private long time;
    private boolean colorsChanged;

    public UpdateTask(AnimatedObject object) {
        this.object = object;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setColorsChanged(boolean colorsChanged) {
        this.colorsChanged = colorsChanged;
    }

    @Override
    public Void call() {
        object.update(time, colorsChanged);
        return null;
    }
}
