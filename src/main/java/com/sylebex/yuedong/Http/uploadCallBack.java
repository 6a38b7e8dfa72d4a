/*
 * Listener that receives a raw ArrayList, so the element type is unchecked and implementers must
 * cast each item.
 */
package com.sylebex.yuedong.Http;

import java.util.ArrayList;

/**
 * 网络多张图片回调
 */
public interface uploadCallBack {
    void callback(ArrayList arr);
}
