package com.tencent.navi.entity;

import java.io.Serializable;

/**
 * One place of a search result, as the search history keeps it.
 */
public class SearchResultItemDate implements Serializable {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
