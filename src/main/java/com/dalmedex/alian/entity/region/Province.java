/*
 * Province entry with a name, sort key, display flag, list of cities and an optional capital city.
 * Only the capital can change after construction.
 */
package com.dalmedex.alian.entity.region;

import java.io.Serializable;
import java.util.List;

public class Province implements IRegionInfo, Serializable {

    private static final long serialVersionUID = -8181859730591498519L;
    private String mSortKey;
    private String mName;
    private boolean mIsDisplay;
    private City mCapital;      // 省会信息
    private List<City> mCities; // 城市信息列表

    /**
     * The capital is not a constructor argument. It stays null until setCapital is called, and the
     * parser calls it only for a city marked capital.
     */
    public Province(String name, String sortKey, boolean isDisplay, List<City> cities) {
        this.mName = name;
        this.mSortKey = sortKey;
        this.mIsDisplay = isDisplay;
        this.mCities = cities;
    }

    public String getName() {
        return mName;
    }

    public City getCapital() {
        return mCapital;
    }

    public void setCapital(City capital) {
        this.mCapital = capital;
    }

    public String getSortKey() {
        return mSortKey;
    }

    public boolean isDisplay() {
        return mIsDisplay;
    }

    /**
     * Returns the stored list itself, not a copy, which is how the parser adds cities after
     * construction.
     */
    public List<City> getCities() {
        return mCities;
    }
}
