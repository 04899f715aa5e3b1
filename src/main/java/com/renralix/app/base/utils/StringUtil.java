/*
 * Formats a completion ratio as a whole percent, with "0%" returned whenever the total is zero or
 * negative.
 */
package com.renralix.app.base.utils;

public class StringUtil {
    /**
     * 完成比例，如 37%；总数为0时为 0%
     */
    public static String getPercent(int done, int total) {
        if (total <= 0) {
            return "0%";
        }
        // Multiplying by 100L keeps done*100 from overflowing an int. The division truncates, so 1
        // of 3 gives "33%".
        return (int) (done * 100L / total) + "%";
    }
}
