/*
 * Audio record persisted through LitePal by extending LitePalSupport. The persistent fields
 * describe the file (name, path, size, length, a display time and the type) and have plain getters
 * and setters. The two transient flags hold per-screen list state, whether a row is selected and
 * whether it is playing, and are not part of the object's serialised form.
 */
package com.frank.ffmpeg.model;

import org.litepal.crud.LitePalSupport;

/**
 * 音频素材：type 0 导入的素材，1 我的作品
 */
public class AudioEntityVo extends LitePalSupport {
    private int id;
    private String name;
    private int duration;
    private long fileSize;
    private String filePath;
    private String audioTime;
    private int type;
    /**
     * Both flags start false on a new object, and only the setters below change them.
     */
    private transient boolean selected;
    private transient boolean playing;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(String audioTime) {
        this.audioTime = audioTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
