package com.sylebex.yuedong.pulltorefresh;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Activity和Fragment的状态
 */
public class ViewStatus {
    /**正在显示内容状态标记**/
    public static final int CONTENT_STATUS =0;
    /**正在显示加载中状态标记**/
    public static final int  LOADING_STATUS=1;
    /**正在显示空数据状态标记**/
    public static final int  EMPTY_STATUS=2;
    /**正在显示网络错误状态标记**/
    public static final int  ERROR_STATUS=3;
    /**
     *显示状态注解
     */
    @Retention(RetentionPolicy.SOURCE)
    public  @interface VIEW_STATUS{}
}
