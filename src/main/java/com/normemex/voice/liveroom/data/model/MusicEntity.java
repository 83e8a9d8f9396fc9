package com.normemex.voice.liveroom.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/** A song on this device (greenDAO entity, table MUSIC_ENTITY): its file, tags and upload state (0 none, 1 uploading, 2 uploaded, 3 failed). */
@Entity
public class MusicEntity implements Parcelable {

    @Id(autoincrement = true)
    private Long id;
    private String title;
    private String artist;
    private String url;
    private long duration;
    private long size;
    private int musicType;
    private int uploadState;
    private int uploadProgress;
    private boolean enabled;
    private long sortOrder;

    @Generated(hash = 1459163460)
    public MusicEntity(Long id, String title, String artist, String url, long duration, long size, int musicType,
                       int uploadState, int uploadProgress, boolean enabled, long sortOrder) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.url = url;
        this.duration = duration;
        this.size = size;
        this.musicType = musicType;
        this.uploadState = uploadState;
        this.uploadProgress = uploadProgress;
        this.enabled = enabled;
        this.sortOrder = sortOrder;
    }

    @Generated(hash = 1580545584)
    public MusicEntity() {
    }

    protected MusicEntity(Parcel in) {
        this((Long) in.readValue(Long.class.getClassLoader()), in.readString(), in.readString(), in.readString(), in.readLong(),
                in.readLong(), in.readInt(), in.readInt(), in.readInt(), in.readByte() != 0, in.readLong());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeString(url);
        dest.writeLong(duration);
        dest.writeLong(size);
        dest.writeInt(musicType);
        dest.writeInt(uploadState);
        dest.writeInt(uploadProgress);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeLong(sortOrder);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MusicEntity> CREATOR = new Creator<MusicEntity>() {
        @Override
        public MusicEntity createFromParcel(Parcel in) {
            return new MusicEntity(in);
        }

        @Override
        public MusicEntity[] newArray(int size) {
            return new MusicEntity[size];
        }
    };

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getArtist() { return artist; }
    public void setArtist(String artist) { this.artist = artist; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public int getMusicType() { return musicType; }
    public void setMusicType(int musicType) { this.musicType = musicType; }
    public int getUploadState() { return uploadState; }
    public void setUploadState(int uploadState) { this.uploadState = uploadState; }
    public int getUploadProgress() { return uploadProgress; }
    public void setUploadProgress(int uploadProgress) { this.uploadProgress = uploadProgress; }
    public boolean getEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public long getSortOrder() { return sortOrder; }
    public void setSortOrder(long sortOrder) { this.sortOrder = sortOrder; }
}
