/*
 * Callback interface whose single method receives an arbitrary Object argument.
 */
package com.fenrilio.lbjz.widget.picker;

public interface OnDismissListener {
    void onDismiss(Object o);
}
