// Stand-in for the maker's GL engine: named groups of items that drift right with the wind and
// come back at the left edge.
package com.quatevo.leengl.motion;

import com.quatevo.leengl.math.Vector2;
import com.quatevo.leengl.util.RandomUtil;
import com.quatevo.leengl.wallpaper.AnimatedObject;
import com.quatevo.leengl.wallpaper.SceneBase;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class MovingGroup implements AnimatedObject {
    private static final Map<SceneBase, Map<String, MovingGroup>> groups = new WeakHashMap<>();

    private final float width;
    private final float left;
    private final float minY;
    private final float maxY;
    private final float speed;
    private final float[] x;
    private final float[] y;
    private long lastTime;

    private MovingGroup(int count, float width, float left, float minY, float maxY, float speed) {
        this.width = width;
        this.left = left;
        this.minY = minY;
        this.maxY = maxY;
        this.speed = speed;
        x = new float[count];
        y = new float[count];
        for (int i = 0; i < count; i++) {
            x[i] = left;
            y[i] = RandomUtil.randomRange(minY, maxY);
        }
    }

    public static synchronized MovingGroup create(String name, SceneBase owner, int count, float width,
                                                  float left, float minY, float maxY, float speed) {
        MovingGroup group = new MovingGroup(count, width, left, minY, maxY, speed);
        groups.computeIfAbsent(owner, o -> new HashMap<>()).put(name, group);
        return group;
    }

    public static synchronized void removeAll(SceneBase owner) {
        groups.remove(owner);
    }

    public static synchronized MovingGroup find(String name, SceneBase owner) {
        Map<String, MovingGroup> owned = owner == null ? null : groups.get(owner);
        return owned == null ? null : owned.get(name);
    }

    /** Puts item i at x = origin + offset, kept within [left, left + width). */
    public void setItemPosition(int i, float origin, float offset) {
        x[i] = wrap(origin + offset);
    }

    public Vector2 position(int i) {
        return i >= 0 && i < x.length ? new Vector2(x[i], y[i]) : Vector2.zero();
    }

    private float wrap(float value) {
        float inside = (value - left) % width;
        return left + (inside < 0 ? inside + width : inside);
    }

    @Override
    public void update(long time, boolean colorsChanged) {
        if (lastTime == 0) {
            lastTime = time;
        }
        float step = (time - lastTime) * speed * Wind.getStrength();
        for (int i = 0; i < x.length; i++) {
            x[i] += step;
            if (x[i] >= left + width) {
                x[i] = wrap(x[i]);
                y[i] = RandomUtil.randomRange(minY, maxY);
            }
        }
        lastTime = time;
    }
}
