package com.normemex.voice.common.utils;

/** Signatures of the room's heartbeat and live calls: MD5 as hex. */
public final class EncryptUtils {
    private EncryptUtils() {
    }

    public static String md5(String text) {
        return com.blankj.utilcode.util.EncryptUtils.encryptMD5ToString(text);
    }

    public static String encrypt(String text) {
        return md5(text);
    }
}
