/*
 * Single-method callback interface that receives an integer index from its caller.
 */
package com.fenrilio.lbjz.widget.picker;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
