/*
 * Holds the string that DownloadVideoAdapter hands to Glide to load one downloaded video's
 * thumbnail.
 */
package com.obneria.ddeveloperstatussaver;

public class DownloadVideoStatus{

    private String video;

    public DownloadVideoStatus(String video) {
        this.video = video;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

}
