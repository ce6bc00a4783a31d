// Stand-in for the maker's GL engine: the scene's update tasks.
package com.quatevo.leengl.motion.tasks;

import com.quatevo.leengl.wallpaper.AnimatedObject;

import java.util.ArrayList;

public class UpdateTaskList extends ArrayList<UpdateTask> {
    public void removeTask(AnimatedObject object) {
        removeIf(task -> task.object == object);
    }
}
