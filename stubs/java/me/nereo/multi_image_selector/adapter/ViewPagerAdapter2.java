// Stand-in for the image-picker library (me.nereo.multi_image_selector), which no registry serves: its
// missing pieces, written from the project's callers.
package me.nereo.multi_image_selector.adapter;

import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import me.nereo.multi_image_selector.bean.ImageEntity;

/** One page a picture, shown whole. */
public class ViewPagerAdapter2 extends PagerAdapter {
    private final ArrayList<ImageEntity> mImages;

    public ViewPagerAdapter2(ArrayList<ImageEntity> images) {
        mImages = images;
    }

    public ImageEntity getItem(int position) {
        return mImages.get(position);
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(container.getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        image.setImageBitmap(BitmapFactory.decodeFile(mImages.get(position).getFilePath(), options));
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
