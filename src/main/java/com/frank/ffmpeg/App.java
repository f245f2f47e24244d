/*
 * Prepares shared state when the process starts: it records the singleton, initialises the LitePal
 * database and the update helper, creates the work, output and audio folders under the app's
 * external files directory, and copies the bundled background tracks into the work folder. Other
 * code reaches this object through getInstance or getContext, and the folder getters return null
 * until onCreate has run. Server addresses come from system properties, with built-in defaults.
 */
package com.frank.ffmpeg;

import android.app.Application;
import android.content.Context;

import com.doris.media.picker.model.MediaPickerParameter;
import com.frank.ffmpeg.util.FileUtil;

import org.litepal.LitePal;

import java.io.File;
import java.io.IOException;

import update.UpdateAppUtils;

public class App extends Application {

    private static App instance;

    /**
     * 背景音乐素材，启动时从 assets 复制到工作目录
     */
    private static final String[] BG_MUSICS = {"wenxin.mp3", "huankuai.mp3", "zhenhan.mp3", "jingsong.mp3"};

    private String workDir;
    private String outputDir;
    private String audioPath;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LitePal.initialize(this);
        UpdateAppUtils.init(this);
        File root = getExternalFilesDir(null);
        workDir = makeDir(root, "work");
        outputDir = makeDir(root, "output");
        audioPath = makeDir(root, "audio");
        for (String name : BG_MUSICS) {
            // workDir already ends with a slash from makeDir, so plain concatenation yields a file
            // inside the folder, such as .../work/wenxin.mp3.
            copyAsset(name, new File(workDir + name));
        }
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * 服务器地址，默认是代码中的地址；-Dserver.url 指向别的服务器
     */
    public static String getServerUrl() {
        return System.getProperty("server.url", "http://203.0.113.10/");
    }

    /**
     * 微信开放平台接口地址；-Dwechat.url 指向别的服务器
     */
    public static String getWechatUrl() {
        return System.getProperty("wechat.url", "https://api.weixin.qq.com/");
    }

    public String getWorkDir() {
        return workDir;
    }

    public String getOutputDir() {
        return outputDir;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public MediaPickerParameter getPickerParameter() {
        return new MediaPickerParameter();
    }

    private static String makeDir(File root, String name) {
        File dir = new File(root, name);
        dir.mkdirs();
        // The trailing slash lets callers append a file name directly, as onCreate does for the
        // background tracks.
        return dir.getAbsolutePath() + "/";
    }

    private void copyAsset(String name, File target) {
        // An existing file is kept, so each track is copied only on first start or after the file
        // is removed; an IOException is printed and the file stays absent.
        if (target.exists()) {
            return;
        }
        try {
            FileUtil.copy(getAssets().open(name), target.getPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
