/*
 * An empty public class with no fields, methods or behavior of its own.
 */
package com.normemex.voice.liveroom.ui.gift;

public class GiftShowStub {
}
