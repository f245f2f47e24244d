/*
 * Membership configuration response: a status code, a WeChat app-pay switch and the list of
 * purchasable plans. The list starts as an empty list rather than null.
 */
package com.frank.ffmpeg.loginAndVip.model;

import java.util.ArrayList;
import java.util.List;

public class VipConfigModel {
    private int code;
    private int isWechatAppPay;
    private List<VipGoodsModel> obj = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public int getIsWechatAppPay() {
        return isWechatAppPay;
    }

    public List<VipGoodsModel> getObj() {
        return obj;
    }
}
