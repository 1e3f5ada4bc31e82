/*
 * Describes a stored image file: its file name, width and height, avthumb string and file size,
 * read through getters. It implements Serializable, which lets MyGoodsBeanItem write it with
 * writeSerializable.
 */
package com.brilevia.study.mvp.m;

import java.io.Serializable;

public class Thumb implements Serializable {
    private String file_name;
    private int width;
    private int height;
    private String avthumb;
    /**
     * file_size is a String, while width and height are ints.
     */
    private String file_size;

    public String getFile_name() {
        return file_name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getAvthumb() {
        return avthumb;
    }

    public String getFile_size() {
        return file_size;
    }
}
