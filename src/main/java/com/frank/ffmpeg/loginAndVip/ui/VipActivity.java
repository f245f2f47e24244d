/*
 * Runs the membership purchase screen: it fetches the price list from the server, fills three
 * fixed plan cards matched by product name, lets the user pick a plan and a payment channel, and
 * opens a payment screen with an order URL. The chosen plan lives in selectedProductName, and
 * findSelectedGoods brings selectedGoods in line with it after each load or card tap. init has to
 * run before anything else, since it registers payLauncher and starts the first load. A RESULT_OK
 * payment result refreshes the user, and a later UserEvent that finds the user a member closes the
 * screen with RESULT_OK.
 */
package com.frank.ffmpeg.loginAndVip.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import butterknife.BindView;
import butterknife.OnClick;

import com.frank.ffmpeg.ad.AdConfig;
import com.frank.ffmpeg.user.UserManager;
import com.frank.ffmpeg.activity.PrivacyActivity;
import com.frank.ffmpeg.base.BaseActivity;
import com.frank.ffmpeg.loginAndVip.model.User;
import com.frank.ffmpeg.loginAndVip.model.UserEvent;
import com.frank.ffmpeg.loginAndVip.model.UserRefreshEvent;
import com.frank.ffmpeg.loginAndVip.model.VipConfigModel;
import com.frank.ffmpeg.loginAndVip.model.VipGoodsModel;
import com.frank.ffmpeg.util.Utils;
import com.lucky.audioedit.R;
import com.qmuiteam.qmui.qqface.QMUIQQFaceView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.observers.DisposableObserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

/**
 * Silences lint for the switch over R.id values in viewClick and for display text built by string
 * concatenation.
 */
