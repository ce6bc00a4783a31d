// Stand-in for the maker's GL engine: the scene's objects, ordered far to near by refresh.
package com.quatevo.leengl.wallpaper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;

public class SceneObjectList implements Iterable<SceneObject> {
    private final ArrayList<SceneObject> objects = new ArrayList<>();
    private boolean changed = true;

    public void add(SceneObject object) {
        objects.add(object);
        changed = true;
    }

    public boolean remove(SceneObject object) {
        changed = true;
        return objects.remove(object);
    }

    public void clear() {
        objects.clear();
        changed = true;
    }

    @Override
    public Iterator<SceneObject> iterator() {
        return objects.iterator();
    }

    public SceneObject find(String name) {
        for (SceneObject object : objects) {
            if (object.getName().equals(name)) {
                return object;
            }
        }
        return null;
    }

    /** The objects whose names contain part. */
    public ArrayList<SceneObject> findAll(String part) {
        ArrayList<SceneObject> found = new ArrayList<>();
        for (SceneObject object : objects) {
            if (object.getName().contains(part)) {
                found.add(object);
            }
        }
        return found;
    }

    public void refresh() {
        objects.sort(Comparator.comparingDouble(SceneObject::getDepth));
        changed = false;
    }

    public boolean isReady() {
        return !objects.isEmpty() && !changed;
    }
}
