package com.quatevo.wallpaper.floatingislands.lite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the wallpaper in its host, Robolectric standing in for the phone, and prints what the
 * frames draw; not a test (see the README's start command). -Dpreview=true starts the preview.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperLauncher {
	@Test
	public void start() throws Exception {
	        WallpaperHost host = new WallpaperHost(Boolean.getBoolean("preview"));
	        host.run(3000);
	        print("Frame after three seconds:", host);
	        host.preferences().edit().putBoolean("planet", false).commit();
	        print("Next frame, with the planet turned off in the settings:", host);
	}

	private static void print(String title, WallpaperHost host) {
	        System.out.println(title);
	        for (String line : host.frame()) {
	                System.out.println("  " + line);
	        }
	}
}
