/*
 * Contract for an activity that creates and keeps one AppCallBack implementation.
 */
package com.fenrilio.helper.activity;

/**
 * Activity扩展：创建并持有一个{@link AppCallBack}的实现
 */
public interface AppExtend<I extends AppCallBack> {

	I createAppCallBack();

	I getAppCallBack();
}
