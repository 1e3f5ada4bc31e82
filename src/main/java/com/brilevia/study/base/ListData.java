package com.brilevia.study.base;

import java.util.List;

/**
 * One page of a list answer: the items of the page under "data".
 */
public class ListData<T> {

    private List<T> data;

    /**
     * Null when the answer has no "data" field, since Gson leaves it unset.
     */
    public List<T> getData() {
        return data;
    }
}
