/*
 * One purchasable membership plan. Prices stay as received, as strings; id is a public field, and
 * the other fields are read through getters.
 */
package com.frank.ffmpeg.loginAndVip.model;

public class VipGoodsModel {
    public int id;
    private String productName;
    private String productPrice;
    private String productOriginalPrice;

    public String getProductName() {
        return productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getProductOriginalPrice() {
        return productOriginalPrice;
    }
}
