package com.lanrero.roadpicture.wallpapers;

/**
 * The config object that Gson and Firebase fill: the draw bound marks, the gallery view counts
 * arham and atal, a few texts, and the comma-separated ad records read by AdRecord.
 */
public class Config {
    public Long marks, catches, arham, atal, alto;
    public String bumper, staining, raghu, steadily;
    public String kosovo11, kosovo12, kosovo21, kosovo22, kosovo31, kosovo32, kosovo41, kosovo42;
}
