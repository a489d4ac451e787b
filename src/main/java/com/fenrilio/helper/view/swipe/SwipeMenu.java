package com.fenrilio.helper.view.swipe;

/**
 * 侧滑菜单，由{@link SwipeMenuCreator#create(SwipeMenu)}填充
 */
public class SwipeMenu {
}
