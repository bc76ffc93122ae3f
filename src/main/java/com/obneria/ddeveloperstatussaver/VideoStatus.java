/*
 * Holds the string VideoAdapter passes to Glide to load one video's thumbnail.
 */
package com.obneria.ddeveloperstatussaver;

public class VideoStatus {

    private String video;

    public VideoStatus(String video) {
        this.video = video;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

}
