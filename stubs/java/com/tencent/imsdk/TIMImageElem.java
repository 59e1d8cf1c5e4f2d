// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves and whose service cannot be had here.
// A picture element: a thumbnail and an original, both the file it was made from.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class TIMImageElem extends TIMElem {
    private final String uuid = UUID.randomUUID().toString();
    private String path;
    private int level;

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /** 1 JPG, 2 GIF, 3 PNG, 4 BMP, 0xFF unknown, from the file name. */
    public int getImageFormat() {
        String name = path == null ? "" : path.toLowerCase(Locale.ROOT);
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return 1;
        if (name.endsWith(".gif")) return 2;
        if (name.endsWith(".png")) return 3;
        if (name.endsWith(".bmp")) return 4;
        return 0xFF;
    }

    public List<TIMImage> getImageList() {
        List<TIMImage> list = new ArrayList<>();
        list.add(new TIMImage(TIMImageType.Thumb, "thumb_" + uuid, path));
        list.add(new TIMImage(TIMImageType.Original, uuid, path));
        return list;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }
}
