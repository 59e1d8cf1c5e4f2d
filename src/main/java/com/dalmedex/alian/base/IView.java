package com.dalmedex.alian.base;

/**
 * View层的标记接口
 */
public interface IView {
}
