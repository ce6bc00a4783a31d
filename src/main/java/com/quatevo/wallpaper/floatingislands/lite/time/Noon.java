/*
 * Timed phase, so its hue blends toward evening, which follows it.
 */
package com.quatevo.wallpaper.floatingislands.lite.time;

public class Noon extends Phase
{
	@Override
	public Phase next()
	{
		return evening;
	}
	
	@Override
	public boolean isTimed()
	{
		return true;
	}
}
