/*
 * Runs the wallpaper under Robolectric and samples drawn positions over fake time to check motion.
 * It covers wind strength from the settings, clouds following their moving groups and wrapping to
 * the left, islands and stones bobbing within bounds, and tree branches swinging. Settings are
 * written to the default SharedPreferences, which the running wallpaper listens to. Private state
 * such as stone spin and oscillators is read by reflection.
 */
package com.quatevo.wallpaper.floatingislands.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.quatevo.leengl.core.Oscillator;
import com.quatevo.leengl.layout.LayoutHelper;
import com.quatevo.leengl.math.Vector2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Hashtable;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MotionTest {
	/** How far LargeCloud1 moves in 150 frames. */
	private static float cloudStep(WallpaperHost host) {
	        // positions() draws a frame, so the start is sampled at a frame boundary and both
	        // samples come from drawn output.
	        float before = host.positions().get("LargeCloud1")[0];
	        // 150 frames of 33 ms is 4950 ms of looper time.
	        host.run(150 * 33);
	        return host.positions().get("LargeCloud1")[0] - before;
	}

	@Test
	public void strongerWindMovesTheCloudsFurtherAndAnUnknownOneKeepsIt() throws Exception {
	        WallpaperHost host = new WallpaperHost(false);
	        host.preferences().edit().putString("wind", "light").commit();
	        float light = cloudStep(host);
	        host.preferences().edit().putString("wind", "storm").commit();
	        float storm = cloudStep(host);
	        // A storm must move the cloud about 30 times as far as light wind; the tolerance of 1
	        // accepts ratios from 29 to 31.
	        assertEquals(30f, storm / light, 1f);
	        host.preferences().edit().putString("wind", "breeze").commit();
	        // "breeze" is not a known setting, so the storm strength must stay in force and the
	        // step must match within 0.02.
	        assertEquals(storm, cloudStep(host), 0.02f);
	}

	private static void assertFollows(String group, int index, float[] drawn, WallpaperHost host) {
	        // The cloud's drawn x and y must match its item in the named group within 0.006.
	        Vector2 item = LayoutHelper.positionFor(group, host.scene(), index);
	        assertEquals(item.x, drawn[0], 0.006f);
	        assertEquals(item.y, drawn[1], 0.006f);
	}

	@Test
	public void cloudsFollowTheirGroupsAndComeBackAtTheLeft() throws Exception {
	        WallpaperHost host = new WallpaperHost(false);
	        host.preferences().edit().putString("wind", "storm").commit();
	        // Starting at the lowest float keeps the first sample from counting as a return to the
	        // left.
	        float last = -Float.MAX_VALUE;
	        boolean cameBack = false;
	        for(int second = 0; second < 40; second++) {
	                Map<String, float[]> at = host.positions();
	                assertFollows("large_clouds", 0, at.get("LargeCloud1"), host);
	                assertFollows("small_clouds", 1, at.get("SmallCloud2"), host);
	                assertFollows("small_upper_clouds", 0, at.get("SmallCloud5"), host);
	                float x = at.get("LargeCloud1")[0];
	                // The test expects every drawn x of the large cloud inside [-90, 90).
	                assertTrue(x >= -90f && x < 90f);
	                // The wind moves clouds to the right, so a drop below the previous sample can
	                // only come from wrapping back to the left edge.
	                cameBack |= x < last;
	                last = x;
	                host.run(1000);
	        }
	        assertTrue(cameBack);
	}

	private static void assertWithin(float value, float low, float high) {
	        assertTrue(value + " in " + low + ".." + high, value >= low - 0.005f && value <= high + 0.005f);
	}

	@Test
	public void islandsAndStonesBobWithinTheirBoundsAndStonesSpin() throws Exception {
	        WallpaperHost host = new WallpaperHost(false);
	        // The stone states are keyed by string; stone "1" is tracked for spin.
	        Hashtable<?, ?> stones = ReflectionHelpers.getField(host.scene().findObject("FloatingStones"), "stones");
	        Object stone = stones.get("1");
	        float lowest = Float.MAX_VALUE;
	        float highest = -Float.MAX_VALUE;
	        float spin = 0f;
	        for(int second = 0; second < 60; second++) {
	                Map<String, float[]> at = host.positions();
	                float main = at.get("MainIsland")[1];
	                // assertWithin allows 0.005 beyond each bound, so the main island must stay
	                // within -3.755 to -3.245.
	                assertWithin(main, -3.75f, -3.25f);
	                assertWithin(at.get("LeftIsland")[1], -2f, -1f);
	                assertWithin(at.get("RightIsland")[1], 2.5f, 3.5f);
	                lowest = Math.min(lowest, main);
	                highest = Math.max(highest, main);
	                for(Object state : stones.values()) {
	                        assertWithin(ReflectionHelpers.getField(state, "angle"), -0.25f, 0.25f);
	                }
	                // Spin starts at 0f, so the first sample must already be non-zero, and each
	                // later one must differ from the sample a second earlier.
	                assertNotEquals(spin, (float)ReflectionHelpers.getField(stone, "spin"), 0f);
	                spin = ReflectionHelpers.getField(stone, "spin");
	                host.run(1000);
	        }
	        // It went from one end to the other, turning round there.
	        assertTrue(highest - lowest > 0.45f);
	}

	@Test
	public void treeBranchesSwingWithinTheirAmplitudeAtAnUnchangingSpeed() throws Exception {
	        WallpaperHost host = new WallpaperHost(false);
	        Hashtable<?, ?> physics = ReflectionHelpers.getField(host.scene().findObject("Tree"), "physics");
	        // Only branch1's reversals are counted; the bound and speed checks cover every
	        // oscillator.
	        Oscillator branch = (Oscillator)physics.get("branch1");
	        // Starting at 0 counts a first origin change away from 0 as a reversal.
	        float start = 0f;
	        int reversals = 0;
	        for(int frame = 0; frame < 100; frame++) {
	                host.frame();
	                for(Object each : physics.values()) {
	                        Oscillator swing = (Oscillator)each;
	                        float origin = ReflectionHelpers.getField(swing, "origin");
	                        float amplitude = ReflectionHelpers.getField(swing, "amplitude");
	                        // The slack of 1e-6 absorbs float rounding at the clamped ends.
	                        assertTrue(Math.abs(swing.angle - origin) <= amplitude + 1e-6f);
	                        // 1.2 + 1.2 at animation speed 1, whatever the direction.
	                        assertEquals(2.4f, Math.abs(swing.getSpeed()), 1e-4f);
	                }
	                // Each reversal starts the next swing from where the last one ended.
	                if((float)ReflectionHelpers.getField(branch, "origin") != start) {
	                        // A changed origin marks a reversal, and the new origin becomes the
	                        // reference for the next one.
	                        reversals++;
	                        start = ReflectionHelpers.getField(branch, "origin");
	                }
	        }
	        // More than three reversals in 100 frames of 33 ms, about 3.3 seconds, shows the
	        // swings keep going.
	        assertTrue(reversals > 3);
	}
}
