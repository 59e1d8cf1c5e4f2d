// Stand-in for the image-picker library (me.nereo.multi_image_selector), which no registry serves: its
// missing pieces, written from the project's callers.
// The picker: the pictures in the device's DCIM and Pictures folders (and the app's own), newest
// first, each with a check box. "预览" hands the chosen ones to PreviewActivity, which may drop some
// (ImageEvent) and sends them back with the original-size choice.
package me.nereo.multi_image_selector;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import me.nereo.multi_image_selector.bean.ImageEvent;

public class MultiImageSelectorActivity extends BaseActivity {
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";
    private static final int REQUEST_PREVIEW = 1;

    private final ArrayList<String> mSelected = new ArrayList<>();
    private ListView mList;
    private List<String> mImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.MIS_NO_ACTIONBAR);
        ArrayList<String> origin = getIntent().getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (origin != null) {
            mSelected.addAll(origin);
        }
        mImages = findImages();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mList = new ListView(this);
        mList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names(mImages)));
        for (int i = 0; i < mImages.size(); i++) {
            mList.setItemChecked(i, mSelected.contains(mImages.get(i)));
        }
        mList.setOnItemClickListener((parent, view, position, id) -> {
            String path = mImages.get(position);
            mSelected.remove(path);
            if (mList.isItemChecked(position)) {
                mSelected.add(path);
            }
        });
        root.addView(mList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button preview = new Button(this);
        preview.setText("预览");
        preview.setOnClickListener(v -> {
            if (!mSelected.isEmpty()) {
                startActivityForResult(new Intent(this, PreviewActivity.class).putExtra("images", new ArrayList<>(mSelected)), REQUEST_PREVIEW);
            }
        });
        root.addView(preview);
        setContentView(root);
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(ImageEvent event) {
        mSelected.remove(event.getPath());
        if (event.getSelected() == 1) {
            mSelected.add(event.getPath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PREVIEW && resultCode == RESULT_OK) {
            Intent result = new Intent();
            result.putStringArrayListExtra(EXTRA_RESULT, mSelected);
            result.putExtra("is_org", data != null && data.getBooleanExtra("is_org", false));
            setResult(RESULT_OK, result);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Pictures come from walking the DCIM and Pictures folders and the app's own Pictures folder,
     * keeping .jpg, .jpeg and .png files sorted newest first, unlike the library, which loads them
     * from Android's media store.
     */
    private List<String> findImages() {
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
        collect(getExternalFilesDir(Environment.DIRECTORY_PICTURES), files);
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        List<String> paths = new ArrayList<>();
        for (File f : files) {
            paths.add(f.getAbsolutePath());
        }
        return paths;
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File f : children) {
            String name = f.getName().toLowerCase(Locale.ROOT);
            if (f.isDirectory()) {
                collect(f, out);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                out.add(f);
            }
        }
    }

    private static List<String> names(List<String> paths) {
        List<String> names = new ArrayList<>();
        for (String p : paths) {
            names.add(new File(p).getName());
        }
        return names;
    }
}
