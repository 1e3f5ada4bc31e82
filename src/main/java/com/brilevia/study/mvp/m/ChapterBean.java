/*
 * Groups the videos of one chapter under a library name and order number, with the videos held as
 * a list of VideoMessageBean.
 */
package com.brilevia.study.mvp.m;

import java.io.Serializable;
import java.util.List;

public class ChapterBean implements Serializable {

    private int id;
    private String lib_name;
    private int lib_order;
    private List<VideoMessageBean> chapter;

    public int getId() {
        return id;
    }

    public String getLib_name() {
        return lib_name;
    }

    public int getLib_order() {
        return lib_order;
    }

    /**
     * Returns the field named chapter, which holds the videos themselves.
     */
    public List<VideoMessageBean> getVideoList() {
        return chapter;
    }

    /**
     * Only lib_name is returned, so code that turns chapters into text shows just the name; the
     * string concatenation in HttpClassDetailsData.toString prints each chapter in lib this way.
     */
    @Override
    public String toString() {
        return lib_name;
    }
}
