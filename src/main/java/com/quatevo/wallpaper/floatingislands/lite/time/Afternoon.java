/*
 * Timed phase, so its hue blends toward dawn, which follows it.
 */
package com.quatevo.wallpaper.floatingislands.lite.time;

public class Afternoon extends Phase
{
	@Override
	public Phase next()
	{
		return dawn;
	}
	
	@Override
	public boolean isTimed()
	{
		return true;
	}
}
