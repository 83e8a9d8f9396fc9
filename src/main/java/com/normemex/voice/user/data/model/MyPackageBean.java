package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** One item of the user's backpack. */
public class MyPackageBean extends BaseEntity {
}
