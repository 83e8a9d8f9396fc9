/*
 * Declares no fields or methods; an instance holds nothing beyond Object.
 */
package com.normemex.voice.liveroom.data.model.chat;

public class ManyMicApplyEntity {
}
