/*
 * Int codes for the two refresh states, 10 for refresh and 11 for load more, with a source-only
 * annotation to mark them.
 */
package com.sylebex.yuedong.pulltorefresh;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class State {
    /**正在刷新标记**/
    public static final int REFRESH =10;//刷新
    /**正在加载更多标记**/
    public static final int  LOADMORE=11;//加载更多
    /**
     *刷新状态注解
     */
    @Retention(RetentionPolicy.SOURCE)
    public  @interface REFRESH_STATE{}
}
