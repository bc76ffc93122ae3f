package com.obneria.ddeveloperstatussaver;

/**
 * Holds the path of one status image file, as passed to Glide.
 */
public class Status {

    private String image;

    public Status(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

}
