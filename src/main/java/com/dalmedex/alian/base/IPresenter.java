package com.dalmedex.alian.base;

/**
 * 结构的Presenter层    不需要实现任何方法
 */
public interface IPresenter {
}
