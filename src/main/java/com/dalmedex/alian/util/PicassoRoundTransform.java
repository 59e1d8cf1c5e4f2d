/*
 * Picasso transformation that redraws each source bitmap into a new ARGB bitmap with 10 dp rounded
 * corners. When either side is larger than 200 dp, the bitmap is scaled so its longer side becomes
 * 200 dp and its aspect ratio is kept. The source is recycled after drawing, and key() gives
 * Picasso one fixed cache key for this transformation.
 */
package com.dalmedex.alian.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.dalmedex.android.alian.util.DeviceUtils;
import com.squareup.picasso.Transformation;

// ①implement Transformation
public class PicassoRoundTransform implements Transformation {
    private int dp_200;
    // ②create constructor for Context or none if you want

    private Context mContext;
    public PicassoRoundTransform(Context context) {
        this.mContext = context;
        dp_200 = DeviceUtils.dip2px(context, 200);
    }

    /* ②for every picasso execute */
    @Override
    public Bitmap transform(Bitmap source) {
        int widthLight = source.getWidth();
        int heightLight = source.getHeight();

        int radius = DeviceUtils.dip2px(mContext, 10); //圆角半径

        Paint paintColor = new Paint();
        paintColor.setFlags(Paint.ANTI_ALIAS_FLAG);

        Bitmap output;
        RectF rectF;
        // Example with dp_200 = 400 px and an 800x600 source: hh = 0.667 and ww = 0.5, so ww is
        // used and the result is 400x300. The smaller of the two ratios is always the one applied.
        int max = Math.max(widthLight, heightLight);
        if (max > dp_200) {
            //缩放
            float hh = (float) dp_200 / heightLight;
            float ww = (float) dp_200 / widthLight;
            int w, h;
            if (hh > ww)
            {
                w = (int)(widthLight * ww);
                h = (int)(heightLight * ww);
            }
            else
            {
                w = (int)(widthLight * hh);
                h = (int)(heightLight * hh);
            }
            output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            rectF = new RectF(new Rect(0, 0, w, h));
        } else {
            output = Bitmap.createBitmap(widthLight, heightLight, Bitmap.Config.ARGB_8888);
            rectF = new RectF(new Rect(0, 0, widthLight, heightLight));

        }

        Canvas canvas = new Canvas(output);
        // This opaque rounded rectangle acts as a mask. SRC_ATOP then paints the source only where
        // the canvas already has pixels, so the corners stay transparent.
        canvas.drawRoundRect(rectF, radius, radius, paintColor);

        Paint paintImage = new Paint();
        paintImage.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        // A null source rect draws the whole source, scaled into rectF.
        canvas.drawBitmap(source, null, rectF, paintImage);

        // The input is recycled because a new bitmap is returned, so callers must not touch the
        // source bitmap after transform.
        source.recycle();
        return output;
    }

    /* ③Some keys */
    @Override
    public String key() {
        // The key is the same for every instance, so Picasso treats all of them as one
        // transformation when caching.
        return "roundcorner";
    }
}
