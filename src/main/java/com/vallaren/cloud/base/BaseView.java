package com.vallaren.cloud.base;

/**
 * The status screen's presenter contract: the same lifecycle as BasePresenter.
 */
public interface BaseView extends BasePresenter {
}
