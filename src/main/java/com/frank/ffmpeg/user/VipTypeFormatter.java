/*
 * Maps the vipType code to a display name; null or any unlisted code falls back to the generic
 * member label.
 */
package com.frank.ffmpeg.user;

/**
 * 会员类型名称："0" 永久，"1" 年度，"2" 月度
 */
public class VipTypeFormatter {

    public static String format(String vipType) {
        if ("0".equals(vipType)) {
            return "永久会员";
        } else if ("1".equals(vipType)) {
            return "年度会员";
        } else if ("2".equals(vipType)) {
            return "月度会员";
        }
        return "会员";
    }
}
