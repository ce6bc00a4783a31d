package com.quatevo.wallpaper.floatingislands.lite;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The host's part, under Robolectric: starts the wallpaper service, attaches its engine as the
 * system's wallpaper manager would, gives it a portrait surface and makes it visible.
 */
class WallpaperHost {
	final FloatingIslandsWallpaper service;
	final WallpaperService.Engine engine;

	WallpaperHost(boolean preview) throws Exception {
	        service = Robolectric.setupService(FloatingIslandsWallpaper.class);
	        engine = service.onCreateEngine();
	        Field unsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
	        unsafe.setAccessible(true);
	        Object wrapper = ((sun.misc.Unsafe)unsafe.get(null)).allocateInstance(
	                Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper"));
	        ReflectionHelpers.setField(wrapper, "mIsPreview", preview);
	        ReflectionHelpers.setField(engine, "mIWallpaperEngine", wrapper);
	        engine.onSurfaceCreated(engine.getSurfaceHolder());
	        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 1080, 1920);
	        engine.onVisibilityChanged(true);
	}

	void run(long millis) {
	        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The objects that the next frame draws, in order, as "Name at (x, y) depth z". */
	List<String> frame() {
	        shadowOf(Looper.getMainLooper()).idle();
	        ShadowLog.clear();
	        run(33);
	        return ShadowLog.getLogsForTag("SceneObject").stream()
	                .map(item -> item.msg.substring("draw ".length())).collect(Collectors.toList());
	}

	/** Each object that the next frame draws, in order, with its x, y and depth. */
	Map<String, float[]> positions() {
	        Map<String, float[]> at = new LinkedHashMap<>();
	        for(String line : frame()) {
	                String[] part = line.split("[ (),]+");
	                at.put(part[0], new float[] {
	                        Float.parseFloat(part[2]), Float.parseFloat(part[3]), Float.parseFloat(part[5])
	                });
	        }
	        return at;
	}

	List<String> names() {
	        return new ArrayList<>(positions().keySet());
	}

	FloatingIslandsScene scene() {
	        return ReflectionHelpers.getField(ReflectionHelpers.getField(engine, "view"), "scene");
	}

	SharedPreferences preferences() {
	        return PreferenceManager.getDefaultSharedPreferences(service);
	}
}
