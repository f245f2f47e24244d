/*
 * Divides two doubles through BigDecimal and rounds half up at 10 decimal places, so 1 / 3 gives
 * 0.3333333333.
 */
package com.frank.ffmpeg.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MathExtend {

    private static final int DEFAULT_DIV_SCALE = 10;

    /**
     * 除法，保留 10 位小数
     *
     * @throws IllegalAccessException 除数为 0
     */
    public static double div(double v1, double v2) throws IllegalAccessException {
        // Zero is rejected first because BigDecimal.divide would otherwise throw
        // ArithmeticException.
        if (v2 == 0) {
            throw new IllegalAccessException("除数不能为0");
        }
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), DEFAULT_DIV_SCALE, RoundingMode.HALF_UP).doubleValue();
    }
}
