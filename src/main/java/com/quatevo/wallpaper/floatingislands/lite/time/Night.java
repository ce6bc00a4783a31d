/*
 * Timed phase, so its hue blends toward dusk, which follows it.
 */
package com.quatevo.wallpaper.floatingislands.lite.time;

public class Night extends Phase
{
	@Override
	public Phase next()
	{
		return dusk;
	}
	
	@Override
	public boolean isTimed()
	{
		return true;
	}
}
