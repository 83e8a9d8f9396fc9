/*
 * A plain holder filled through setters: a label, an int type, a resource id in res and an
 * optional Platform; unlike the parsed entities it does not extend BaseEntity.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.umeng.Platform;

/** One entry of the room's function grid. */
public class FuncResEntity {
    private String name;
    private int type;
    private int res;
    private Platform sharePlatform;

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public void setSharePlatform(Platform sharePlatform) {
        this.sharePlatform = sharePlatform;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getRes() {
        return res;
    }

    public Platform getSharePlatform() {
        return sharePlatform;
    }
}
