/*
 * Creates one engine per wallpaper instance; each engine builds a WallpaperView around a new
 * FloatingIslandsScene when its surface appears, forwards size and visibility changes to that
 * view, and drops it when the surface goes. The view exists only between surface creation and
 * destruction, so every callback that uses it depends on the platform calling onSurfaceCreated
 * first.
 */
package com.quatevo.wallpaper.floatingislands.lite;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.quatevo.leengl.wallpaper.WallpaperView;

/**
 * The live wallpaper. Each surface gets a new scene and the engine's view, which drives it; the
 * engine only hands on the surface and visibility events.
 */
public class FloatingIslandsWallpaper extends WallpaperService {
	@Override
	public Engine onCreateEngine() {
	        return new IslandsEngine();
	}

	class IslandsEngine extends Engine {
	        private WallpaperView view;

	        @Override
	        public void onSurfaceCreated(SurfaceHolder holder) {
	                super.onSurfaceCreated(holder);
	                // The preview flag goes to the view; WallpaperTest checks that a preview host
	                // lays out the larger scene.
	                view = new WallpaperView(FloatingIslandsWallpaper.this, new FloatingIslandsScene(), isPreview());
	                view.onSurfaceCreated();
	                // The engine may already be visible when the surface arrives, and no
	                // visibility event may follow, so the current state is pushed at once.
	                view.onVisibilityChanged(isVisible());
	        }

	        @Override
	        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	                super.onSurfaceChanged(holder, format, width, height);
	                // The view is not checked for null here because a size change only comes after
	                // onSurfaceCreated has set it.
	                view.onSurfaceChanged(width, height);
	        }

	        @Override
	        public void onVisibilityChanged(boolean visible) {
	                // Visibility events can arrive before a surface exists or after it was
	                // destroyed, when the view is null, so they are dropped then.
	                if(view != null) {
	                        view.onVisibilityChanged(visible);
	                }
	        }

	        @Override
	        public void onSurfaceDestroyed(SurfaceHolder holder) {
	                view.onSurfaceDestroyed();
	                // Clearing the view makes later visibility events no-ops until the next
	                // surface builds a new view and scene.
	                view = null;
	                // The view is torn down before the base engine finishes destroying the
	                // surface.
	                super.onSurfaceDestroyed(holder);
	        }
	}
}
