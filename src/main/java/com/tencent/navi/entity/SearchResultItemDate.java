package com.tencent.navi.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One place of a search result (an item of the suggestion reply), as the search history keeps it.
 */
public class SearchResultItemDate implements Serializable {

    private String id;

    private String title;

    /**
     * 1 a place, 2 the list's footer, 3 "clear history", 4 "load more".
     */
    private int itenViewType = 1;

    /**
     * The place's sub-places, filled from the reply's sub_pois; never null.
     */
    private ArrayList<SearchSubPositionDate> searchSubPositionDate = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getItenViewType() {
        return itenViewType;
    }

    public void setItenViewType(int itenViewType) {
        this.itenViewType = itenViewType;
    }

    public ArrayList<SearchSubPositionDate> getSearchSubPositionDate() {
        return searchSubPositionDate;
    }
}
