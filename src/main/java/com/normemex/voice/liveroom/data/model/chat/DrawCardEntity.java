/*
 * Parses a body with a material url, an icon url and display_time; display_time stays a string, so
 * any timing needs it converted first.
 */
package com.normemex.voice.liveroom.data.model.chat;

public class DrawCardEntity extends BaseMsgBodyEntity {
    private String material_url;
    private String display_time;
    private String material_icon_url;

    public static DrawCardEntity objectFromData(String str) {
        return fromJson(str, DrawCardEntity.class);
    }

    public String getMaterial_url() {
        return material_url;
    }

    public String getDisplay_time() {
        return display_time;
    }

    public String getMaterial_icon_url() {
        return material_icon_url;
    }
}
