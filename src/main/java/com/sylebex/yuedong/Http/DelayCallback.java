/*
 * Callback with no arguments and no result; implementers put the work to run in callBack.
 */
package com.sylebex.yuedong.Http;

/**
 * 延时
 */
public interface DelayCallback {
    void callBack();
}
