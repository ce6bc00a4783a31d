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
import java.util.List;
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

	/** The names of the objects that the next frame draws, in order. */
	List<String> names() {
	        return frame().stream().map(line -> line.split(" ")[0]).collect(Collectors.toList());
	}

	SharedPreferences preferences() {
	        return PreferenceManager.getDefaultSharedPreferences(service);
	}
}
