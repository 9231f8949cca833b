/*
 * Serializable record of one post, so a whole Post can travel between screens as an intent extra,
 * as the video list test reads it back from the "data" extra. All fields are set once by a
 * constructor and exposed only through getters.
 */
package com.brisavik.app.models;

import java.io.Serializable;

/**
 * A video post, or a news item (whose link stands as both its content and its url).
 */
public class Post implements Serializable {

    private int id;
    private String title;
    private String content;
    private String image;
    private String date;
    private String url;
    private String duration;

    public Post(int id, String title, String content, String image, String date, String url, String duration) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.image = image;
        this.date = date;
        this.url = url;
        this.duration = duration;
    }

    /**
     * Argument order differs from the full constructor: image comes before date and no content or
     * duration is taken, so duration becomes "" rather than null.
     */
    public Post(int id, String title, String image, String date, String link) {
        this(id, title, link, image, date, link, "");
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getDate() {
        return date;
    }

    public String getUrl() {
        return url;
    }

    public String getDuration() {
        return duration;
    }
}
