/*
 * Timed phase, so its hue blends toward morning, which follows it.
 */
package com.quatevo.wallpaper.floatingislands.lite.time;

public class Midnight extends Phase
{
	@Override
	public Phase next()
	{
		return morning;
	}
	
	@Override
	public boolean isTimed()
	{
		return true;
	}
}
