// Stand-in for the image-picker library (me.nereo.multi_image_selector), which no registry serves: its
// missing pieces, written from the project's callers.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/** Opens the picker; the chosen paths come back as "select_result", with "is_org". */
public class MultiImageSelector {
    private boolean mShowCamera;
    private ArrayList<String> mOrigin = new ArrayList<>();

    public static MultiImageSelector create() {
        return new MultiImageSelector();
    }

    public MultiImageSelector showCamera(boolean show) {
        mShowCamera = show;
        return this;
    }

    /** The pictures chosen at the start. */
    public MultiImageSelector origin(ArrayList<String> images) {
        mOrigin = images;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, mOrigin);
        activity.startActivityForResult(intent, requestCode);
    }
}
