/*
 * Holds a Config next to a long timestamp, both public fields.
 */
package com.lanrero.roadpicture.wallpapers;

public class WallpaperData {
    public Config settings;
    public long timestamp;

    public WallpaperData() {
    }
}