@SuppressLint({"NonConstantResourceId", "SetTextI18n"})
public class VipActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    // Slot 1 is always the 永久会员 plan, slot 2 年度会员 and slot 3 月度会员; viewClick, showGoods and
    // startPay all rely on this mapping, so the three must change together.
    @BindView(R.id.vipLayout1)
    View vip1;
    @BindView(R.id.vipLayout2)
    View vip2;
    @BindView(R.id.vipLayout3)
    View vip3;

    @BindView(R.id.vipDes)
    TextView vipDes;
    @BindView(R.id.price1)
    TextView price1;
    @BindView(R.id.price2)
    TextView price2;
    @BindView(R.id.price3)
    TextView price3;

    // List prices; init sets the strike-through flag on their paints, so the text that showGoods
    // sets later is drawn crossed out.
    @BindView(R.id.originalPrice1)
    TextView originalPrice1;
    @BindView(R.id.originalPrice2)
    TextView originalPrice2;
    @BindView(R.id.originalPrice3)
    TextView originalPrice3;

    @BindView(R.id.name1)
    TextView name1;
    @BindView(R.id.name2)
    TextView name2;
    @BindView(R.id.name3)
    TextView name3;

    //传递选中或者默认的支付金额数据
    @BindView(R.id.payPrice)
    TextView payPrice;

    // The images of these two views only show the chosen channel; the choice itself is kept in
    // useWechatPay.
    @BindView(R.id.payWechat)
    ImageView payWechat;
    @BindView(R.id.payAli)
    ImageView payAli;
    //每天价格
    @BindView(R.id.priceDesc2)
    TextView priceDesc2;
    @BindView(R.id.priceDesc3)
    TextView priceDesc3;

    // Its selected state serves as the agreement checkbox: each tap flips it in viewClick, and
    // submit refuses to pay while it is off.
    @BindView(R.id.tvBuyNowAgree)
    TextView tvBuyNowAgree;

    // Static, so it is shared by all instances; it feeds only the four-digit part of order codes.
    private static final SecureRandom ORDER_RANDOM = new SecureRandom();

    // Goods of the last successful non-empty response; each such response replaces the list in
    // full. selectedGoods is picked from it by name and stays null until a match is found, and
    // startPay reads its id.
    private final ArrayList<VipGoodsModel> goodsList = new ArrayList<>();
    //选中的商品名
    private String selectedProductName;
    //选中的商品
    private VipGoodsModel selectedGoods;

    private int wechatAppPay;
    //默认使用微信支付
    private boolean useWechatPay = true;

    // Opens either payment screen; whatever that screen returns is passed to onPayResult.
    private ActivityResultLauncher<Intent> payLauncher;

    @Override
    protected int getLayoutId() {
        return R.layout.login_vipactivity;
    }

    // When entered through here, the screen opens only for a logged-in user; anyone else gets
    // LoginMiddleActivity instead.
    public static void start(Context context) {
        if (UserManager.getInstance().isLoggedIn()) {
            context.startActivity(new Intent(context, VipActivity.class));
        } else {
            LoginMiddleActivity.start(context, false);
        }
    }

    @Override
    protected void init() {
        setStatusBarFullTransparent();
        topBar.setTitle("会员中心");
        vipDes.setText(getString(R.string.app_name) + "会员");
        // The first child of the title container is cast to QMUIQQFaceView to recolor the title; a
        // child of another type there would throw ClassCastException.
        QMUIQQFaceView textView = (QMUIQQFaceView) topBar.getTopBar().getTitleContainerView().getChildAt(0);
        textView.setTextColor(getResources().getColor(R.color.colorWhite));

        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);
        Button textBtn = topBar.addRightTextButton("购买须知", R.id.topbar_right_btn);
        textBtn.setTextColor(Color.parseColor("#FF8D1D"));
        textBtn.setOnClickListener(this::onRuleClick);

        // The lifetime plan is the default, matching vip1's selected state below; showGoods uses
        // this name to fill payPrice once goods arrive.
        selectedProductName = "永久会员";
        vip1.setSelected(true);

        //加中间横线
        originalPrice1.getPaint().setFlags(originalPrice1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        originalPrice2.getPaint().setFlags(originalPrice2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        originalPrice3.getPaint().setFlags(originalPrice3.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


        // Registered in init because AndroidX requires registration before the activity is
        // started; a later registerForActivityResult call throws IllegalStateException.
        payLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onPayResult);
        // Called last, after every view is set up, since its callbacks write into those views.
        loadVipGoods();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onRuleClick(View view) {
        PrivacyActivity.start(this, 2);
    }

    // Only RESULT_OK triggers a refresh; any other result leaves the screen unchanged. The loading
    // view stays up until doUserRefreshEvent hides it.
    private void onPayResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            showLoading("");
            UserManager.getInstance().refreshUserInfo();
        }
    }

    // Exit closes the whole screen, since without goods there is nothing to buy.
    private void onExitDialogClick(QMUIDialog dialog, int dialogAction) {
        dialog.dismiss();
        finish();
    }

    // Retrying calls loadVipGoods() again, and the goods that arrive replace those in goodsList.
    private void onRetryDialogClick(QMUIDialog dialog, int dialogAction) {
        dialog.dismiss();
        loadVipGoods();
    }

    //查找选中的商品
    private void findSelectedGoods() {
        // Scans the whole list without stopping, so with duplicate names the last match wins; when
        // nothing matches, selectedGoods keeps its earlier value, which may be null.
        for (VipGoodsModel vip : goodsList) {
            if (TextUtils.equals(vip.getProductName(), selectedProductName)) {
                selectedGoods = vip;
            }
        }
    }

    // A single handler for every bound click, told apart by view id; VipActivity_ViewBinding wires
    // these ids, including submit and readRule, which have no fields.
    @OnClick({R.id.vipLayout1, R.id.vipLayout2, R.id.vipLayout3, R.id.payWechat, R.id.payAli, R.id.submit, R.id.readRule, R.id.tvBuyNowAgree})
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.vipLayout1:
                selectedProductName = "永久会员";
                //找到对应的商品
                findSelectedGoods();

                // Reuses the text already shown in price1 rather than the goods price, so it
                // matches the format showGoods writes; a price of 98 gives 支付¥98开通永久会员.
                payPrice.setText("支付" + price1.getText() + "开通" + "永久会员");

                vip1.setSelected(true);
                vip2.setSelected(false);
                vip3.setSelected(false);

                // The chosen card gets a checked background and the other two the normal one;
                // cards 2 and 3 use login_vip_price_check1 when chosen.
                vip1.setBackgroundResource(R.mipmap.login_vip_price_check);
                vip2.setBackgroundResource(R.mipmap.login_vip_price_normal);
                vip3.setBackgroundResource(R.mipmap.login_vip_price_normal);
                break;
            case R.id.vipLayout2:
                selectedProductName = "年度会员";
                //找到对应的商品
                findSelectedGoods();

                payPrice.setText("支付" + price2.getText() + "开通" + "年度会员");

                vip1.setSelected(false);
                vip2.setSelected(true);
                vip3.setSelected(false);

                vip1.setBackgroundResource(R.mipmap.login_vip_price_normal);
                vip2.setBackgroundResource(R.mipmap.login_vip_price_check1);
                vip3.setBackgroundResource(R.mipmap.login_vip_price_normal);
                break;
            case R.id.vipLayout3:
                selectedProductName = "月度会员";
                //找到对应的商品
                findSelectedGoods();

                payPrice.setText("支付" + price3.getText() + "开通" + "月度会员");

                vip1.setSelected(false);
                vip2.setSelected(false);
                vip3.setSelected(true);

                vip1.setBackgroundResource(R.mipmap.login_vip_price_normal);
                vip2.setBackgroundResource(R.mipmap.login_vip_price_normal);
                vip3.setBackgroundResource(R.mipmap.login_vip_price_check1);
                break;
            case R.id.payWechat:
                useWechatPay = true;
                payWechat.setImageResource(R.mipmap.login_vip_wechat_pay_sel);
                payAli.setImageResource(R.mipmap.login_vip_ali_pay_nor);
                break;
            case R.id.payAli:
                useWechatPay = false;
                payWechat.setImageResource(R.mipmap.login_vip_wechat_pay_nor);

                payAli.setImageResource(R.mipmap.login_vip_ali_pay_sel);
                break;
            case R.id.submit:
                //判断是否是VIP
                if (UserManager.getInstance().isVip()) {
                    showInfoTip(topBar, "您已经是会员了");
                    return;
                }
                if (!tvBuyNowAgree.isSelected()) {
                    showInfoTip(tvBuyNowAgree, "请先阅读并同意购买须知");
                    return;
                }
                // Null or empty when no loaded goods carry the selected name, for example before
                // the first load succeeds.
                String price = getSelectedPrice();
                if (price == null || price.isEmpty()) {
                    showErrorTip(topBar, "会员数据加载失败");
                    return;
                }
                //判断是否使用微信支付
                if (useWechatPay) {
                    // The type string goes into the URL's type parameter and, in startPay, decides
                    // which payment screen opens.
                    startPay(price, "wxpay");
                } else {
                    startPay(price, "alipay");
                }
                break;
            case R.id.readRule:
                PrivacyActivity.start(this, 2);
                break;
            case R.id.tvBuyNowAgree:
                tvBuyNowAgree.setSelected(!tvBuyNowAgree.isSelected());
                break;
        }
    }

    // Builds the order URL from the selected plan, the current user and a fresh order code, then
    // launches the screen picked by payType through payLauncher, so the result reaches
    // onPayResult. The display name is the card's name text plus the app name, e.g. 年度会员-AppName,
    // and the remark appends -v122, giving 年度会员-AppName-v122. A logged-in user is required, since
    // its name and id go into the URL.
    private void startPay(String price, String payType) {
        String messsage = getString(R.string.app_name);
        //name,每个产品一个
        String name;
        // Any name other than the first two, null included, falls through to the monthly card.
        if ("永久会员".equals(selectedProductName)) {
            name = name1.getText().toString() + "-" + messsage;
        } else if ("年度会员".equals(selectedProductName)) {
            name = name2.getText().toString() + "-" + messsage;
        } else {
            name = name3.getText().toString() + "-" + messsage;
        }
        //每个产品一个
        String remark = name + "-v122";
        //appid:每个产品一个
        User user = UserManager.getInstance().getUser();
        // Texts that may hold URL delimiters are encoded. The order code, product and user identify
        // the purchase, and "type" picks the payment channel on the server side.
        String url =
                "https://www.pay.example/m/orderApi/viewNew?code=" + buildOrderNo()
                        + "&name=" + Uri.encode(name)
                        + "&remark=" + Uri.encode(remark)
                        + "&appid=" + "YOUR_APP_ID"
                        + "&username=" + Uri.encode(user.getUsername())
                        + "&userid=" + user.getId()
                        + "&vipPriceId=" + selectedGoods.id
                        + "&bsVipRetentionId=-1"
                        + "&type=" + payType;
        if ("wxpay" == payType) {
            payLauncher.launch(WechatPayActivity.createIntent(mContext, url));
        } else {
            payLauncher.launch(AliPayActivity.createIntent(mContext, url));
        }
    }

    // Fills each card from the goods whose name matches its fixed slot and ignores other names, so
    // a slot without a match keeps its earlier text. Then payPrice is rebuilt for the current
    // choice from the price views just written.
    private void showGoods() {
        for (int i = 0, size = goodsList.size(); i < size; i++) {
            VipGoodsModel vip = goodsList.get(i);
            switch (vip.getProductName()) {
                case "永久会员":
                    name1.setText(vip.getProductName());

                    price1.setText("¥" + vip.getProductPrice());
                    originalPrice1.setText("¥" + vip.getProductOriginalPrice());

                    break;
                case "年度会员":
                    name2.setText(vip.getProductName());

                    price2.setText("¥" + vip.getProductPrice());
                    originalPrice2.setText("¥" + vip.getProductOriginalPrice());
                    // The per-day price divides the yearly price by 365, and the monthly one below
                    // by 30, passing 2 as the last argument; a price that is not a number makes
                    // parseDouble throw NumberFormatException.
                    priceDesc2.setText(Utils.div(Double.parseDouble(vip.getProductPrice()), 365, 2) + "/天");
                    break;
                case "月度会员":
                    name3.setText(vip.getProductName());

                    price3.setText("¥" + vip.getProductPrice());
                    originalPrice3.setText("¥" + vip.getProductOriginalPrice());
                    priceDesc3.setText(Utils.div(Double.parseDouble(vip.getProductPrice()), 30, 2) + "/天");
                    break;
            }
        }

        // selectedProductName is set in init, so it is non-null here; a name outside the three
        // cases leaves payPrice as it was.
        switch (selectedProductName) {
            case "永久会员":
                payPrice.setText("支付" + price1.getText() + "开通" + "永久会员");
                break;
            case "年度会员":
                payPrice.setText("支付" + price2.getText() + "开通" + "年度会员");
                break;
            case "月度会员":
                payPrice.setText("支付" + price3.getText() + "开通" + "月度会员");
                break;
        }
    }

    private String buildOrderNo() {
        // nextInt(9000) returns 0 to 8999, so randStr always has four digits, from 1000 to 9999.
        int randStr = 1000 + ORDER_RANDOM.nextInt(9000);
        // A code reads like <current millis>_4821_<channel string>; two codes from the same
        // millisecond differ only if their random parts do.
        return System.currentTimeMillis() + "_" + randStr + "_" + getString(R.string.channel);
    }

    // Returns the first match, whereas findSelectedGoods keeps the last; returns null when nothing
    // matches, including when the list is empty.
    private String getSelectedPrice() {
        for (int i = 0; i < goodsList.size(); i++) {
            VipGoodsModel vip = goodsList.get(i);
            if (selectedProductName.equals(vip.getProductName())) {
                return vip.getProductPrice();
            }
        }
        return null;
    }

    // The key field is a placeholder. The goods of a response replace those of an earlier one.
    private void loadVipGoods() {
        showLoading("请稍后...");
        RxHttpFormParam post = RxHttp.postForm("api/queryVipPriceByKey");
        post.add("key", "YOUR_WECHAT_APP_ID");
        // RxLife.to(this) ties the request to this activity's lifecycle, so it is disposed when
        // the activity is destroyed and the callbacks below do not touch dead views.
        post.toObservable(VipConfigModel.class)
                .to(RxLife.to(this))
                .subscribe(new DisposableObserver<VipConfigModel>() {
                    @Override
                    public void onNext(VipConfigModel obj) {
                        // Codes other than 200 show the fail dialog too; loading is hidden either
                        // way.
                        if (obj.getCode() == 200) {
                            wechatAppPay = obj.getIsWechatAppPay();
                            List<VipGoodsModel> list = obj.getObj();
                            // The fail dialog shows whenever the count is not three.
                            if (!list.isEmpty()) {
                                // Clearing first means the size check below counts only this
                                // response, so a retry cannot double the list.
                                goodsList.clear();
                                goodsList.addAll(list);
                                //找到对应的商品
                                findSelectedGoods();
                                //判断永久，年度，月度
                                if (goodsList.size() == 3) {
                                    showGoods();
                                } else {
                                    //显示无数据对话框
                                    showLoadFailDialog();
                                }
                            } else {
                                //显示无数据对话框
                                showLoadFailDialog();
                            }
                        } else {
                            //显示无数据对话框
                            showLoadFailDialog();
                        }
                        //隐藏进度条
                        hideLoading();
                    }

                    // Network and parse failures land here and get the same dialog as a bad
                    // response.
                    @Override
                    public void onError(Throwable e) {
                        //隐藏进度条
                        hideLoading();
                        //显示无数据对话框
                        showLoadFailDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // Delivered on the main thread, as the toast and finish need. It ignores events while the user
    // is not a member; on membership it turns off ads through the shared AdConfig flag and hands
    // RESULT_OK to the caller before closing.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doUserEvent(UserEvent event) {
        if (UserManager.getInstance().isVip()) {
            Toast.makeText(this, "会员开通成功", Toast.LENGTH_SHORT).show();
            //关闭广告
            AdConfig.adEnabled = false;
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doUserRefreshEvent(UserRefreshEvent event) {
        // Hides the loading view shown by onPayResult, whatever the refresh outcome; closing the
        // screen is left to doUserEvent.
        hideLoading();
    }

    // Not cancelable, so back and outside taps do nothing; the user must choose exit, which closes
    // the screen, or retry, which reloads.
    private void showLoadFailDialog() {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("会员数据加载失败")
                .setCancelable(false)
                .addAction("退出", this::onExitDialogClick)
                .addAction(0, "重试", this::onRetryDialogClick)
                .create(R.style.QMUI_Dialog)
                .show();
    }
}
