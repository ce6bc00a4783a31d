/*
 * Builds and runs an OpenGL wallpaper scene of sky, background, sun, islands, clouds and optional
 * extras, held in an object list with a name cache and one update task per object. Preferences are
 * first copied into setting fields, then applySettings compares them with the matching active or
 * applied fields and adds or removes only the objects whose toggle changed, unless a full rebuild
 * is requested. Each frame, drawFrame calls update, which stamps every task with the time and a
 * color-change flag and runs them all on the executor, then draws the visible objects. Shader
 * programs are created lazily per slot and deleted only by a full clearScene. attach must run
 * before the objects are built, since each is built from the attached view and its context.
 */
package com.quatevo.wallpaper.floatingislands.lite;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.os.SystemClock;

import com.quatevo.leengl.shader.ShaderUtils;
import com.quatevo.leengl.motion.MovingGroup;
import com.quatevo.leengl.motion.Wind;
import com.quatevo.leengl.motion.tasks.UpdateTask;
import com.quatevo.leengl.motion.tasks.UpdateTaskList;
import com.quatevo.leengl.util.Cleanup;
import com.quatevo.leengl.wallpaper.SceneBase;
import com.quatevo.leengl.wallpaper.SceneObject;
import com.quatevo.leengl.wallpaper.SceneObjectList;
import com.quatevo.leengl.wallpaper.WallpaperView;
import com.quatevo.wallpaper.floatingislands.lite.scenery.CloudLayer;
import com.quatevo.wallpaper.floatingislands.lite.scenery.FloatingStones;
import com.quatevo.wallpaper.floatingislands.lite.scenery.LeftIsland;
import com.quatevo.wallpaper.floatingislands.lite.scenery.MainIsland;
import com.quatevo.wallpaper.floatingislands.lite.scenery.MiddleBackground;
import com.quatevo.wallpaper.floatingislands.lite.scenery.Planet;
import com.quatevo.wallpaper.floatingislands.lite.scenery.RightIsland;
import com.quatevo.wallpaper.floatingislands.lite.scenery.SmallUpperCloud;
import com.quatevo.wallpaper.floatingislands.lite.scenery.SmallCloud;
import com.quatevo.wallpaper.floatingislands.lite.scenery.Sky;
import com.quatevo.wallpaper.floatingislands.lite.scenery.Sun;
import com.quatevo.wallpaper.floatingislands.lite.scenery.TreeScene;
import com.quatevo.wallpaper.floatingislands.lite.time.Phase;
import com.quatevo.wallpaper.floatingislands.lite.time.ColorController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FloatingIslandsScene extends SceneBase {
	/**
	 * Held weakly so the scene does not keep the view alive; getScene returns null before attach
	 * or once the view is collected.
	 */
	private WeakReference sceneRef;
	/**
	 * Runs every update task each frame; a full clearScene shuts it down and sets it to null, and
	 * attach makes a new one.
	 */
	private ExecutorService executor;
	private boolean preview;
	/**
	 * Program ids, with -1 meaning the slot has not been built yet; the getters here use slots 0,
	 * 1, 3, 4, 5, 8 and 9, each owning one fixed slot.
	 */
	private int[] programs = {
         -1, -1, -1, -1, -1,
         -1, -1, -1, -1, -1
    };
	private SceneObjectList objects;
	/**
	 * Name lookup cache filled by findObject; entries are dropped in removeObject and all of them
	 * in clearScene.
	 */
	private Hashtable objectsByName;
	/**
	 * Holds one task per added object plus the three cloud group tasks that addClouds adds.
	 */
	private UpdateTaskList tasks;
	/**
	 * Kept so objects created after the camera is set receive the same matrices as those already
	 * in the list.
	 */
	private float[] viewMatrix;
	private float[] projectionMatrix;
	/**
	 * Uptime in milliseconds of the last Cleanup.run; starting at 0 makes the first update run it
	 * once uptime has reached ten seconds.
	 */
	private long lastCleanupTime;
	/**
	 * Each toggle comes in pairs: the Setting or Enabled field holds the preference value and the
	 * current, Active or applied field holds what the scene shows, and the code acts only where
	 * they differ.
	 */
	private String currentBackground;
	private String backgroundSetting;
	private boolean planetActive;
	private boolean planetEnabled;
	private boolean rightIslandActive;
	private boolean rightIslandEnabled;
	private boolean leftIslandActive;
	private boolean leftIslandEnabled;
	private boolean stonesActive;
	private boolean stonesEnabled;
	private String appliedElement;
	private String elementSetting;

	/**
	 * The Active flags start false while the Enabled flags start true, so the first applySettings
	 * adds the planet, side islands and stones even without a rebuild.
	 */
	public FloatingIslandsScene() {
	        preview = false;
	        objects = new SceneObjectList();
	        objectsByName = new Hashtable();
	        tasks = new UpdateTaskList();
	        executor = Executors.newCachedThreadPool();
	        lastCleanupTime = 0L;
	        currentBackground = "";
	        backgroundSetting = "mountains";
	        planetActive = false;
	        planetEnabled = true;
	        rightIslandActive = false;
	        rightIslandEnabled = true;
	        leftIslandActive = false;
	        leftIslandEnabled = true;
	        stonesActive = false;
	        stonesEnabled = true;
	        appliedElement = "";
	        elementSetting = "none";
	}

	// Spreads the items of a group evenly over the given distance.
	private void positionItems(MovingGroup group, int count, float distance, float height) {
	        // Guards the division below, where a count of zero would give an infinite step.
	        if(count == 0) {
	                return;
	        }
	        // Example: distance 180 and count 3 give a step of 60, placing items at 60, 120 and
	        // 180.
	        float step = distance / (float)count;
	        for(int index = 0; index < count; index++) {
	                // Positions start one step in rather than at zero, so the last item lands
	                // exactly at the full distance.
	                group.setItemPosition(index, height, (float)(index + 1) * step);
	        }
	}

	/**
	 * Sets the dawn phase with the flag true whenever a view is attached, whatever the preferences
	 * hold.
	 */
	private void applyLightColor(SharedPreferences sharedPreferences) {
	        if(getScene() == null) {
	                return;
	        }
	        ColorController.setPhase(Phase.dawn, true);
	}

	/**
	 * Only stores values (except wind, applied at once); nothing in the scene changes until
	 * applySettings compares them with the applied state.
	 */
	private void readPreferences(SharedPreferences sharedPreferences) {
	        setWind(sharedPreferences.getString("wind", "moderate"));
	        backgroundSetting = sharedPreferences.getString("background", "mountains");
	        planetEnabled = sharedPreferences.getBoolean("planet", true);
	        rightIslandEnabled = sharedPreferences.getBoolean("right_island", true);
	        leftIslandEnabled = sharedPreferences.getBoolean("left_island", true);
	        stonesEnabled = sharedPreferences.getBoolean("stones", true);
	        elementSetting = sharedPreferences.getString("element", "tree");
	}

	// Returns true only after a full rebuild or a planet change.
	private boolean applySettings(boolean rebuild) {
	        // The result becomes the apply flag of refreshAppearance, which forces sky, planet and
	        // background refreshes.
	        boolean modified = false;
	        // A rebuild clears objects and tasks but keeps shader programs and the executor, then
	        // adds the fixed objects that refreshAppearance later looks up by name.
	        if(rebuild) {
	                clearScene(false);
	                addSky();
	                addMiddleBackground();
	                addClouds();
	                addSun();
	                addMainIsland();
	                modified = true;
	        }
	        // After a rebuild the planet is already gone, but addPlanet removes by name anyway and
	        // adds one only when active, so toggling never leaves two.
	        if(rebuild || planetActive != planetEnabled) {
	                planetActive = planetEnabled;
	                addPlanet();
	                modified = true;
	        }
	        if(rebuild || rightIslandActive != rightIslandEnabled) {
	                rightIslandActive = rightIslandEnabled;
	                addRightIsland();
	        }
	        if(rebuild || leftIslandActive != leftIslandEnabled) {
	                leftIslandActive = leftIslandEnabled;
	                addLeftIsland();
	        }
	        if(rebuild || stonesActive != stonesEnabled) {
	                stonesActive = stonesEnabled;
	                addFloatingStones();
	        }
	        // Example: switching from tree to none removes the object named Tree, records none and
	        // adds nothing; any value other than tree leaves no element object.
	        if(rebuild || !appliedElement.equals(elementSetting)) {
	                if(appliedElement.equals("tree")) {
	                        removeByName("Tree");
	                }
	                appliedElement = elementSetting;
	                if(appliedElement.equals("tree")) {
	                        addTree();
	                }
	        }
	        return modified;
	}

	/**
	 * The checks are independent; a string matching none of them leaves the strength as it was.
	 */
	private void setWind(String wind) {
	        if(wind.equals("light")) {
	                Wind.setStrength(0.2F);
	        }
	        if(wind.equals("moderate")) {
	                Wind.setStrength(1.0F);
	        }
	        if(wind.equals("strong")) {
	                Wind.setStrength(3F);
	        }
	        if(wind.equals("storm")) {
	                Wind.setStrength(6F);
	        }
	}

	private WallpaperView getScene() {
	        if(sceneRef == null) {
	                return null;
	        } else {
	                // Yields null once the view has been collected, which callers such as
	                // applyPreferences treat as not attached.
	                return (WallpaperView)sceneRef.get();
	        }
	}

	private void addSky() {
	        // The sky is the one object here built with two programs, the single-texture and
	        // two-texture blend ones.
	        Sky sky = new Sky(getScene(), getSingleTexProgram(getScene().getContext()), getTwoTexBlendProgram(getScene().getContext()), preview);
	        sky.setMatrices(viewMatrix, projectionMatrix);
	        addObject(sky);
	}

	private void addMiddleBackground() {
	        MiddleBackground middleBackground = new MiddleBackground(getScene(), getHueOpacityProgram(getScene().getContext()), preview);
	        middleBackground.setMatrices(viewMatrix, projectionMatrix);
	        addObject(middleBackground);
	}

	private void addSun() {
	        Sun sun = new Sun(getScene(), getHueColorProgram(getScene().getContext()), preview);
	        sun.setMatrices(viewMatrix, projectionMatrix);
	        addObject(sun);
	}

	private void addPlanet() {
	        // Removal comes first so that turning the planet off needs no separate path: when
	        // inactive the method ends after removing it.
	        removeByName("Planet");
	        if(!planetActive) {
	                return;
	        }
	        Planet planet = new Planet(getScene(), getInvOpacityProgram(getScene().getContext()), getTriTexBlendOpacityProgram(getScene().getContext()), preview, 0.5F);
	        planet.setMatrices(viewMatrix, projectionMatrix);
	        addObject(planet);
	}

	private void addMainIsland() {
	        MainIsland mainIsland = new MainIsland(getScene(), getHueOpacityProgram(getScene().getContext()), preview);
	        mainIsland.setMatrices(viewMatrix, projectionMatrix);
	        addObject(mainIsland);
	}

	private void addRightIsland() {
	        removeByName("RightIsland");
	        if(!rightIslandActive) {
	                return;
	        }
	        RightIsland rightIsland = new RightIsland(getScene(), getHueOpacityProgram(getScene().getContext()), preview);
	        rightIsland.setMatrices(viewMatrix, projectionMatrix);
	        addObject(rightIsland);
	}

	private void addLeftIsland() {
	        removeByName("LeftIsland");
	        if(!leftIslandActive) {
	                return;
	        }
	        LeftIsland leftIsland = new LeftIsland(getScene(), getHueOpacityProgram(getScene().getContext()), preview);
	        leftIsland.setMatrices(viewMatrix, projectionMatrix);
	        addObject(leftIsland);
	}

	private void addFloatingStones() {
	        removeByName("FloatingStones");
	        if(stonesActive) {
	                FloatingStones stones = new FloatingStones(getScene(), getHueOpacityProgram(getScene().getContext()), preview);
	                stones.setMatrices(viewMatrix, projectionMatrix);
	                addObject(stones);
	        }
	}

	/**
	 * On a rebuild MainIsland is added before this runs, so the new tree is handed to it through
	 * setTarget; without a MainIsland the tree is simply added alone.
	 */
	private void addTree() {
	        TreeScene treeScene = new TreeScene(getScene(), getHueOpacityProgram(getScene().getContext()), preview);
	        treeScene.setMatrices(viewMatrix, projectionMatrix);
	        addObject(treeScene);
	        SceneObject object = findObject("MainIsland");
	        if(object != null) {
	                ((MainIsland)object).setTarget(treeScene);
	        }
	}

	private void addClouds() {
	        MovingGroup largeClouds;
	        MovingGroup smallClouds;
	        // Old groups and every object matching "Cloud" are removed before recreating, so
	        // calling this again does not duplicate clouds.
	        MovingGroup.removeAll(this);
	        for(Iterator iterator = findObjects("Cloud").iterator(); iterator.hasNext(); removeObject((SceneObject)iterator.next()));
	        float upperMin;
	        float upperMax;
	        float upperSpeed;
	        // The preview branch uses larger values throughout, for example 370 rather than 180
	        // for the large clouds.
	        if(preview) {
	                largeClouds = MovingGroup.create("large_clouds", this, 3, 370F, -185F, 0.0F, 6F, 0.002F);
	                positionItems(largeClouds, 3, 370F, -185F);
	                smallClouds = MovingGroup.create("small_clouds", this, 4, 460F, -230F, 45F, 60F, 0.007F);
	                // Example: 460 over 4 items gives a step of 115, so small clouds sit at 115,
	                // 230, 345 and 460.
	                positionItems(smallClouds, 4, 460F, -115F);
	                upperMin = 35F;
	                upperMax = 45F;
	                upperSpeed = 0.0055F;
	        } else {
	                largeClouds = MovingGroup.create("large_clouds", this, 3, 180F, -90F, -3F, 3.0F, 0.001F);
	                positionItems(largeClouds, 3, 180F, -90F);
	                smallClouds = MovingGroup.create("small_clouds", this, 4, 240F, -120F, 35F, 50F, 0.004F);
	                positionItems(smallClouds, 4, 240F, -60F);
	                upperMin = 25F;
	                upperMax = 35F;
	                upperSpeed = 0.003F;
	        }
	        // The upper group differs between modes only in its last three values; its five items
	        // land at 92, 184, 276, 368 and 460.
	        MovingGroup upperClouds = MovingGroup.create("small_upper_clouds", this, 5, 460F, -230F, upperMin, upperMax, upperSpeed);
	        positionItems(upperClouds, 5, 460F, -115F);
	        // Group tasks join the per-object tasks so the groups advance each frame on the same
	        // executor run.
	        tasks.add(new UpdateTask(largeClouds));
	        tasks.add(new UpdateTask(smallClouds));
	        tasks.add(new UpdateTask(upperClouds));
	        // Each cloud names its group by string, which must match the name given to
	        // MovingGroup.create; indexes run 1 to 3, 1 to 4 and 5 to 9.
	        for(int i = 0; i < 3; i++) {
	                CloudLayer cloudLayer = new CloudLayer(getScene(), this, getHueOpacityProgram(getScene().getContext()), preview, i + 1, "large_clouds");
	                cloudLayer.setMatrices(viewMatrix, projectionMatrix);
	                addObject(cloudLayer);
	        }

	        for(int j = 0; j < 4; j++) {
	                SmallCloud smallCloud = new SmallCloud(getScene(), this, getHueOpacityProgram(getScene().getContext()), preview, j + 1, "small_clouds");
	                smallCloud.setMatrices(viewMatrix, projectionMatrix);
	                addObject(smallCloud);
	        }

	        for(int k = 0; k < 5; k++) {
	                SmallUpperCloud upperCloud = new SmallUpperCloud(getScene(), this, getHueOpacityProgram(getScene().getContext()), preview, k + 5, "small_upper_clouds");
	                upperCloud.setMatrices(viewMatrix, projectionMatrix);
	                addObject(upperCloud);
	        }

	}

	@Override
	protected int getSingleTexProgram(Context context) {
	        // Created once and shared by every object asking for this shader until a full
	        // clearScene deletes it.
	        if(programs[0] == -1) {
	                programs[0] = ShaderUtils.createProgram(context, R.raw.single_tex_vs, R.raw.single_tex_fs);
	        }
	        return programs[0];
	}

	@Override
	protected SceneObject findObject(String name) {
	        // Only hits are cached; a miss searches the list again on every call.
	        if(!objectsByName.containsKey(name)) {
	                SceneObject object = objects.find(name);
	                if(object != null) {
	                        objectsByName.put(name, object);
	                }
	                return object;
	        } else {
	                return (SceneObject)objectsByName.get(name);
	        }
	}

	@Override
	protected void applyPreferences(SharedPreferences sharedpreferences, boolean rebuild) {
	        // Does nothing until a view is attached; the order reads preferences before
	        // applySettings compares them and refreshes the list before appearance.
	        if(getScene() == null) {
	                return;
	        } else {
	                applyLightColor(sharedpreferences);
	                readPreferences(sharedpreferences);
	                boolean rebuilt = applySettings(rebuild);
	                refreshObjects();
	                refreshAppearance(sharedpreferences, false, rebuilt);
	                return;
	        }
	}

	@Override
	protected void refreshAppearance(SharedPreferences pref, boolean prev, boolean apply) {
	        // Sky and planet are refreshed only when forced or when the color controller reports a
	        // change; the planet may be absent.
	        if(apply || ColorController.hasChanged()) {
	                findObject("Sky").refresh(null, false);
	                SceneObject planet = findObject("Planet");
	                if(planet != null) {
	                    planet.refresh(null, false);
	                }
	        }
	        // The background refresh runs only when the setting differs from what was applied, or
	        // when forced after a rebuild.
	        if(apply || !currentBackground.equals(backgroundSetting)) {
	                currentBackground = backgroundSetting;
	                SceneObject middleBackground = findObject("MiddleBackground");
	                middleBackground.refresh(currentBackground, false);
	        }
	        // The sun is refreshed on every call, unlike the objects above.
	        findObject("Sun").refresh(null, false);
	}

	@Override
	protected void addObject(SceneObject object) {
	        // Each object gets its own task so it is updated in parallel in update.
	        objects.add(object);
	        tasks.add(new UpdateTask(object));
	}

	@Override
	protected void attach(WallpaperView scene, boolean isPreview) {
	        // Objects read the preview flag when they are built, so a change takes effect only for
	        // objects created afterward.
	        preview = isPreview;
	        if(sceneRef != null) {
	                sceneRef.clear();
	        }
	        sceneRef = new WeakReference(scene);
	        // A full clear shut the executor down; a scene attached again gets a new one.
	        if(executor == null) {
	                executor = Executors.newCachedThreadPool();
	        }
	        // Colors come in equal pairs: midnight and dusk, morning and afternoon, dawn and noon,
	        // evening and night.
	        ColorController.setColor(Phase.midnight, new float[] {
	                0.439F, 0.635F, 0.878F
	        });
	        ColorController.setColor(Phase.morning, new float[] {
	                1.0F, 0.914F, 0.655F
	        });
	        ColorController.setColor(Phase.afternoon, new float[] {
	                1.0F, 0.914F, 0.655F
	        });
	        ColorController.setColor(Phase.dawn, new float[] {
	                1.0F, 1.0F, 1.0F
	        });
	        ColorController.setColor(Phase.noon, new float[] {
	                1.0F, 1.0F, 1.0F
	        });
	        ColorController.setColor(Phase.evening, new float[] {
	                0.996F, 0.737F, 0.486F
	        });
	        ColorController.setColor(Phase.night, new float[] {
	                0.996F, 0.737F, 0.486F
	        });
	        ColorController.setColor(Phase.dusk, new float[] {
	                0.439F, 0.635F, 0.878F
	        });
	        // Fixes the phase at dawn and applies it at once so the first frame already has its
	        // colors.
	        ColorController.setPhase(Phase.dawn, true);
	        ColorController.update(0L);
	        Wind.update();
	}

	@Override
	protected void clearScene(boolean full) {
	        if(!isInitialized()) {
	                return;
	        }
	        // Tasks are cleared before objects are released so no task refers to a released
	        // object.
	        tasks.clear();
	        for(Iterator iterator = objects.iterator(); iterator.hasNext();) {
	                SceneObject object = (SceneObject)iterator.next();
	                if(object != null) {
	                        object.release();
	                }
	        }

	        objects.clear();
	        objectsByName.clear();
	        MovingGroup.removeAll(this);
	        // Only a full clear stops the executor and deletes programs; a partial clear keeps
	        // both for the rebuild that follows.
	        if(full) {
	                if(executor != null) {
	                        executor.shutdown();
	                        executor = null;
	                }
	                for(int j = 0; j < programs.length; j++) {
	                        // -1 marks a program never built, so there is nothing to free.
	                        if(programs[j] != -1) {
	                                GLES20.glDeleteProgram(programs[j]);
	                        }
	                        programs[j] = -1;
	                }

	        }
	}

	@Override
	protected void setCameraMatrices(float[] rmatrix, float[] pmatrix) {
	        // Stored first so objects created later get them, then pushed to every existing
	        // object.
	        viewMatrix = rmatrix;
	        projectionMatrix = pmatrix;
	        for(Iterator iterator = objects.iterator(); iterator.hasNext();) {
	                SceneObject object = (SceneObject)iterator.next();
	                if(object != null) {
	                        object.setMatrices(rmatrix, pmatrix);
	                }
	        }

	}

	@Override
	protected boolean isInitialized() {
	        if(objects == null) {
	                return false;
	        } else {
	                return true;
	        }
	}

	@Override
	protected int getMultiTexProgram(Context context) {
	        if(programs[1] == -1) {
	                programs[1] = ShaderUtils.createProgram(context, R.raw.multi_tex_vs, R.raw.multi_tex_fs);
	        }
	        return programs[1];
	}

	protected ArrayList findObjects(String s) {
	        return objects.findAll(s);
	}

	@Override
	protected void update() {
	        Wind.update();
	        long now = SystemClock.uptimeMillis();
	        // Runs the periodic cleanup at most every ten seconds.
	        if(now - lastCleanupTime >= 10000L) {
	                Cleanup.run();
	                lastCleanupTime = now;
	        }
	        // The returned flag is handed to every task so each can react to a color change this
	        // frame.
	        boolean colorsChanged = ColorController.update(0L);

	        UpdateTask task;
	        // setTime runs as the loop step, after the body, so each task receives both the flag
	        // and the time before the run.
	        for(Iterator iterator = tasks.iterator(); iterator.hasNext(); task.setTime(now))
	        {
	            task = (UpdateTask)iterator.next();
	            task.setColorsChanged(colorsChanged);
	        }

	        try {
	            // invokeAll blocks until every task has finished, so drawing starts only after all
	            // updates; an interrupt is swallowed and the frame still draws.
	            executor.invokeAll(tasks);
	        } catch(InterruptedException e) {}
	}

	@Override
	protected boolean removeObject(SceneObject object) {
	        if(object == null) {
	                return false;
	        }
	        boolean removed = objects.remove(object);
	        // The cache entry is dropped even when the list did not hold the object; the task is
	        // removed and the object released only on an actual removal.
	        objectsByName.remove(object.getName());
	        if(removed) {
	                tasks.removeTask(object);
	                object.release();
	        }
	        return removed;
	}

	protected int getHueColorProgram(Context context) {
	        if(programs[3] == -1) {
	                programs[3] = ShaderUtils.createProgram(context, R.raw.multi_tex_vs, R.raw.multi_tex_hue_color_fs);
	        }
	        return programs[3];
	}

	@Override
	public boolean drawFrame() {
	        // Returns false with no update or drawing until the list reports it is ready.
	        if(!isInitialized() || !objects.isReady()) {
	                return false;
	        }
	        update();
	        // Every task was updated above, but only visible objects are drawn.
	        for(Iterator iterator = objects.iterator(); iterator.hasNext();) {
	                SceneObject object = (SceneObject)iterator.next();
	                if(object != null && object.isVisible()) {
	                        object.draw();
	                }
	        }

	        return true;
	}

	protected boolean removeByName(String name) {
	        // Goes through findObject, so a cached name is used when present.
	        SceneObject object = findObject(name);
	        if(object == null) {
	                return false;
	        } else {
	                return removeObject(object);
	        }
	}

	protected int getHueOpacityProgram(Context context) {
	        if(programs[4] == -1) {
	                programs[4] = ShaderUtils.createProgram(context, R.raw.multi_tex_vs, R.raw.multi_tex_hue_color_opacity_fs);
	        }
	        return programs[4];
	}

	public void refreshObjects() {
	        // Locks the list object itself while it refreshes.
	        synchronized(objects) {
	                objects.refresh();
	        }
	}

	/**
	 * All the multi-texture programs share one vertex shader and differ only in their fragment
	 * shader.
	 */
	protected int getTwoTexBlendProgram(Context context) {
	        if(programs[5] == -1) {
	                programs[5] = ShaderUtils.createProgram(context, R.raw.multi_tex_vs, R.raw.two_tex_blend_fs);
	        }
	        return programs[5];
	}

	protected int getTriTexBlendOpacityProgram(Context context) {
	        if(programs[8] == -1) {
	                programs[8] = ShaderUtils.createProgram(context, R.raw.multi_tex_vs, R.raw.tri_tex_blend_opacity_fs);
	        }
	        return programs[8];
	}

	protected int getInvOpacityProgram(Context context) {
	        if(programs[9] == -1) {
	                programs[9] = ShaderUtils.createProgram(context, R.raw.multi_tex_vs, R.raw.multi_tex_opacity_fs_inv);
	        }
	        return programs[9];
	}
}
