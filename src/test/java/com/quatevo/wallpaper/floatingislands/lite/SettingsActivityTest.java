/*
 * Opens the settings screen next to a running wallpaper, checks the order of its top-level
 * preferences and two defaults, then shows that unticking the stones removes them from the next
 * drawn frame.
 */
package com.quatevo.wallpaper.floatingislands.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	@Test
	public void showsItsControlsAndAChangeReachesTheRunningWallpaper() throws Exception {
	        WallpaperHost host = new WallpaperHost(false);
	        // The host is built first so the wallpaper is already listening when the activity
	        // changes a preference.
	        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
	        PreferenceScreen screen = activity.getPreferenceScreen();
	        List<String> keys = new ArrayList<>();
	        for(int i = 0; i < screen.getPreferenceCount(); i++) {
	                keys.add(screen.getPreference(i).getKey());
	        }
	        // Only direct children of the screen are listed, in their display order.
	        assertEquals(Arrays.asList("wind", "planet", "right_island", "left_island", "stones", "element"), keys);
	        assertEquals("moderate", ((ListPreference)activity.findPreference("wind")).getValue());
	        assertEquals("tree", ((ListPreference)activity.findPreference("element")).getValue());
	        CheckBoxPreference stones = (CheckBoxPreference)activity.findPreference("stones");
	        assertTrue(stones.isChecked());
	        // Changing the checkbox writes the shared preference, and the wallpaper reacts to that
	        // write without a restart.
	        stones.setChecked(false);
	        // names() draws a new frame, so the removal must take effect by the next frame.
	        assertFalse(host.names().contains("FloatingStones"));
	}
}
