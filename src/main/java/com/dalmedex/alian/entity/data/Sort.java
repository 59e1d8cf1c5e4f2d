/*
 * Base that carries the index letter used to group sorted contacts, read from the JSON key
 * mLetter.
 */
package com.dalmedex.alian.entity.data;

import com.google.gson.annotations.SerializedName;

public class Sort {
	// 显示数据拼音的首字母
    @SerializedName("mLetter")
	private String mSortLetters;
	
	public String getmSortLetters() {
	    // A null or empty letter falls into the # group.
	    if (mSortLetters != null && !"".equals(mSortLetters)) {
            return mSortLetters;
        }
        return "#";
    }

	//设置分组的字母
	public void setmSortLetters(String sortLetters) {
		this.mSortLetters = sortLetters;
	}

}
