/*
 * Base for the app's screens. onCreate inflates the layout a subclass names, binds views with
 * ButterKnife, registers with EventBus only when the class has a @Subscribe method, and only then
 * calls init, so init can use bound fields. onDestroy reverses this by dismissing the loading
 * dialog, unregistering and unbinding. The class also provides one loading dialog, tip dialogs
 * that close by themselves, toasts, a transparent status bar, and a hook for returning from the
 * system permission page.
 */
package com.frank.ffmpeg.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import f.e.a.PermissionRequest;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Same object as this, set in onCreate before init runs.
     */
    protected Context mContext;
    private Unbinder unbinder;
    /**
     * At most one loading dialog exists at a time: showLoading dismisses the previous one first,
     * and hideLoading clears the field.
     */
    private QMUITipDialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract void init();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        // EventBus.register throws for a class without subscriber methods, so plain screens are
        // not registered.
        if (hasSubscriber()) {
            EventBus.getDefault().register(this);
        }
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a loading dialog from outliving its window when the screen closes
        // during work.
        hideLoading();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        unbinder.unbind();
    }

    private boolean hasSubscriber() {
        // getMethods returns only public methods, including inherited ones, so a public subscriber
        // in a superclass counts but a non-public @Subscribe method is not found.
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }

    public void showLoading(String text) {
        hideLoading();
        // create(false) makes the dialog not cancelable, so it stays until hideLoading or
        // onDestroy.
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(text)
                .create(false);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showTip(View view, String text) {
        showTipDialog(view, QMUITipDialog.Builder.ICON_TYPE_NOTHING, text);
    }

    public void showInfoTip(View view, String text) {
        showTipDialog(view, QMUITipDialog.Builder.ICON_TYPE_INFO, text);
    }

    public void showWarningTip(View view, String text) {
        showTipDialog(view, QMUITipDialog.Builder.ICON_TYPE_INFO, text);
    }

    public void showErrorTip(View view, String text) {
        showTipDialog(view, QMUITipDialog.Builder.ICON_TYPE_FAIL, text);
    }

    private void showTipDialog(View view, int iconType, String text) {
        QMUITipDialog tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(iconType)
                .setTipWord(text)
                .create();
        tipDialog.show();
        // The view only supplies a message queue; the dialog closes 1500 ms later whatever the
        // view shows.
        view.postDelayed(tipDialog::dismiss, 1500);
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 状态栏全透明
     */
    protected void setStatusBarFullTransparent() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only PermissionRequest's request code triggers the hook; other results are left to
        // subclass overrides.
        if (requestCode == PermissionRequest.REQUEST_CODE) {
            turnSystemPermissionBack();
        }
    }

    /**
     * 从系统权限设置页返回
     */
    protected void turnSystemPermissionBack() {
    }

    /**
     * Empty default, so click handlers such as SettingActivity's override a common method.
     */
    public void onViewClick(View view) {
    }
}
