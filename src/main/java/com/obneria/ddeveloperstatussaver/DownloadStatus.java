package com.obneria.ddeveloperstatussaver;

/**
 * Holds the path of one saved image file, as passed to Glide.
 */
public class DownloadStatus {

    private String image;

    public DownloadStatus(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

}
