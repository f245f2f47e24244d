/*
 * Builds argument arrays of the kind FFmpegHandler passes to FFmpegCmd.execute. Each array starts
 * with "ffmpeg" and "-y", so an existing target file is overwritten without a prompt. The builders
 * only assemble strings and do not check that any file exists.
 */
package com.frank.ffmpeg.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * FFmpeg 命令行参数
 */
public class FFmpegUtil {

    /**
     * 音频转码，输出格式由目标文件后缀决定（mp3、m4a、wav、aac）
     */
    public static String[] transformAudio(String srcFile, String targetFile) {
        // -vn drops any video stream, so only audio reaches the target.
        return new String[]{"ffmpeg", "-y", "-i", srcFile, "-vn", targetFile};
    }

    /**
     * 音频剪切
     *
     * @param startTime 起始秒
     * @param duration  时长（秒）
     */
    public static String[] cutAudio(String srcFile, int startTime, int duration, String targetFile) {
        // Placing -ss after -i makes FFmpeg decode from the start and seek exactly; for example,
        // 30 and 15 keep seconds 30 to 45 of the source.
        return new String[]{"ffmpeg", "-y", "-i", srcFile, "-ss", String.valueOf(startTime),
                "-t", String.valueOf(duration), "-vn", targetFile};
    }

    /**
     * 按列表顺序拼接音频
     */
    public static String[] concatAudio(List<String> fileList, String targetFile) {
        List<String> cmd = new ArrayList<>();
        cmd.add("ffmpeg");
        cmd.add("-y");
        StringBuilder filter = new StringBuilder();
        for (int i = 0; i < fileList.size(); i++) {
            cmd.add("-i");
            cmd.add(fileList.get(i));
            // Each input's audio stream is labelled by its index; with two files the filter reads
            // [0:a][1:a]concat=n=2:v=0:a=1.
            filter.append('[').append(i).append(":a]");
        }
        filter.append("concat=n=").append(fileList.size()).append(":v=0:a=1");
        cmd.add("-filter_complex");
        cmd.add(filter.toString());
        cmd.add(targetFile);
        return cmd.toArray(new String[0]);
    }

    /**
     * 提取视频中的音轨
     */
    public static String[] extractAudio(String srcFile, String targetFile) {
        return new String[]{"ffmpeg", "-y", "-i", srcFile, "-vn", targetFile};
    }

    /**
     * 混音：与原音频等长
     */
    public static String[] mixAudio(String srcFile, String mixFile, String targetFile) {
        return new String[]{"ffmpeg", "-y", "-i", srcFile, "-i", mixFile,
                "-filter_complex", "amix=inputs=2:duration=first", "-vn", targetFile};
    }

    /**
     * 变速不变调
     */
    public static String[] changeAudioSpeed(String srcFile, String targetFile, float speed) {
        // Locale.US keeps a dot as the decimal separator, so 1.5 becomes atempo=1.50 even on a
        // device whose locale uses a comma.
        return new String[]{"ffmpeg", "-y", "-i", srcFile,
                "-filter:a", String.format(Locale.US, "atempo=%.2f", speed), "-vn", targetFile};
    }
}
