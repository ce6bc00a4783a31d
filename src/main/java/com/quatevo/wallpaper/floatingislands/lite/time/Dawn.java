/*
 * Untimed phase, shown in its own color, followed by noon.
 */
package com.quatevo.wallpaper.floatingislands.lite.time;

public class Dawn extends Phase
{
	@Override
	public Phase next()
	{
		return noon;
	}
	
	@Override
	public boolean isTimed()
	{
		return false;
	}
}
