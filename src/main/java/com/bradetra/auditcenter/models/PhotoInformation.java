/*
 * Serializable data for one photo: the id, name and image text, plus the latitude, longitude and
 * time it was taken, all as strings.
 */
package com.bradetra.auditcenter.models;

import java.io.Serializable;

/**
 * The photo is Base64 JPEG text; BaseActivity.saveImageData moves it to the image table and keeps
 * only the photoId here.
 */
public class PhotoInformation implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Empty until the image text is moved out, after which it is the key for finding the image
     * again.
     */
    private String photoId;
    private String name;
    /**
     * Can hold a large string, and serializing this object copies all of it, so clearing it after
     * the move keeps extras small.
     */
    private String photo;
    /**
     * Location and time are stored as given, with no parsing or format check.
     */
    private String lattitude;
    private String longitude;
    private String timeStamp;

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getLattitude() {
        return lattitude;
    }

    public void setLattitude(String lattitude) {
        this.lattitude = lattitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
