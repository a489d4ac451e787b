package com.fenrilio.helper.activity;

/**
 * Activity对外提供的接口的标记，由{@link AppExtend#createAppCallBack()}创建
 */
public interface AppCallBack {
}
