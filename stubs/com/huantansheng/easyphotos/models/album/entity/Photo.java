// Stand-in for EasyPhotos (com.huantansheng:easyphotos, served by no registry): a picked photo.
package com.huantansheng.easyphotos.models.album.entity;

public class Photo {
    public String name;
    public String path;
}
