/*
 * Class with no state or methods of its own, serving only to hold the nested listener that
 * receives an int network value.
 */
package com.sylebex.yuedong.Http;

public class NetBroadcastReceiver {

    public interface NetEvevt {
        public void onNetChange(int netMobile);
    }
}
