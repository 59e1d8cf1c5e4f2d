/*
 * Gives Province and City a shared name accessor, so callers can treat either alike.
 */
package com.dalmedex.alian.entity.region;

/**
 * 省份地区信息接口
 */
public interface IRegionInfo {

    public String getName();
}
