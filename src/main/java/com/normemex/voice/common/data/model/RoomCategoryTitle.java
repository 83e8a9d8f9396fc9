package com.normemex.voice.common.data.model;

/** A room class of the hall's tabs: class_type 0 the followed rooms, else the rooms of that class. */
public class RoomCategoryTitle extends BaseEntity {

    private String class_name;
    private int class_type;

    public String getClass_name() {
        return class_name;
    }

    public int getClass_type() {
        return class_type;
    }
}
