/*
 * Keeps the current day phase, plus per-phase sky textures and colors, in static state shared by
 * all callers. setPhase picks a phase and pause state. update then advances along next(), either
 * by the wall clock for active phases or once the duration has passed since phaseStartTime.
 * transitionFactor reports progress through a timed phase from 0 to 1, which callers use to blend
 * toward the next phase's hue.
 */
package com.quatevo.wallpaper.floatingislands.lite.time;

import static com.quatevo.wallpaper.floatingislands.lite.time.Phase.*;

import java.util.Calendar;
import java.util.Hashtable;

public class ColorController
{
	private static Phase currentPhase;
	private static long phaseStartTime;
	private static boolean paused;

	/**
	 * Keyed by Phase instance; Phase does not override equals, so lookups match by identity.
	 */
	private static Hashtable startTextures = new Hashtable();
	private static Hashtable endTextures = new Hashtable();
	private static Hashtable colors = new Hashtable();
    private static boolean changed = false;
	
	public static String endSkyTexture()
	{
		return getEndTexture(currentPhase);
	}
	
	public static String getEndTexture(Phase p)
	{
		if (endTextures.containsKey(p))
		{
			return (String)endTextures.get(p);
		}
		return null;
	}
	
	public static void putSkyTextures(Phase p, String start, String end)
	{
		startTextures.put(p, start);
		endTextures.put(p, end);
	}
	
	public static void setPhase(Phase p, boolean paused) {
        // True for the first phase set or a different one; setting the same phase again leaves
        // currentPhase as it is but still applies paused.
        ColorController.changed = currentPhase == null || !currentPhase.equals(p);
        if (ColorController.changed) {
            ColorController.currentPhase = p;
        }
        ColorController.paused = paused;
    }
	
	public static void setColor(Phase p, float[] colors)
	{
		ColorController.colors.put(p, colors);
	}

	public static boolean update(long time)
	{
        // Cleared on every update, so hasChanged only reports a setPhase made since the last
        // update.
        changed = false;

		if (paused) return false;
		
		// Active phases follow the clock and advance at most one phase per call once now falls
		// outside start..end.
		if (currentPhase.isActive())
		{
			if (!allPhasesValid()) return false;
			if (com.quatevo.leengl.core.DayTime.now().isWithin(currentPhase.getStart(), currentPhase.getEnd(), true)) return false;
			
			currentPhase = currentPhase.next();
			return true;
		}
		
		// With phaseStartTime 1000 and duration 5000 the phase advances at time 6000, and the
		// timer restarts there.
		if (time < phaseStartTime + currentPhase.getDuration()) return false;
		
		currentPhase = currentPhase.next();
		phaseStartTime = time;
		return true;
	}
	
	public static float transitionFactor(long time)
	{
		float result;
		// Untimed phases never blend, so they report 0.
		if (!currentPhase.isTimed()) return 0;
		
		if (currentPhase.isActive()) {
            // milliseconds since midnight
            Calendar calendar = Calendar.getInstance();
            // If DayTime.between returns two hours, 07:00 in a phase starting at 06:00 yields 0.5;
            // before the start the value is negative and clamps to 0.
            result = ((calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000) +
                    (calendar.get(Calendar.MINUTE) * 60 * 1000) +
                    (calendar.get(Calendar.SECOND) * 1000) +
                   calendar.get(Calendar.MILLISECOND)) -
                    currentPhase.getStart().getMillisOfDay();
            time = com.quatevo.leengl.core.DayTime.between(currentPhase.getEnd(), currentPhase.getStart());
        } else {
            result = (float)(time - phaseStartTime);
            time = currentPhase.getDuration();
        }

		return com.quatevo.leengl.util.MathUtil.clamp(result / time, 0.0f, 1.0f);
	}
	
	public static String startSkyTexture()
	{
		return getStartTexture(currentPhase);
	}
	
	public static String getStartTexture(Phase p)
	{
		if (startTextures.containsKey(p))
		{
			return (String)startTextures.get(p);
		}
		return null;
	}

	public static float[] currentHue() {
		return hueFor(currentPhase);
	}

	public static float[] hueFor(Phase p)
	{
		if (colors.containsKey(p))
		{
			// Returns the registered array itself, so writing into it changes the stored color.
			return (float[])colors.get(p);
		}
		return null;
	}

	public static Phase currentPhase()
	{
		return currentPhase;
	}
	
	public static boolean isStaticMode()
	{
		return paused;
	}
	
	public static boolean hasChanged() {
        return changed;
    }
	
	public static boolean allPhasesValid()
	{
		// Every phase must have both ends set before update follows the clock.
		return midnight.hasValidRange() &&
				morning.hasValidRange() &&
				afternoon.hasValidRange() &&
				dawn.hasValidRange() &&
				noon.hasValidRange() &&
				evening.hasValidRange() &&
				night.hasValidRange() &&
				dusk.hasValidRange();
	}
}
