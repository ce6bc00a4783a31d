/*
 * Untimed phase, shown in its own color, followed by night.
 */
package com.quatevo.wallpaper.floatingislands.lite.time;

public class Evening extends Phase
{
	@Override
	public Phase next()
	{
		return night;
	}
	
	@Override
	public boolean isTimed()
	{
		return false;
	}
}
