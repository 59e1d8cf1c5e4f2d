// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves and whose service cannot be had here.
// One size of a picture element, backed by the file the element was made from.
package com.tencent.imsdk;

import android.graphics.BitmapFactory;

import java.io.File;

public class TIMImage {
    private final TIMImageType type;
    private final String uuid;
    private final String path;

    TIMImage(TIMImageType type, String uuid, String path) {
        this.type = type;
        this.uuid = uuid;
        this.path = path;
    }

    public TIMImageType getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public long getHeight() {
        return bounds().outHeight;
    }

    public long getWidth() {
        return bounds().outWidth;
    }

    public long getSize() {
        return new File(path).length();
    }

    public void getImage(String dest, TIMCallBack callBack) {
        TIMManager.copy(path, dest, callBack);
    }

    private BitmapFactory.Options bounds() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }
}
