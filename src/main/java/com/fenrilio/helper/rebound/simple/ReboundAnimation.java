/*
 * Control of a spring-driven animation through its end and current values.
 */
package com.fenrilio.helper.rebound.simple;

/**
 * 弹簧动画：设置终值后从当前值弹向终值
 */
public interface ReboundAnimation {

	void setEndValue(double value);

	void setCurrentValue(double value);
}
