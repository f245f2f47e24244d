/*
 * Home screen that routes each tool tile to its screen, showing an ad first where needed.
 * Settings, the source list and the works list open at once. The other tiles store their id in
 * selectedViewId and either show an ad or, when ads are suppressed, go straight to onAdDismissed.
 * That method opens a single-pick audio chooser, the concat screen or a video picker. Audio picked
 * this way returns through onActivityResult and is routed by the same stored id, and a picked
 * video goes to the extract screen.
 */
package com.frank.ffmpeg.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.doris.media.picker.model.MediaPickerParameter;
import com.doris.media.picker.result.MediaPickerResult;
import com.doris.media.picker.result.contract.MediaPickerContract;
import com.frank.ffmpeg.App;
import com.frank.ffmpeg.user.UserManager;
import com.frank.ffmpeg.ad.AdActivity;
import com.frank.ffmpeg.ad.AdConfig;
import com.frank.ffmpeg.util.CheckVersionUtils;
import com.frank.ffmpeg.util.FuncSwitchUtils;
import com.lucky.audioedit.R;

@SuppressLint("NonConstantResourceId")
public class MainActivity extends AdActivity {
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    private ActivityResultLauncher<MediaPickerParameter> pickerLauncher;
    /**
     * -1 means no tile has been chosen yet. It must be set before onAdDismissed or the result
     * handling runs, because both switch on it.
     */
    private int selectedViewId = -1;

    private void onMediaPicked(MediaPickerResult mediaPickerResult) {
        // A cancelled pick leaves the screen as it is. Only the first picked path is used.
        if (mediaPickerResult.isPicker()) {
            AudioExtractActivity.start(this, mediaPickerResult.getFirstPath());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        showBannerAd();

        UserManager.getInstance().refreshUserInfo();
        FuncSwitchUtils.getSwitchValue();
        CheckVersionUtils.checkAppVersion(integer -> null);
        // 注册MediaPicker
        pickerLauncher = registerForActivityResult(new MediaPickerContract(), this::onMediaPicked);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 8888 || resultCode != RESULT_OK || data == null) {
            return;
        }
        String filePath = data.getStringExtra("filePath");
        // Routes by the tile stored before the pick. Ids other than the four listed fall through
        // with no action, and a missing extra is passed on as null.
        switch (selectedViewId) {
            case R.id.iv1:
                AudioCutActivity.start(this, filePath);
                break;
            case R.id.iv3:
                AudioTransformActivity.start(this, filePath);
                break;
            case R.id.iv4:
                AudioSpeedActivity.start(this, filePath);
                break;
            case R.id.iv5:
                AudioMixMusicActivity.launch(this, filePath);
                break;
        }
    }

    @OnClick({R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4, R.id.iv5, R.id.iv6, R.id.iv7, R.id.iv8, R.id.ivSetting})
    public void onViewClick(View v) {
        if (v.getId() == R.id.ivSetting) {
            startActivity(new Intent(this, SettingActivity.class));
            return;
        } else if (v.getId() ==  R.id.iv7) {
            startActivity(new Intent(this, AudioSourceActivity.class));
            return;
        } else if (v.getId() ==  R.id.iv8) {
            AudioSourceActivity.startMyWorks(this);
            return;
        }

        // Stored so that both the screen opened after the ad and the result that later comes back
        // match the tapped tile.
        selectedViewId = v.getId();
        // With ads suppressed, the same routing runs at once without an ad.
        if (!AdConfig.adSuppressed) {
            showAdForPage();
        } else {
            onAdDismissed();
        }
    }

    @Override
    protected void onAdDismissed() {
        switch (selectedViewId) {
            case R.id.iv1: // 音频裁减
            case R.id.iv3: // 音频格式转换
            case R.id.iv4: // 音频变速
            case R.id.iv5: // 音频混音
                AudioSourceActivity.startSinglePickMode(this);
                break;
            case R.id.iv2: // 音频拼接
                startActivity(new Intent(this, AudioConcatActivity.class));
                break;
            case R.id.iv6: // 视频提取
                pickerLauncher.launch(App.getInstance().getPickerParameter().video());
                break;
        }
    }
}
