/*
 * An empty package-private class with no fields or methods.
 */
package com.quatevo.wallpaper.floatingislands.lite.scenery;

class Placeholder {}
