/*
 * Base ArrayAdapter that keeps a layout inflater for subclasses that inflate their own rows.
 */
package com.fenrilio.lbjz.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import java.util.List;

public class LBJZAdapter<T> extends ArrayAdapter<T> {

    protected LayoutInflater layoutInflater;

    public LBJZAdapter(Context context, List<T> objects) {
        super(context, 0, objects);
        // The context must be an Activity, since its inflater is obtained by cast.
        layoutInflater = ((Activity) context).getLayoutInflater();
    }
}
