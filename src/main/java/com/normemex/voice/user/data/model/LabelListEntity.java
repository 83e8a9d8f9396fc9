/*
 * Holds a pickable label's numeric id and display name, exposed only through getters with no
 * setters.
 */
package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** One label a user can pick. */
public class LabelListEntity extends BaseEntity {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
