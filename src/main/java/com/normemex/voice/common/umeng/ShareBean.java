/*
 * One share target in a picker list: icon, name and platform are fixed at construction, and the
 * selection flag is the only mutable state.
 */
package com.normemex.voice.common.umeng;

/** A share platform in a picker: its icon, name, platform and whether it is chosen. */
public class ShareBean {
    private final int icon;
    private final String shareName;
    private final Platform sharePlatform;
    private boolean selection;

    public ShareBean(int icon, String shareName, Platform sharePlatform, boolean selection) {
        this.icon = icon;
        this.shareName = shareName;
        this.sharePlatform = sharePlatform;
        this.selection = selection;
    }

    public int getIcon() {
        return icon;
    }

    public String getShareName() {
        return shareName;
    }

    public Platform getSharePlatform() {
        return sharePlatform;
    }

    public boolean isSelection() {
        return selection;
    }

    /**
     * Changes only this bean; keeping a single item selected across the list is up to the caller.
     */
    public void setSelection(boolean selection) {
        this.selection = selection;
    }
}
