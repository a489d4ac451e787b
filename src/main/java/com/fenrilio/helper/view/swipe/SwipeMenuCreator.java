/*
 * Single-method callback that is handed a SwipeMenu to fill in.
 */
package com.fenrilio.helper.view.swipe;

public interface SwipeMenuCreator {

    void create(SwipeMenu swipeMenu);

}
