/*
 * Wraps a TIM image element, exposes its height, width, size and UUID through package-private
 * getters, and maps its image type onto ALImageType.
 */
package com.dalmedex.android.alian.message;

import com.tencent.imsdk.TIMImage;

public class ALImage {
    private TIMImage image;

    public ALImage(TIMImage image) {
        this.image = image;
    }

    long getHeight() {
        return image.getHeight();
    }

    long getWidth() {
        return image.getWidth();
    }

    long getSize() {
        return image.getSize();
    }

    /**
     * Only Original maps to Original; Thumb and every other TIM value come out as Thumb.
     */
    ALImageType getType() {
        ALImageType type;
        switch (image.getType()) {
            case Thumb:
                type = ALImageType.Thumb;
                break;
            case Original:
                type = ALImageType.Original;
                break;
            default:
                type = ALImageType.Thumb;
                break;
        }
        return type;
    }


    /**
     * 获取图片UUID
     *
     * @return 图片UUID
     */
    String getUuid() {
        return image.getUuid();
    }

}
