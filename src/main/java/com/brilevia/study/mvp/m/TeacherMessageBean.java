/*
 * Holds a teacher's name, description, avatar and show_app strings, read through getters. It
 * implements Serializable, as does the course detail payload that holds it.
 */
package com.brilevia.study.mvp.m;

import java.io.Serializable;

public class TeacherMessageBean implements Serializable {
    private String name;
    private String desc;
    private String avatar;
    private String show_app;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getShow_app() {
        return show_app;
    }
}
