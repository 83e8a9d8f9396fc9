/*
 * Declares a public class with no fields or methods, only the default constructor.
 */
package com.normemex.voice.liveroom.bus;

public class EnterEffectPlaceholder {
}
