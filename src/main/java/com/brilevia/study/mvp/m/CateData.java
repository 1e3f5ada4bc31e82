/*
 * Carries one category's id, title and mold string, read through getters.
 */
package com.brilevia.study.mvp.m;

import java.io.Serializable;

public class CateData implements Serializable {
    private int id;
    private String title;
    private String mold;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The getter name differs from the field name: it returns mold.
     */
    public String getModel() {
        return mold;
    }
}
