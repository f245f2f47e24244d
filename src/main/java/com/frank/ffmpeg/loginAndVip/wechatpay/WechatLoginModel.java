/*
 * Fields read from the token response: the user's openid and the access token.
 */
package com.frank.ffmpeg.loginAndVip.wechatpay;

/**
 * 微信 sns/oauth2/access_token 的返回
 */
public class WechatLoginModel {
    public String openid;
    public String access_token;
}
