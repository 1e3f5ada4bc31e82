/*
 * Records microphone audio to AMR-NB files under the app's external cache directory through one
 * shared instance. Each mediaRecorderStart builds a fresh MediaRecorder with a new time-named
 * file, and pause and resume act on that recorder. mediaRecorderStop releases the recorder and
 * sets it to null. currentPath keeps the latest file after stop, so mediaRecorderDelete can still
 * remove it.
 */
package com.brilevia.study.video;

import android.media.MediaRecorder;
import android.text.TextUtils;
import android.util.Log;

import com.brilevia.study.utils.MyApp;

import java.io.File;

public class MediaRecorderManager {
    public static final String TAG = "MediaRecorderManager";
    private static MediaRecorder recorder;
    private String currentPath;

    /**
     * Computed during field setup, before the constructor body runs, so the constructor can create
     * this directory; mkdir makes only the last path level.
     */
    private String path = new File(MyApp.getInstance().getExternalCacheDir(),"mediaRecorder-cache/").getPath();

    private MediaRecorderManager() {
        File file = new File(path);
        if(!file.exists()){
            file.mkdir();
        }
    }

    public String getPath() {
        return path;
    }

    public String getCurrentPath() {
        return currentPath;
    }

    private int BASE = 1;
    private int SPACE = 1000;

    static MediaRecorderManager instance;

    public static MediaRecorderManager getInstance() {

        if (null == instance) {
            instance = new MediaRecorderManager();
        }

        return instance;

    }

    /**
     * MediaRecorder needs the source, format, encoder and output file set before prepare. A
     * prepare failure is only printed, and the later start then throws into mediaRecorderStart's
     * catch.
     */
    private void init() {

        recorder = new MediaRecorder();

        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);

        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);

        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);


        currentPath = getPath() + "/" + System.currentTimeMillis() + ".amr";

        recorder.setOutputFile(getCurrentPath());

        try {
            recorder.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void mediaRecorderStart() {
        init();
        try {
            recorder.start();
            isRecording = true;

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "录制失败");
            //录制失败
        }
    }

    /**
     * Needs a recorder from mediaRecorderStart that has not yet been stopped, since stop sets it
     * to null.
     */
    public void mediaRecorderPause() {
        recorder.pause();
    }

    public void mediaRecorderResume() {
        recorder.resume();
    }

    public void mediaRecorderStop() {
        if (recorder == null) {
            return;
        }
        try {
            // stop throws when nothing was recorded, and the file is then unusable; the recorder
            // is released all the same.
            recorder.stop();
        } catch (Exception e) {
            Log.e(TAG, "停止录音失败", e);
        } finally {
            recorder.release();
            isRecording = false;
            recorder = null;
        }

    }


    public void mediaRecorderDelete() {
        if (!TextUtils.isEmpty(this.getCurrentPath())) {
            File file = new File(this.getCurrentPath());
            if (file.isFile() && file.exists()) {
                file.delete();
            }
        }
    }

    // 是否录音
    private boolean isRecording = true;

}
