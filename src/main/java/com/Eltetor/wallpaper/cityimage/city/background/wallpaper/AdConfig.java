/*
 * Parses one comma-separated ad setting of eight fields into numbers plus a network type and a
 * code. A line with fewer than eight fields, or one failing the checks on its first five fields,
 * leaves every field zero or empty.
 */
package com.Eltetor.wallpaper.cityimage.city.background.wallpaper;

public class  AdConfig {
    // attributes
    long amount;
    long minimum;
    long step;
    long delay;
    long limit;
    long maximum;
    String type;
    String code;

    /**
     * Spaces are stripped anywhere in a field, so " 1 0" reads as 10. For example,
     * "5,1,2,300,0,4,Admob,x" gives amount 5, delay 300, limit raised from 0 to 1, and type
     * "admob". split drops trailing empty fields, so a line ending in a comma can fall below eight
     * parts.
     */
    public AdConfig(String config) {
        String[] configParts = config.split(",");
        if (configParts.length > 7) {
            if (isNumeric(configParts[0].replace(" ", "")) && isNumeric(configParts[1].replace(" ", "")) && isNumeric(configParts[2].replace(" ", "")) && !configParts[3].replace(" ", "").equals("") && !configParts[4].replace(" ", "").equals("")) {
                amount = Long.parseLong(configParts[0].replace(" ", ""));
                minimum = Long.parseLong(configParts[1].replace(" ", ""));
                step = Long.parseLong(configParts[2].replace(" ", ""));
                delay = Long.parseLong(configParts[3].replace(" ", ""));
                limit = Long.parseLong(configParts[4].replace(" ", ""));

                if (limit < 1) { limit = 1; } // limit must be greater than zero
                maximum = Long.parseLong(configParts[5].replace(" ", ""));
                type = configParts[6].replace(" ", "").toLowerCase();
                code = configParts[7].replace(" ", "");
            } else {
                amount = 0;
                minimum = 0;
                step = 0;
                delay = 0;
                limit = 0;
                maximum = 0;
                type = "";
                code = "";
            }
        } else {
            amount = 0;
            minimum = 0;
            step = 0;
            delay = 0;
            limit = 0;
            maximum = 0;
            type = "";
            code = "";
        }
    }

    /**
     * Returns true only when Long.parseLong accepts the text, so "" and values beyond the long
     * range give false, while "-3" gives true.
     */
    public boolean isNumeric(String str) {
        try {
            Long.parseLong(str);
        } catch(NumberFormatException nfe) {
            return false;
        }

        return true;
    }
}
