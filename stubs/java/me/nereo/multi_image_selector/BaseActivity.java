// Stand-in for the image-picker library (me.nereo.multi_image_selector), which no registry serves: its
// missing pieces, written from the project's callers.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/** The picker's screens; mList holds those open, so that the picker can close them together. */
public class BaseActivity extends AppCompatActivity {
    protected static List<Activity> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mList.add(this);
    }

    @Override
    protected void onDestroy() {
        mList.remove(this);
        super.onDestroy();
    }
}
