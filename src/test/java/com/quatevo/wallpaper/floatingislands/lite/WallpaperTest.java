/*
 * Checks the scene as a whole under Robolectric: drawing order and depth each frame, optional
 * objects turned off and back on through the settings, the tree following the main island, the
 * preview layout, and a surface loss followed by a new surface. A shadow of GLES20 records deleted
 * shader programs so the teardown can be checked.
 */
package com.quatevo.wallpaper.floatingislands.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.opengl.GLES20;

import com.quatevo.leengl.wallpaper.WallpaperView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperTest.RecordingGLES20.class)
public class WallpaperTest {
	/**
	 * Expected draw order, from the sky at the back to the floating stones at the front.
	 */
	private static final List<String> FAR_TO_NEAR = Arrays.asList("Sky", "Sun", "Planet",
	        "SmallCloud9", "SmallCloud8", "SmallCloud7", "SmallCloud6", "SmallCloud5", "SmallCloud4",
	        "SmallCloud3", "SmallCloud2", "SmallCloud1", "LargeCloud3", "LargeCloud2", "LeftIsland",
	        "LargeCloud1", "RightIsland", "MiddleBackground", "MainIsland", "Tree", "FloatingStones");

	/**
	 * The shadow replaces glDeleteProgram and only records each id; the list is static, so it
	 * collects deletes from every test in the same class loader.
	 */
	@Implements(GLES20.class)
	public static class RecordingGLES20 extends ShadowGLES20 {
	        static final List<Integer> deletedPrograms = new ArrayList<>();

	        @Implementation
	        protected static void glDeleteProgram(int program) {
	                deletedPrograms.add(program);
	        }
	}

	@Test
	public void drawsTheWholeSceneFarToNearEachFrame() throws Exception {
	        WallpaperHost host = new WallpaperHost(false);
	        // Two frames are checked so the order must also hold after the first frame's setup.
	        for(int frame = 0; frame < 2; frame++) {
	                Map<String, float[]> at = host.positions();
	                assertEquals(FAR_TO_NEAR, new ArrayList<>(at.keySet()));
	                float depth = -Float.MAX_VALUE;
	                for(float[] object : at.values()) {
	                        // Depth may repeat but must never fall along the draw order.
	                        assertTrue(object[2] >= depth);
	                        depth = object[2];
	                }
	        }
	}

	@Test
	public void eachOptionalObjectGoesAndComesBackOnce() throws Exception {
	        WallpaperHost host = new WallpaperHost(false);
	        String[][] options = {
	                {"planet", "Planet"}, {"right_island", "RightIsland"}, {"left_island", "LeftIsland"}, {"stones", "FloatingStones"}
	        };
	        for(String[] option : options) {
	                // Each option is turned off and on in turn; turning it on again must add
	                // exactly one copy, not a duplicate.
	                host.preferences().edit().putBoolean(option[0], false).commit();
	                assertFalse(option[1], host.names().contains(option[1]));
	                host.preferences().edit().putBoolean(option[0], true).commit();
	                assertEquals(option[1], 1, Collections.frequency(host.names(), option[1]));
	        }
	        // After all options are restored, the objects must be back in their original draw
	        // order.
	        assertEquals(FAR_TO_NEAR, host.names());
	}

	@Test
	public void elementChoosesTheTreeWhichBobsWithTheMainIsland() throws Exception {
	        WallpaperHost host = new WallpaperHost(false);
	        host.preferences().edit().putString("element", "none").commit();
	        assertFalse(host.names().contains("Tree"));
	        host.preferences().edit().putString("element", "tree").commit();
	        float lowest = Float.MAX_VALUE;
	        float highest = -Float.MAX_VALUE;
	        for(int second = 0; second < 30; second++) {
	                Map<String, float[]> at = host.positions();
	                float tree = at.get("Tree")[1];
	                // The small tree stands 2.2 above its base, which follows the island from -3.5.
	                assertEquals(2.2f + at.get("MainIsland")[1] + 3.5f, tree, 0.011f);
	                lowest = Math.min(lowest, tree);
	                highest = Math.max(highest, tree);
	                host.run(1000);
	        }
	        // Over 30 seconds the tree must move more than 0.2, so it really bobs with the island.
	        assertTrue(highest - lowest > 0.2f);
	}

	@Test
	public void previewBuildsTheLargerScene() throws Exception {
	        // The preview host builds a layout with other fixed spots from the normal one.
	        Map<String, float[]> at = new WallpaperHost(true).positions();
	        assertEquals(-40f, at.get("Sky")[1], 0f);
	        assertEquals(70f, at.get("Sun")[0], 0f);
	        assertEquals(-21f, at.get("MiddleBackground")[1], 0f);
	        assertEquals(-80f, at.get("Planet")[0], 0f);
	}

	@Test
	public void surfaceGoneFreesTheProgramsAndANewSurfaceDrawsAgain() throws Exception {
	        WallpaperHost host = new WallpaperHost(false);
	        host.frame();
	        FloatingIslandsScene scene = host.scene();
	        // The program ids are cloned so they can be checked after teardown, whatever the scene
	        // does with its own array.
	        int[] programs = ((int[])ReflectionHelpers.getField(scene, "programs")).clone();
	        host.engine.onSurfaceDestroyed(host.engine.getSurfaceHolder());
	        // With no surface the engine no longer draws, so the frame's log is empty.
	        assertTrue(host.frame().isEmpty());
	        for(int program : programs) {
	                // Slots holding -1 have no program and are not expected among the deletes.
	                if(program != -1) {
	                        assertTrue(RecordingGLES20.deletedPrograms.contains(program));
	                }
	        }
	        // The detached scene reports that it drew nothing.
	        assertFalse(scene.drawFrame());

	        // A new surface attaches the same scene again and it draws.
	        WallpaperView view = new WallpaperView(host.service, scene, false);
	        view.onSurfaceCreated();
	        view.onSurfaceChanged(1080, 1920);
	        assertTrue(scene.drawFrame());
	}
}
