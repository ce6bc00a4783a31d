/*
 * Drives the static ColorController directly, without Robolectric, through its day phases. It
 * checks that updates step through eight distinct phases back to dawn, that the change flag is
 * raised by a new phase and cleared by later updates, that static mode holds its phase, and how
 * the transition factor behaves around a steady phase.
 */
package com.quatevo.wallpaper.floatingislands.lite.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class ColorControllerTest {
	@Test
	public void phasesCycleAndTheChangeFlagLastsUntilTheNextUpdate() {
	        // Setting noon and then dawn makes sure a real change is made, so the flag is raised
	        // whatever state earlier tests left.
	        ColorController.setPhase(Phase.noon, false);
	        ColorController.setPhase(Phase.dawn, false);
	        assertTrue(ColorController.hasChanged());
	        Set<Phase> seen = new HashSet<>();
	        for(int i = 1; i <= 8; i++) {
	                // Each update from time 1 to 8 must report a change, and the eight phases seen
	                // must be distinct, ending back at dawn.
	                assertTrue(ColorController.update(i));
	                seen.add(ColorController.currentPhase());
	        }
	        // The flag raised by setPhase lasts only until the updates that follow.
	        assertFalse(ColorController.hasChanged());
	        assertEquals(8, seen.size());
	        assertEquals(Phase.dawn, ColorController.currentPhase());
	        ColorController.setPhase(Phase.dawn, false);
	        // Setting the phase already current does not raise the flag.
	        assertFalse(ColorController.hasChanged());

	        // The static mode holds its phase.
	        ColorController.setPhase(Phase.dawn, true);
	        assertFalse(ColorController.update(100));
	        assertEquals(Phase.dawn, ColorController.currentPhase());
	}

	@Test
	public void transitionFactorIsClampedAndZeroForSteadyPhases() {
	        ColorController.setPhase(Phase.morning, false);
	        // Morning is a steady phase, so its factor is 0.
	        assertEquals(0f, ColorController.transitionFactor(5000), 0f);
	        ColorController.update(5000);
	        // From morning, update(5000) moves on to afternoon.
	        assertEquals(Phase.afternoon, ColorController.currentPhase());
	        assertEquals(0f, ColorController.transitionFactor(4000), 0f);
	        // The factor is 0 at 4000 and clamped to 1 by 6000.
	        assertEquals(1f, ColorController.transitionFactor(6000), 0f);
	}
}
