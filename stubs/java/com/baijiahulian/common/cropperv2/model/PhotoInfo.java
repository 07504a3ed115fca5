// Stand-in for the private Baijiahulian image picker (cropperv2): one picked photo, a file on the device.
package com.baijiahulian.common.cropperv2.model;

import java.io.Serializable;

public class PhotoInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int photoId;
    private String photoPath;

    public int getPhotoId() {
        return photoId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    @Override
    public String toString() {
        return "PhotoInfo{" + photoId + ", " + photoPath + "}";
    }
}
