package com.dalmedex.alian.entity.msg;

import java.io.Serializable;

/**
 * A photo taken for a chat, handed to the camera preview: send it as the original or compressed.
 */
public class ImageEntity implements Serializable {

    private String filePath;
    private boolean bOrg;
    private boolean isSelect = true;

    public ImageEntity(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isbOrg() {
        return bOrg;
    }

    public void setbOrg(boolean bOrg) {
        this.bOrg = bOrg;
    }

    public boolean isSelect() {
        return isSelect;
    }
}
