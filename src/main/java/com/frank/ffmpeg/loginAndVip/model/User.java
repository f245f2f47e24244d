/*
 * Account data received from the server and stored as JSON by UserManager. The password is the
 * only field with a setter; UserManager uses it to carry the local password onto a refreshed
 * record.
 */
package com.frank.ffmpeg.loginAndVip.model;

/**
 * loginType "1" 账号密码登录，"2" 微信登录；isVip 1 为会员；vipType "0" 永久
 */
public class User {
    private int id;
    private String username;
    private String nickName;
    private String password;
    private String loginType;
    /**
     * UserManager.isVip compares this with 1.
     */
    private int isVip;
    /**
     * VipTypeFormatter turns this code into a display name.
     */
    private String vipType;
    private String vipDay;

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLoginType() {
        return loginType;
    }

    public int getIsVip() {
        return isVip;
    }

    public String getVipType() {
        return vipType;
    }

    public String getVipDay() {
        return vipDay;
    }
}
