/*
 * Shows a bottom popup with a province wheel and a city wheel over a dimmed activity, and reports
 * the chosen pair to a listener. Provinces are loaded once from RegionManager in the constructor
 * and reused. The city adapter is refilled from the current province when the popup opens and
 * whenever the province wheel stops scrolling. Each popAddr call inflates new wheels and a new
 * popup, while the adapters, stored province index and listener persist between calls.
 */
package com.dalmedex.alian.util;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelScrollListener;

import com.dalmedex.alian.R;
import com.dalmedex.alian.adapter.WheelAdapter;
import com.dalmedex.alian.entity.region.City;
import com.dalmedex.alian.entity.region.Province;
import com.dalmedex.alian.entity.region.RegionManager;
import com.dalmedex.android.alian.util.ScreenInfo;

import java.util.ArrayList;
import java.util.List;

public class SelectAddrPop {

    private Activity activity;
    /**
     * Province index shown when the popup next opens. It is 0 until setProvinceCurrentItem is
     * called.
     */
    private int mProvinceCurrentItem;
    private WheelAdapter mProvinceAdapter;
    private WheelAdapter mCityAdapter;
    private AbstractWheel mProvinceWheel;
    private AbstractWheel mCityWheel;
    private List<Province> mProvinces;
    private String city;

    private Window window;
    private WindowManager.LayoutParams p_lp;
    private SelectAddrListener selectAddrListener;

    public SelectAddrPop(Activity activity, SelectAddrListener selectAddrListener) {
        this.activity = activity;
        window = activity.getWindow();
        p_lp = window.getAttributes();
        this.selectAddrListener = selectAddrListener;
        mProvinces = RegionManager.getProvinces();
        mProvinceAdapter = new WheelAdapter(activity, new ArrayList<>());
        mCityAdapter = new WheelAdapter(activity, new ArrayList<>());
        // The adapters are filled through getItems(), so their lists are changed in place rather
        // than replaced.
        mProvinceAdapter.getItems().addAll(mProvinces);
    }

    public void popAddr(final View v, String city) {
        // Kept for onScrollingFinished, which selects a city with this name after the province
        // changes.
        this.city = city;
        View pop_addr = LayoutInflater.from(activity).inflate(R.layout.pop_addr, null);
        mProvinceWheel = pop_addr.findViewById(R.id.wheel_province);
        mCityWheel = pop_addr.findViewById(R.id.wheel_city);
        mProvinceWheel.setViewAdapter(mProvinceAdapter);
        mCityWheel.setViewAdapter(mCityAdapter);
        mProvinceWheel.addScrollingListener(mOnWheelScrollListener);
        mCityWheel.setCurrentItem(0);
        mProvinceWheel.setVisibleItems(5);
        mCityWheel.setVisibleItems(5);
        mProvinceWheel.setCurrentItem(0);
        mProvinceWheel.setCurrentItem(mProvinceCurrentItem);
        // Fills the city wheel for the shown province and selects its capital when one is set.
        updateCities(mProvinceWheel.getCurrentItem());

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(20, 0, 20, 0);
        final PopupWindow popPhoto = new PopupWindow(pop_addr);
        popPhoto.setHeight(lp.height);
        popPhoto.setWidth(lp.width);
        popPhoto.setBackgroundDrawable(new BitmapDrawable());
        popPhoto.setOutsideTouchable(true);
        popPhoto.setFocusable(true);
        popPhoto.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                p_lp.alpha = 1f;
                window.setAttributes(p_lp);
            }
        });
        // popPhoto was created just above, so this branch always shows it.
        if (popPhoto.isShowing()) {
            popPhoto.dismiss();
        } else {
            p_lp.alpha = 0.5f;
            window.setAttributes(p_lp);
            // Left/top gravity with a y of screen height minus popup height places the popup
            // against the bottom edge.
            popPhoto.showAtLocation(v, Gravity.LEFT | Gravity.TOP, 0, new ScreenInfo(activity).getHeight() - popPhoto.getHeight());
        }

        pop_addr.findViewById(R.id.text_addr_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popPhoto.dismiss();

            }
        });

        pop_addr.findViewById(R.id.text_addr_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popPhoto.dismiss();
                int province = mProvinceWheel.getCurrentItem();
                // Index 0 is reported as the province count, while other indices are passed
                // unchanged. With 34 provinces, index 0 gives 34 and index 5 gives 5. The name is
                // still looked up by the raw wheel index.
                if (province == 0) {
                    province = mProvinces.size();
                }
                // The city name is the adapter's text at the city wheel's current position.
                selectAddrListener.onSelected(province, mProvinces.get(mProvinceWheel.getCurrentItem()).getName(), (String) mCityAdapter.getItemText(mCityWheel.getCurrentItem()));
            }
        });


    }

    /**
     * The province the wheel shows when popAddr next opens it; an index outside the list leaves
     * the first province.
     */
    public void setProvinceCurrentItem(int mProvinceCurrentItem) {
        this.mProvinceCurrentItem = mProvinceCurrentItem;
    }

    // Wheel scrolled listener
    private OnWheelScrollListener mOnWheelScrollListener = new OnWheelScrollListener() {

        @Override
        public void onScrollingStarted(AbstractWheel wheel) {

        }

        @Override
        public void onScrollingFinished(AbstractWheel wheel) {
            // The cities are first refilled with the capital selected. When a city name was given
            // to popAddr, they are refilled again with that name selected instead.
            updateCities(wheel.getCurrentItem());
            if (city != null) {
                updateCities(wheel.getCurrentItem(), city);
            } else {
                updateCities(wheel.getCurrentItem());
            }
        }
    };

    private void updateCities(int index) {
        if (mCityAdapter == null) {
            mCityAdapter = new WheelAdapter(activity, new ArrayList<>());
        }
        List<City> cities = mProvinces.get(index).getCities();
        mCityAdapter.getItems().clear();
        mCityAdapter.getItems().addAll(cities);
        mCityWheel.setViewAdapter(mCityAdapter);
        if (mProvinces.get(index).getCapital() != null) {
            // indexOf relies on City.equals and gives -1 when the capital is not in the list.
            mCityWheel.setCurrentItem(cities.indexOf(mProvinces.get(index).getCapital()));
        } else {
            mCityWheel.setCurrentItem(0);
        }
    }

    private void updateCities(int index, String city) {
        if (mCityAdapter == null) {
            mCityAdapter = new WheelAdapter(activity, new ArrayList<>());
        }
        List<City> cities = mProvinces.get(index).getCities();
        // The list is cleared before refilling, so each adapter refresh holds only one province's
        // cities.
        mCityAdapter.getItems().clear();
        mCityAdapter.getItems().addAll(cities);
        mCityWheel.setViewAdapter(mCityAdapter);
        int selected = -1;
        for (int i = 0; i < cities.size(); i++) {
            // With duplicate names the last match wins. When no name matches, selected stays -1,
            // and that is the value the wheel receives.
            if (cities.get(i).getName().equals(city)) {
                selected = i;
            }
        }
        mCityWheel.setCurrentItem(selected);
    }

    public interface SelectAddrListener {
        void onSelected(int provinceCode, String provinceName, String cityName);
    }
}
