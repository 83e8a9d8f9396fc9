package com.normemex.voice.common.data.model;

/** One file stored by the photo upload. */
public class UploadFileEntity extends BaseEntity {
}
