/*
 * Holds the signed-in user's profile, and its static methods also manage the login session in
 * shared preferences obtained through Sp. putUser caches a user in the static field and stores it
 * as Gson JSON together with the login flag. getInstance returns that cache, or rebuilds it from
 * the stored JSON while the flag is set. LogOut clears the cache, token, JSON and flag. login
 * stores only the token and the flag, so putUser must also run before getInstance can find a
 * stored user.
 */
package com.brilevia.study.mvp.m;

import com.google.gson.Gson;
import com.brilevia.study.utils.Sp;

import java.io.Serializable;

public class User implements Serializable {

    private int id;
    private String nickname;
    private String phone;
    private String avatar;
    private String background;
    private String desc;
    private String birthday;
    private String name;
    private String address;
    private int gender;
    private String interest;
    private String job;
    private String school;
    private String email;
    private String wechat;
    private String qq;
    private String source;
    private String login_port;
    private String login_ip;
    /**
     * The times here are ints, while beans such as ConsumerRecordDataItem keep their times as
     * strings.
     */
    private int login_time;
    private int validate_time;
    private int is_validate;
    private int create_time;
    private int update_time;
    private String wechat_name;
    private int wechat_is_bind;
    /**
     * UserGoldDTO has no getters, so code can obtain the object but cannot read its values.
     */
    private UserGoldDTO userGold;
    private String area_code;

    /**
     * This and the other update methods change only the object in memory; the stored JSON changes
     * only when putUser runs again with this object.
     */
    public void updateAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public void updateNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getArea_code() {
        return area_code;
    }

    public String getPhone() {
        return phone;
    }

    public void updatePhone(String phone) {
        this.phone = phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBackground() {
        return background;
    }

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getGender() {
        return gender;
    }

    public void updateGender(int gender) {
        this.gender = gender;
    }

    public String getInterest() {
        return interest;
    }

    public String getJob() {
        return job;
    }

    public String getSchool() {
        return school;
    }

    public String getEmail() {
        return email;
    }

    public String getWechat() {
        return wechat;
    }

    public String getQq() {
        return qq;
    }

    public String getSource() {
        return source;
    }

    public String getLogin_port() {
        return login_port;
    }

    public String getLogin_ip() {
        return login_ip;
    }

    public int getLogin_time() {
        return login_time;
    }

    public int getValidate_time() {
        return validate_time;
    }

    public int getIs_validate() {
        return is_validate;
    }

    public int getCreate_time() {
        return create_time;
    }

    public int getUpdate_time() {
        return update_time;
    }

    public String getWechat_name() {
        return wechat_name;
    }

    public int getWechat_is_bind() {
        return wechat_is_bind;
    }

    public UserGoldDTO getUserGold() {
        return userGold;
    }

    public static class UserGoldDTO implements Serializable {
        private int total;
        private int days;
        private int level;
        private int surplus;
        private Object profit;
    }

    /**
     * A process-wide cache of the current user. It is public, so assigning it directly replaces
     * the cache without updating the stored JSON.
     */
    public static User user;
    public static final String IS_LOGIN = "isLogin";
    public static final String USER_DATA = null;
    public static final String TOKEN = "token";

    /**
     * Returns null whenever the login flag is false, even if a cached user is still held.
     * Otherwise it parses the stored JSON when the cache is null and returns the cache on later
     * calls.
     */
    public static User getInstance() {
        if (!isLogin()){
            return null;
        } else if (user == null) {
            user = new Gson().fromJson(Sp.getSp().getString(USER_DATA, ""), User.class);
        }
        return user;
    }

    /**
     * Defaults to false, so preferences without the flag count as logged out.
     */
    public static boolean isLogin(){
        return Sp.getSp().getBoolean(IS_LOGIN,false);
    }

    /**
     * The cache is set before storage is written. commit writes synchronously and its boolean
     * result is not used here.
     */
    public static void putUser(User user){
        User.user = user;
        Sp.getSp().edit().putString(USER_DATA,new Gson().toJson(user)).putBoolean(IS_LOGIN,true).commit();
    }
    /**
     * Clears the token, the flag, the cached user and the stored JSON, so the next login never
     * sees the previous account.
     */
    public static void LogOut(){
        user = null;
        Sp.getSp().edit().putString(TOKEN,"").remove(USER_DATA).putBoolean(IS_LOGIN,false).commit();
    }
    /**
     * Writes the token and the flag but neither the cached user nor the stored JSON.
     */
    public static void login(String token){
        Sp.getSp().edit().putString(TOKEN, token).putBoolean(IS_LOGIN,true).commit();
    }

    /**
     * Returns an empty string while logged out, even if a token is still stored, and also when no
     * token was ever saved.
     */
    public static String getToken() {
        if (!isLogin()){
            return "";
        }
        return Sp.getSp().getString(TOKEN, "");
    }
}
