package com.normemex.voice.common.data.model;

import java.io.Serializable;

/** Base of the server's models; they travel between screens as Serializable extras. */
public class BaseEntity implements Serializable {
}
