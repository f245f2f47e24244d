/*
 * Shows a consent dialog whose message text has two tappable, colored ranges that open
 * PrivacyActivity with mode 1 or 0. showPrivacy reads the boolean "first" from the "LuckyPrivacy"
 * preferences and builds and shows the dialog only while it is still true, which is its default.
 * Accepting writes false, so later showPrivacy calls skip the dialog; declining writes nothing, so
 * the dialog comes back on the next call. Either button calls the matching listener method and
 * then dismisses.
 */
package com.frank.ffmpeg.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.frank.ffmpeg.activity.PrivacyActivity;
import com.lucky.audioedit.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

public class PrivacyDialog extends Dialog {

    private TextView negtiveBn;
    private QMUIAlphaImageButton positiveBn;

    private TextView messageTv;

    /**
     * Must be non-null, since both button handlers call it without a check.
     */
    public OnClickBottomListener onClickBottomListener;

    public PrivacyDialog(Context context, OnClickBottomListener onClickBottomListener) {
        super(context, R.style.CustomDialog);
        this.onClickBottomListener = onClickBottomListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_dialog_layout);
        // With both flags off, neither an outside tap nor the back key closes the dialog, so it
        // ends only through one of the two buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        refreshView();
        initEvent();
    }

    @Override
    public void show() {
        // The first super.show() runs onCreate, which looks up messageTv, so refreshing after it
        // finds messageTv set.
        super.show();
        refreshView();
    }

    private void initEvent() {
        positiveBn.setOnClickListener(v -> confirmPrivacy(v));
        negtiveBn.setOnClickListener(v -> declinePrivacy(v));
    }

    private void confirmPrivacy(View v) {
        // apply() writes to disk later, but the in-memory value is false at once, so a showPrivacy
        // call right after already returns false.
        getContext().getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE).edit().putBoolean("first", false).apply();
        onClickBottomListener.onPositiveClick();
        dismiss();
    }

    private void declinePrivacy(View v) {
        onClickBottomListener.onNegtiveClick();
        dismiss();
    }

    private void initView() {
        negtiveBn = findViewById(R.id.negtive);
        positiveBn = findViewById(R.id.positive);
        messageTv = findViewById(R.id.message);
    }

    private void refreshView() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("(1)《隐私政策》中我们如何收集和使用您的个人信息。\n(2)《隐私政策》中我们如何共享、转让、公开披露您的个人信息。\n用户协议和隐私政策说明：\n阅读完整的《用户协议》和《隐私政策》了解详情信息内容。");

        // Opens the user agreement page
        ClickableSpan agreementClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.start(getContext(), 1);
            }
        };

        // Opens the privacy policy page
        ClickableSpan privacyClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.start(getContext(), 0);
            }
        };

        // Offsets are character indices into the text appended above, end exclusive; changing that
        // text shifts which characters become links.
        spannableStringBuilder.setSpan(agreementClick, 78, 82, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(privacyClick, 85, 89, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageTv.setText(spannableStringBuilder);
        // Two color span objects are needed, because setting one span object again on a Spannable
        // moves it instead of adding a second copy.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#6295FF"));
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#6295FF")), 78, 82, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(foregroundColorSpan, 85, 89, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpans.
        messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        messageTv.setText(spannableStringBuilder);
    }

    /**
     * Returns true when the dialog was shown, so the caller can wait for the listener; false means
     * "first" was already cleared by an earlier accept.
     */
    public static boolean showPrivacy(Context context, OnClickBottomListener onClickBottomListener) {
        boolean first = context.getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE).getBoolean("first", true);
        if(first) {
            new PrivacyDialog(context, onClickBottomListener).show();
        }
        return first;
    }

    public interface OnClickBottomListener{
        void onPositiveClick();
        void onNegtiveClick();
    }
}
