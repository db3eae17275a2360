package com.tencent.navi.entity;

import java.io.Serializable;

/**
 * A sub-place (entrance, building...) of a place of the suggestion reply, tied to it by parent_id.
 */
public class SearchSubPositionDate implements Serializable {

    private String parent_id;
    private String title;

    public String getParent_id() {
        return parent_id;
    }

    public String getTitle() {
        return title;
    }
}
