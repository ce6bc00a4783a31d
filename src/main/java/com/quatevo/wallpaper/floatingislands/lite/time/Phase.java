/*
 * Base for the eight shared phase instances; each subclass supplies the following phase and
 * whether it is timed. Every phase starts with unset start and end times, inactive, and with a
 * cached duration of 0.
 */
package com.quatevo.wallpaper.floatingislands.lite.time;

public abstract class Phase
{	
	/**
	 * next() cycles morning, afternoon, dawn, noon, evening, night, dusk, midnight and back to
	 * morning.
	 */
	public static final Morning morning = new Morning();
	public static final Afternoon afternoon = new Afternoon();
	public static final Dawn dawn = new Dawn();
	public static final Noon noon = new Noon();
	public static final Evening evening = new Evening();
	public static final Night night = new Night();
	public static final Dusk dusk = new Dusk();
	public static final Midnight midnight = new Midnight();
	
	private long cachedDuration;
	private com.quatevo.leengl.core.DayTime start;
	private com.quatevo.leengl.core.DayTime end;
	private boolean active;
	
	public Phase()
	{
		cachedDuration = 0;
		start = com.quatevo.leengl.core.DayTime.empty();
		end = com.quatevo.leengl.core.DayTime.empty();
		active = false;
	}
	
	public abstract Phase next();
	
	public abstract boolean isTimed();
	
	public long getDuration()
	{
		// Active phases with both ends set take their length from the clock range; otherwise the
		// cached value is used, 0 as constructed.
		if (isActive() && hasValidRange())
			return com.quatevo.leengl.core.DayTime.between(getEnd(), getStart());
		
		return cachedDuration;
	}
	
	public com.quatevo.leengl.core.DayTime getStart()
	{
		return start;
	}
	
	public com.quatevo.leengl.core.DayTime getEnd()
	{
		return end;
	}
	
	public boolean isActive()
	{
		return active;
	}
	
	public boolean hasValidRange()
	{
		return !(start.isUnset() || end.isUnset());
	}
}
