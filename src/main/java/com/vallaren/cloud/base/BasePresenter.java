package com.vallaren.cloud.base;

/**
 * A presenter that follows the lifecycle of the page that holds it: the page forwards its
 * lifecycle calls, and start() begins the presenter's work.
 */
public interface BasePresenter {

    void start();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onLowMemory();
}
