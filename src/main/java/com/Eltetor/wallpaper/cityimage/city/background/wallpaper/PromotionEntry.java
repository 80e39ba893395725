/*
 * Holds a promotion count together with a parimal settings value.
 */
package com.Eltetor.wallpaper.cityimage.city.background.wallpaper;

public class PromotionEntry {
    public long promotions;
    public parimal settings;
}
