package com.frank.ffmpeg.loginAndVip.wechatpay;

/**
 * 微信 sns/userinfo 的返回；出错时 errcode 非空
 */
public class WechatUserInfo {
    /**
     * Null on success; any value marks an error response.
     */
    public String errcode;
    public String openid;
    public String nickname;
}
