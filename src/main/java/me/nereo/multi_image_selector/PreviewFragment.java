/*
 * Pages through the ImageEntity list from the "images" argument in a ViewPager. Users can toggle
 * each image's selection and the shared original-image flag. A page change sends "position/size"
 * progress to the host and syncs both checkboxes with the current state. A selection click
 * recounts selected entities, calls refreshSend and posts an ImageEvent on EventBus. While
 * PreviewActivity.isOrg is on, setAllCheck shows the total file size of the selected images. The
 * host activity must implement Callback.
 */
package me.nereo.multi_image_selector;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;

import me.nereo.multi_image_selector.adapter.ViewPagerAdapter2;
import me.nereo.multi_image_selector.bean.ImageEntity;
import me.nereo.multi_image_selector.bean.ImageEvent;
import com.dalmedex.alian.util.FileUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 图片预览Fragment
 */
public class PreviewFragment extends Fragment {
    ViewPager mViewPager;
    ViewPagerAdapter2 adapter;
    CheckBox mCheckBox_org;
    TextView mFileSize;
    CheckBox mCheckBox_select;
    /**
     * This is the host activity, cast in onAttach and used for progress and send-count updates.
     */
    private Callback mCallback;
    private ArrayList<ImageEntity> mImageEntityList;
    private int size;


    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement Callback causes a rethrown ClassCastException with an
            // explanatory message.
            mCallback = (Callback) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException("The Activity must implement MultiImageSelectorFragment.Callback interface...");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The arguments must contain "images". The list is shared by the adapter and by the
        // selection logic below.
        mImageEntityList = (ArrayList<ImageEntity>) args.getSerializable("images");
        // This is fixed at creation and serves as the denominator of the progress text.
        size = mImageEntityList.size();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preview, container, false);
        mViewPager = view.findViewById(R.id.view_pager);
        mFileSize = view.findViewById(R.id.tv_size);
        mCheckBox_org = view.findViewById(R.id.cb_pic_org);
        mCheckBox_select = view.findViewById(R.id.cb_select);
        // The adapter is set before the listeners are installed, because onPageSelected reads from
        // the adapter.
        initData();
        installListeners();
        return view;
    }

    /**
     * The current page index stays 0 until the first page change, which matches the initial page.
     */
    int position = 0;

    private void installListeners() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int pos) {
                position = pos;
                // The text is one-based, so pos 2 with size 5 gives "3/5".
                mCallback.onProgress((position + 1) + "/" + size);
                ImageEntity entity = adapter.getItem(pos);
                // setChecked fires the org listener only if the state actually changes. When it
                // does, the listener rewrites isOrg with the same value and recomputes the size
                // label.
                mCheckBox_org.setChecked(PreviewActivity.isOrg);
                mCheckBox_select.setChecked(entity.isSelect());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        mCheckBox_org.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton checkBox, boolean b) {
                PreviewActivity.isOrg = b;
                setAllCheck();
            }
        });

        // A click listener is used instead of a checked-change listener, so the setChecked call in
        // onPageSelected never changes an entity's selection.
        mCheckBox_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean select = ((CheckBox) v).isChecked();
                mImageEntityList.get(position).setIsSelect(select);
                setAllCheck();
                // This local count shadows the size field. For example, 4 images with one
                // deselected gives 3.
                int size = 0;
                for (ImageEntity entity : mImageEntityList) {
                    if (entity.isSelect())
                        size++;
                }
                mCallback.refreshSend(size);
                // Posts the toggled image's path with 1 for selected or 0 for deselected.
                EventBus.getDefault().post(new ImageEvent(mImageEntityList.get(position).getFilePath(), select ? 1 : 0));
            }
        });
    }

    protected void initData() {
        try {
            // If adapter creation fails, the exception is printed and the pager is left without an
            // adapter.
            adapter = new ViewPagerAdapter2(mImageEntityList);
            mViewPager.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户交互
     */
    public interface Callback {
        void refreshSend(int size);

        void onProgress(String progress);
    }

    private void setAllCheck() {
        // Only selected files are summed, and only while the original flag is on. For example, two
        // selected 1 MB files show the formatted size of 2097152 bytes in parentheses. A total of
        // 0 hides the label.
        if (PreviewActivity.isOrg) {
            long size = 0L;
            for (ImageEntity imageEntity : mImageEntityList) {
                if (imageEntity.isSelect()) {
                    String path = imageEntity.getFilePath();
                    size += FileUtils.getFileSize(path);
                }
            }
            if (size <= 0) {
                mFileSize.setVisibility(View.GONE);
            } else {
                mFileSize.setText("(" + FileUtils.formatFileSize(size) + ")");
                mFileSize.setVisibility(View.VISIBLE);
            }
        } else
            mFileSize.setVisibility(View.GONE);
    }

    private boolean checkFileSize(String path) {
        // Returns true for files up to 5 MB, which is 5242880 bytes.
        return FileUtils.getFileSize(path) <= 1024 * 1024 * 5;
    }
}
