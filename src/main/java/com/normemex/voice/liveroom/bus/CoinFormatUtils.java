package com.normemex.voice.liveroom.bus;

/** Balances as shown: up to 9999 as they are, then in 万 with one decimal. */
public final class CoinFormatUtils {
    private CoinFormatUtils() {
    }

    public static String formatCoin(long coin) {
        if (coin < 10000) return String.valueOf(coin);
        return String.format(java.util.Locale.ROOT, "%.1f万", coin / 10000.0);
    }
}
