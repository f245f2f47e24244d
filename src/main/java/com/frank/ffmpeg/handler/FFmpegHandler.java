/*
 * Runs FFmpeg command lines through FFmpegCmd on a new thread and reports through the given
 * Handler, so the messages are handled on that Handler's thread. Each call starts its own thread,
 * so two calls are not queued behind each other.
 */
package com.frank.ffmpeg.handler;

import android.os.Handler;

import com.frank.ffmpeg.FFmpegCmd;

import java.util.Collections;
import java.util.List;

/**
 * 在工作线程依次执行 FFmpeg 命令：开始时发 9012，全部结束（或某条失败）后发 1112，arg1 为最后的退出码
 */
public class FFmpegHandler {

    public static final int MSG_BEGIN = 9012;
    public static final int MSG_FINISH = 1112;

    private final Handler mHandler;

    public FFmpegHandler(Handler handler) {
        this.mHandler = handler;
    }

    public void executeFFmpegCmd(String[] commandLine) {
        executeFFmpegCmds(Collections.singletonList(commandLine));
    }

    public void executeFFmpegCmds(List<String[]> commandList) {
        new Thread(() -> {
            mHandler.sendEmptyMessage(MSG_BEGIN);
            int result = 0;
            for (String[] command : commandList) {
                result = FFmpegCmd.execute(command);
                // A non-zero exit code stops the batch and is the one reported; an empty list
                // finishes with 0.
                if (result != 0) {
                    break;
                }
            }
            mHandler.obtainMessage(MSG_FINISH, result, 0).sendToTarget();
        }).start();
    }
}
