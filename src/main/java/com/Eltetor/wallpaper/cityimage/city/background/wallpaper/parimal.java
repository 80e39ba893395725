package com.Eltetor.wallpaper.cityimage.city.background.wallpaper;

/**
 * The remote config: the share of launches that keep ads (reproduce), the gallery-view thresholds
 * (watercolor, then person), the debug tag (adversely) and the ad configs (tive21 at launch,
 * tive22 preloaded).
 */
public class parimal {
    /**
     * Gson and the database fill these public fields by name, so renaming one drops its cached or
     * remote value.
     */
    public long reproduce;
    public long organisers;
    public long watercolor;
    public long person;
    public long barrow;
    public String sarvesh;
    public String whistler;
    public String behaviour;
    public String adversely;
    public String tive11;
    public String tive12;
    public String tive21;
    public String tive22;
    public String tive31;
    public String tive32;
    public String tive41;
    public String tive42;
}
