/*
 * Holds a user id, nickname and phone. With no getters or methods, these values cannot be read
 * through ConsumerRecordDataItem.getUserInfo.
 */
package com.brilevia.study.mvp.m;

/**
 * 用户基本信息
 */
public class UserInfo {

    private int id;
    private String nickname;
    private String phone;
}
