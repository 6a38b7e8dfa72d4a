/*
 * Single-method listener that receives a response as one String; the implementer decides how to
 * read it.
 */
package com.sylebex.yuedong.Http;

/**
 * 基本的回调
 */
public interface YueDongHttpPostCallback {
  void callBack(String result);
}
