/*
 * Lists the states a page load can report, from first showing through common, refresh and load
 * outcomes, including a no-network state.
 */
package com.vallaren.cloud.modules.cycling.vm;

public enum PageLoadState {

    SHOW_LOADING,

    COMMON_SUCCESS,
    COMMON_FAILED,

    SHOW_NO_NETWORK,

    REFRESH_SUCCESS,
    REFRESH_FAILED,

    LOAD_SUCCESS,
    LOAD_COMPLETED,
    LOAD_FAILED,

    ;
}
