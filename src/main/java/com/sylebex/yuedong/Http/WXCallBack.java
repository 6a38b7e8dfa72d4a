/*
 * Single-method listener that receives one String result; any parsing is left to the implementer.
 */
package com.sylebex.yuedong.Http;

/**
 * 微信返回数据回调
 */
public interface WXCallBack {
    void callBack(String result);
}
