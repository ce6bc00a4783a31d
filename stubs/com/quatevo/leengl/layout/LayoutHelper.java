// Stand-in for the maker's GL engine: where an item of a scene's moving group stands.
package com.quatevo.leengl.layout;

import com.quatevo.leengl.math.Vector2;
import com.quatevo.leengl.motion.MovingGroup;
import com.quatevo.leengl.wallpaper.SceneBase;

public class LayoutHelper {
    /** Item index of the owner's group, or (0, 0) when the owner is gone or has no such group. */
    public static Vector2 positionFor(String group, SceneBase owner, int index) {
        MovingGroup found = MovingGroup.find(group, owner);
        return found == null ? Vector2.zero() : found.position(index);
    }
}
