/*
 * Lets the user pick a people-count option from strings fetched by GetReservationPeople. showData
 * only starts the fetch. The success callback copies info.flagnames into the list, refreshes the
 * adapter and calls show. On failure only the toast text appears and the dialog stays hidden. A
 * row tap passes the chosen string to the subclass's onNumberClick and then dismisses.
 */
package com.fenrilio.lbjz.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.lbjz.R;
import com.fenrilio.lbjz.adapter.NumberPeopleAdapter;
import com.fenrilio.lbjz.conn.GetReservationPeople;

import java.util.ArrayList;
import java.util.List;

/**
 * 人数选择框
 */
public abstract class NumberPeopleDialog extends LBJZDialog {

    /**
     * The adapter receives this list in the constructor, and afterwards it is only cleared and
     * refilled in place, never reassigned.
     */
    private List<String> list = new ArrayList<>();
    private NumberPeopleAdapter adapter;

    private GetReservationPeople getReservationPeople = new GetReservationPeople(new AsyCallBack<GetReservationPeople.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetReservationPeople.Info info) throws Exception {
            // Clearing first means a later showData replaces the old options instead of adding to
            // them.
            list.clear();
            list.addAll(info.flagnames);
            adapter.notifyDataSetChanged();
            show();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(getContext(), toast);
        }
    });

    public NumberPeopleDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_number_people);
        ListView listView = (ListView) findViewById(R.id.number_people_list_view);
        adapter = new NumberPeopleAdapter(context, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter draws from.
                onNumberClick(list.get(position));
                NumberPeopleDialog.this.dismiss();
            }
        });
    }

    public void showData() {
        getReservationPeople.execute(getContext());
    }

    protected abstract void onNumberClick(String number);

}
