package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** A visitor of a user's page. */
public class HomeViewerEntity extends BaseEntity {
}
