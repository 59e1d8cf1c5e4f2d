/*
 * Immutable city entry with a name and sort key. Its fixed serialVersionUID keeps serialized
 * copies compatible as long as the fields stay the same.
 */
package com.dalmedex.alian.entity.region;

import java.io.Serializable;

public class City implements IRegionInfo, Serializable {

    private static final long serialVersionUID = 3658824173828388964L;
    private String mName;
    private String mSortKey;

    public City(String name, String sortKey) {
        this.mName = name;
        this.mSortKey = sortKey;
    }

    public String getName() {
        return mName;
    }

    public String getSortKey() {
        return mSortKey;
    }
}
