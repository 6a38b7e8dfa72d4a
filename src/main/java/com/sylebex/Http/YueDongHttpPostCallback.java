/*
 * Receives the raw reply string from each YueDongHttpPost request.
 */
package com.sylebex.Http;

public interface YueDongHttpPostCallback {
        public  void callBack(String json);
}
