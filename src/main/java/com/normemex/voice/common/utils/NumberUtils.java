package com.normemex.voice.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class NumberUtils {
    private NumberUtils() {
    }

    /** a / b rounded half up to the given decimal places, e.g. (12345, 1000, 2) gives 12.35. */
    public static double divideAndRound(double a, double b, int scale) {
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), scale, RoundingMode.HALF_UP).doubleValue();
    }
}
