// Stand-in for the image-picker library (me.nereo.multi_image_selector), which no registry serves: its
// missing pieces, written from the project's callers.
package me.nereo.multi_image_selector.bean;

import java.io.Serializable;

/** A picture in the preview: its file, whether it is chosen, and whether it goes as the original. */
public class ImageEntity implements Serializable {
    private String filePath;
    private boolean bOrg;
    private boolean isSelect;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setbOrg(boolean bOrg) {
        this.bOrg = bOrg;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
