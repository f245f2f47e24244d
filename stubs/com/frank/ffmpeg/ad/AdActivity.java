// Stand-in for the ad SDK's screen base: no ad network is part of this build, so no ad is ever shown.
package com.frank.ffmpeg.ad;

import com.frank.ffmpeg.base.BaseActivity;

public abstract class AdActivity extends BaseActivity {

    /**
     * 横幅广告：没有广告可显示
     */
    protected void showBannerAd() {
    }

    /**
     * 插屏广告：没有广告可显示，直接当作广告已关闭
     */
    protected void showAdForPage() {
        onAdDismissed();
    }

    protected void onAdDismissed() {
    }
}
