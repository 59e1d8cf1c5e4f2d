package com.dalmedex.alian.util;

import android.media.MediaRecorder;

public class MediaRecorderUtil {

    private MediaRecorder mRecorder;

    /**
     * Builds a new recorder on every call. The setters run in the order MediaRecorder requires:
     * source, then format, then file, then encoder. When prepare or start throws, the recorder is
     * released and false is returned.
     */
    public boolean start(String FileName) {
        //开始录音
        /* ①Initial：实例化MediaRecorder对象 */
        mRecorder = new MediaRecorder();
        /* ②setAudioSource/setVedioSource */
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 设置麦克风
        /* ③设置输出文件的格式：THREE_GPP/MPEG-4/RAW_AMR/Default
         * THREE_GPP(3gp格式，H263视频/ARM音频编码)、MPEG-4、RAW_AMR(只支持音频且音频编码要求为AMR_NB)
         */
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        /* ④设置输出文件的路径*/
        mRecorder.setOutputFile(FileName);
        /* ⑤设置音频文件的编码：AAC/AMR_NB/AMR_MB/Default */
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

        /* ⑥准备、开始*/
        try {
            mRecorder.setOnErrorListener(null);
            mRecorder.setOnInfoListener(null);
            mRecorder.setPreviewDisplay(null);
            mRecorder.prepare();
            mRecorder.start();
            return true;
        } catch (IllegalStateException e) {
        } catch (RuntimeException runtimeException) {
        } catch (Exception e) {
        }
        mRecorder.release();
        mRecorder = null;
        return false;
    }

    /**
     * Does nothing when no recorder exists. Release and the null reset still run when stop throws,
     * which MediaRecorder does if it is stopped before any data was recorded.
     */
    public void stop() {
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            } catch (RuntimeException runtimeException) {
            } catch (Exception e) {
            }
            mRecorder.release();
            mRecorder = null;
        }
    }

}
