/*
 * Untimed phase, shown in its own color, followed by afternoon.
 */
package com.quatevo.wallpaper.floatingislands.lite.time;

public class Morning extends Phase
{
	@Override
	public Phase next()
	{
		return afternoon;
	}
	
	@Override
	public boolean isTimed()
	{
		return false;
	}
}
