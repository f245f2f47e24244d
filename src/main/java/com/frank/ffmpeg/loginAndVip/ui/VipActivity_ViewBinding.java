/*
 * Binds VipActivity to its layout: each view is looked up by id in the source view, cast where its
 * field needs a narrower type, and stored in the activity's field. Every clickable view, plus
 * submit and readRule, which have no field, gets a listener that forwards to viewClick, where the
 * id tells them apart. All lookups happen once, in the constructor.
 */
package com.frank.ffmpeg.loginAndVip.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lucky.audioedit.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class VipActivity_ViewBinding implements Unbinder {
    /**
     * Must run on the UI thread, as it sets listeners on views.
     */
    @UiThread
    public VipActivity_ViewBinding(VipActivity target, View source) {
        // findRequiredViewAsType throws IllegalStateException, naming the field through the given
        // text, when the id is missing from source, so a layout without any of these ids fails at
        // binding time instead of later.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        View view;
        // The lookup text names both the field and viewClick, so a failure message says which
        // binding broke.
        view = Utils.findRequiredView(source, R.id.vipLayout1, "field 'vip1' and method 'viewClick'");
        target.vip1 = view;
        // DebouncingOnClickListener ignores further clicks until a task it posts to the view
        // re-enables them, and that flag is shared by all such listeners, so a quick double tap,
        // say on submit, runs viewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
        target.name1 = Utils.findRequiredViewAsType(source, R.id.name1, "field 'name1'", TextView.class);
        target.price1 = Utils.findRequiredViewAsType(source, R.id.price1, "field 'price1'", TextView.class);
        target.originalPrice1 = Utils.findRequiredViewAsType(source, R.id.originalPrice1, "field 'originalPrice1'", TextView.class);
        View view2;
        view2 = Utils.findRequiredView(source, R.id.vipLayout2, "field 'vip2' and method 'viewClick'");
        target.vip2 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
        target.name2 = Utils.findRequiredViewAsType(source, R.id.name2, "field 'name2'", TextView.class);
        target.price2 = Utils.findRequiredViewAsType(source, R.id.price2, "field 'price2'", TextView.class);
        target.originalPrice2 = Utils.findRequiredViewAsType(source, R.id.originalPrice2, "field 'originalPrice2'", TextView.class);
        View view3;
        view3 = Utils.findRequiredView(source, R.id.vipLayout3, "field 'vip3' and method 'viewClick'");
        target.vip3 = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
        target.name3 = Utils.findRequiredViewAsType(source, R.id.name3, "field 'name3'", TextView.class);
        target.price3 = Utils.findRequiredViewAsType(source, R.id.price3, "field 'price3'", TextView.class);
        target.originalPrice3 = Utils.findRequiredViewAsType(source, R.id.originalPrice3, "field 'originalPrice3'", TextView.class);
        // Plain text fields with no listener; the activity only writes their text.
        target.payPrice = Utils.findRequiredViewAsType(source, R.id.payPrice, "field 'payPrice'", TextView.class);
        target.vipDes = Utils.findRequiredViewAsType(source, R.id.vipDes, "field 'vipDes'", TextView.class);
        target.priceDesc2 = Utils.findRequiredViewAsType(source, R.id.priceDesc2, "field 'priceDesc2'", TextView.class);
        target.priceDesc3 = Utils.findRequiredViewAsType(source, R.id.priceDesc3, "field 'priceDesc3'", TextView.class);
        View view4;
        view4 = Utils.findRequiredView(source, R.id.tvBuyNowAgree, "field 'tvBuyNowAgree' and method 'viewClick'");
        // Found once as a plain View for the listener, then cast for the TextView field; payWechat
        // and payAli follow the same pattern with ImageView.
        target.tvBuyNowAgree = Utils.castView(view4, R.id.tvBuyNowAgree, "field 'tvBuyNowAgree'", TextView.class);
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
        View view1;
        view1 = Utils.findRequiredView(source, R.id.payWechat, "field 'payWechat' and method 'viewClick'");
        target.payWechat = Utils.castView(view1, R.id.payWechat, "field 'payWechat'", ImageView.class);
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
        View view6;
        view6 = Utils.findRequiredView(source, R.id.payAli, "field 'payAli' and method 'viewClick'");
        target.payAli = Utils.castView(view6, R.id.payAli, "field 'payAli'", ImageView.class);
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
        View view5;
        // Only the click is wired, as the activity keeps no field for this view.
        view5 = Utils.findRequiredView(source, R.id.submit, "method 'viewClick'");
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
        View view7;
        view7 = Utils.findRequiredView(source, R.id.readRule, "method 'viewClick'");
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
    }

    /**
     * The binding keeps no reference to the target or its views, so there is nothing to release.
     */
    @Override
    public void unbind() {
    }
}
