/*
 * Starts the wallpaper under Robolectric in its first phase, dawn, and checks what the scenery
 * shows then. It reads the positions printed by drawn frames and private fields through
 * reflection. It covers the sun's fixed position and turning streak, the dawn hue on the islands,
 * stones and tree, and which shader program and textures the sky and planet use.
 */
package com.quatevo.wallpaper.floatingislands.lite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quatevo.leengl.wallpaper.SceneObject;
import com.quatevo.wallpaper.floatingislands.lite.scenery.Planet;
import com.quatevo.wallpaper.floatingislands.lite.scenery.Sky;
import com.quatevo.wallpaper.floatingislands.lite.time.ColorController;
import com.quatevo.wallpaper.floatingislands.lite.time.Phase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.BitSet;

@RunWith(RobolectricTestRunner.class)
public class AppearanceTest {
	@Test
	public void sunStandsAtItsDawnSpotAndItsStreakTurns() throws Exception {
	        WallpaperHost host = new WallpaperHost(false);
	        float[] sun = host.positions().get("Sun");
	        // Drawn positions are compared with zero tolerance, so the sun's dawn spot must be
	        // exactly (20, 55).
	        assertEquals(20f, sun[0], 0f);
	        assertEquals(55f, sun[1], 0f);
	        SceneObject object = host.scene().findObject("Sun");
	        float before = ReflectionHelpers.getField(object, "streakAngle");
	        // This advances the main looper by two seconds of fake time. At one degree a second
	        // the streak angle drops by 2, within 0.05 for frame rounding.
	        host.run(2000);
	        // One degree a second, turning back.
	        assertEquals(before - 2f, (float)ReflectionHelpers.getField(object, "streakAngle"), 0.05f);
	        // Turning the streak must not move the sun itself.
	        assertArrayEquals(sun, host.positions().get("Sun"), 0f);
	}

	@Test
	public void dawnColoursAndTexturesReachTheScenery() throws Exception {
	        WallpaperHost host = new WallpaperHost(false);
	        // One frame is drawn first so the phase's colours have been handed to the objects
	        // before their fields are read.
	        host.frame();
	        FloatingIslandsScene scene = host.scene();
	        assertEquals(Phase.dawn, ColorController.currentPhase());
	        float[] dawn = ColorController.hueFor(Phase.dawn);
	        for(String name : new String[] {"MainIsland", "LeftIsland", "MiddleBackground", "FloatingStones"}) {
	                // The name is given as the assertion message, so a failure shows which object
	                // missed the dawn hue.
	                assertArrayEquals(name, dawn, ReflectionHelpers.getField(scene.findObject(name), "hueRgb"), 0f);
	        }
	        assertArrayEquals(dawn, ReflectionHelpers.getField(scene.findObject("Tree"), "hue"), 0f);
	        // Index 0 of the scene's program table is expected on the sky and index 9 on the
	        // planet.
	        int[] programs = ReflectionHelpers.getField(scene, "programs");

	        Sky sky = (Sky)scene.findObject("Sky");
	        assertEquals(Arrays.asList("Sky/sky_day.pkm", "Sky/sky_sunset.pkm"), sky.getSprite("main").getTextures());
	        assertEquals(programs[0], (int)ReflectionHelpers.getField(sky, "program"));
	        // Bit 1 of the sprite's disabled set matches the sunset texture at list index 1, which
	        // is switched off at dawn.
	        assertTrue(((BitSet)ReflectionHelpers.getField(sky.getSprite("main"), "disabled")).get(1));

	        Planet planet = (Planet)scene.findObject("Planet");
	        assertEquals(Arrays.asList("Sky/Planet/planet_blue_alpha.pkm", "Sky/Planet/planet_blue_day.pkm",
	                "Sky/Planet/planet_blue_sunset.pkm"), planet.getSprite("main").getTextures());
	        assertEquals(programs[9], (int)ReflectionHelpers.getField(planet, "program"));
	        // For the planet the sunset texture is third, so bit 2 is the one that must be set.
	        assertTrue(((BitSet)ReflectionHelpers.getField(planet.getSprite("main"), "disabled")).get(2));
	}
}
