/*
 * Untimed phase, shown in its own color, followed by midnight.
 */
package com.quatevo.wallpaper.floatingislands.lite.time;

public class Dusk extends Phase
{
	@Override
	public Phase next()
	{
		return midnight;
	}
	
	@Override
	public boolean isTimed()
	{
		return false;
	}
}
