package com.brisavik.app.models;

import java.io.Serializable;

/**
 * A course category or one of its lessons. Only enabled categories can be opened from the Home tab.
 */
public class Category implements Serializable {

    private int id;
    private String title;
    private String description;
    private boolean enable;

    public Category(int id, String title, String description) {
        this.id = id;
        this.title = title;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public String getIdString() {
        return String.valueOf(id);
    }

    public String getName() {
        return title;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
