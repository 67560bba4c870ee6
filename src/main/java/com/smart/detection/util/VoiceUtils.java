/*
 * Plays audio files from the app's assets through one MediaPlayer held by a lazily created
 * singleton. A single file plays once. A list is copied into the mPaths queue and played in order:
 * each player's completion listener drops the finished head and calls playVoice(mPaths) again,
 * which builds a fresh player for the next entry. continuePlay appends to that queue and starts it
 * only when nothing is playing. end stops and releases the player and empties the queue.
 */
package com.smart.detection.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

public class VoiceUtils {

    public static VoiceUtils sVoiceUtils;//VoiceUtils引用
    private boolean isPause;//音频是否暂停播放
    private Context mContext;
    private MediaPlayer mBackgroundMediaPlayer;//背景播放
    /**
     * Asset names still to play; during list playback index 0 is the file currently playing.
     */
    private List<String> mPaths = new ArrayList<>();

    public static VoiceUtils getVoiceUtils(Context context) {
        //单例
        if (sVoiceUtils == null) {
            // The first caller's context is kept for every later asset load; contexts passed on
            // later calls are ignored.
            sVoiceUtils = new VoiceUtils(context);
        }
        return sVoiceUtils;
    }

    private VoiceUtils(Context context) {
        this.mContext = context;
        initData();
    }

    private void initData() {
        mPaths.clear();
    }

    /**
     * 播放声音（单一）
     *
     * @param path 音频名称
     */
    public void playVoice(String path) {
        // With the queue empty, this file's completion listener finds nothing left, so playback
        // ends after this one file.
        mPaths.clear();
        if (mBackgroundMediaPlayer != null) {
            //先停止播放之前的音乐
            stopVoice();
            //销毁掉之前音乐播放器
            mBackgroundMediaPlayer.release();
        }
        //创建新的音乐播放器
        mBackgroundMediaPlayer = createMediaplayerFromAssets(path);
        //播放音乐
        if (mBackgroundMediaPlayer != null) {
            mBackgroundMediaPlayer.start();
        }
    }

    /**
     * 播放声音（连续）
     *
     * @param songs 音频名称
     */
    public void playVoice(List<String> songs) {
        if (songs == null || songs.size() == 0) {
            return;
        }
        // Copying first matters because continuePlay passes mPaths itself, which clear would
        // otherwise empty.
        List<String> list = new ArrayList<>(songs);
        mPaths.clear();
        mPaths.addAll(list);
        if (mBackgroundMediaPlayer != null) {
            //先停止播放之前的音乐
            stopVoice();
            //销毁掉之前音乐播放器
            mBackgroundMediaPlayer.release();
        }
        //创建新的音乐播放器
        mBackgroundMediaPlayer = createMediaplayerFromAssets(mPaths.get(0));
        //播放音乐
        if (mBackgroundMediaPlayer != null) {
            mBackgroundMediaPlayer.seekTo(0);
            mBackgroundMediaPlayer.start();
        }
    }

    /**
     * 继续播放
     */
    public void continuePlay(String song) {
        // stopVoice does not clear the queue, so entries left from a stopped list are played again
        // first. Example: with an empty queue and nothing playing, adding "a" gives [a], which
        // plays; when it finishes the queue becomes [] and playback ends.
        mPaths.add(song);
        if (!isVoicePlaying()) {
            playVoice(mPaths);
        }
    }

    /**
     * 结束声音
     */
    public void stopVoice() {
        // Clearing isPause keeps resumeVoice from restarting a player that was stopped rather than
        // paused.
        isPause = false;
        if (mBackgroundMediaPlayer != null && mBackgroundMediaPlayer.isPlaying()) {
            mBackgroundMediaPlayer.stop();
        }
    }

    /**
     * 暂停播放声音
     */
    public void pauseVoice() {
        if (mBackgroundMediaPlayer != null && mBackgroundMediaPlayer.isPlaying()) {
            // isPause is set only when the player was actually playing, so resumeVoice acts only
            // after a real pause.
            isPause = true;
            mBackgroundMediaPlayer.pause();
        }
    }

    /**
     * 恢复播放声音
     */
    public void resumeVoice() {
        if (mBackgroundMediaPlayer != null && isPause) {
            isPause = false;
            mBackgroundMediaPlayer.start();
        }
    }

    /**
     * 获取状态
     */
    public boolean isVoicePlaying() {
        return mBackgroundMediaPlayer == null ? false : mBackgroundMediaPlayer.isPlaying();
    }

    /**
     * 销毁操作
     */
    public void end() {
        stopVoice();
        if (mBackgroundMediaPlayer != null) {
            // Detaching the listener means this player can no longer advance the queue once it is
            // released.
            mBackgroundMediaPlayer.setOnCompletionListener(null);
            mBackgroundMediaPlayer.release();
            mBackgroundMediaPlayer = null;
        }
        initData();
    }

    /**
     * 创建音乐播放器 设置参数
     */
    private MediaPlayer createMediaplayerFromAssets(String fileName) {
        MediaPlayer mediaPlayer = null;
        // Try-with-resources closes the descriptor after setDataSource and prepare; the start
        // offset and length pick out this file's slice of the packaged assets.
        try (AssetFileDescriptor fileDescriptor = mContext.getAssets().openFd(fileName)) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),
                    fileDescriptor.getLength());
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    //播放完成
                    if (mPaths.size() > 0) {
                        // Drops the finished entry; playVoice returns early on an empty list.
                        // Example: [a, b] becomes [b] when a ends and b plays; when b ends the
                        // list is [] and nothing more plays.
                        mPaths.remove(0);
                        playVoice(mPaths);
                    }
                }
            });
        } catch (Exception e) {
            // Any failure, such as a missing asset or a prepare error, returns null, and both
            // playVoice methods check for null before calling start.
            mediaPlayer = null;
            e.printStackTrace();
        }
        return mediaPlayer;
    }
}
