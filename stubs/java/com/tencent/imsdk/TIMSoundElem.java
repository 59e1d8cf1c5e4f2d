// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves and whose service cannot be had here.
// A voice element: it keeps the file it was made from, gets a server id when sent, and "downloads"
// by copying that file.
package com.tencent.imsdk;

public class TIMSoundElem extends TIMElem {
    private String path;
    private long duration;
    String uuid = "";

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    /** The server's id of the sound: empty until the message is sent. */
    public String getUuid() {
        return uuid;
    }

    public void getSoundToFile(String dest, TIMCallBack callBack) {
        TIMManager.copy(path, dest, callBack);
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Sound;
    }
}
