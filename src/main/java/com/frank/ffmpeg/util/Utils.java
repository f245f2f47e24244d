/*
 * Divides a double by an int through BigDecimal, rounding half up to scale decimals, so div(2, 3,
 * 2) gives 0.67.
 */
package com.frank.ffmpeg.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Utils {

    /**
     * 除法，保留 scale 位小数（四舍五入）
     */
    public static double div(double value, int divisor, int scale) {
        return BigDecimal.valueOf(value).divide(BigDecimal.valueOf(divisor), scale, RoundingMode.HALF_UP).doubleValue();
    }
}
