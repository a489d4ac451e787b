/*
 * Generic item source: fetch by position, count items, and find an item's index.
 */
package com.fenrilio.lbjz.widget.picker;

public interface WheelAdapter<T> {

    T getItem(int index);

    int getItemsCount();

    int indexOf(T o);

}
