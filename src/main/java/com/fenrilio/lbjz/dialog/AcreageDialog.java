/*
 * Lets the user pick an area entry from a list that GetReservationArea fills before the dialog
 * appears. showData only starts the fetch. Only the success callback replaces the list contents,
 * refreshes the adapter and calls show, so on failure the dialog stays hidden and a toast shows
 * the message. A row tap passes the chosen Info to the subclass's onAcreageClick and then
 * dismisses the dialog.
 */
package com.fenrilio.lbjz.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.lbjz.R;
import com.fenrilio.lbjz.adapter.AcreageAdapter;
import com.fenrilio.lbjz.conn.GetReservationArea;

import java.util.ArrayList;
import java.util.List;

/**
 * 面积选择栏
 */
public abstract class AcreageDialog extends LBJZDialog {

    /**
     * The adapter receives this list in the constructor, and afterwards it is only cleared and
     * refilled in place, never reassigned.
     */
    private List<GetReservationArea.Info> list = new ArrayList<>();
    private AcreageAdapter                adapter;

    private GetReservationArea getReservationArea = new GetReservationArea(new AsyCallBack<List<GetReservationArea.Info>>() {
        @Override
        public void onSuccess(String toast, int type, List<GetReservationArea.Info> infos) throws Exception {
            // Clearing first means each successful fetch replaces the entries from an earlier
            // showData call instead of appending to them.
            list.clear();
            list.addAll(infos);
            adapter.notifyDataSetChanged();
            show();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(getContext(), toast);
        }
    });

    public AcreageDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_acreage);
        ListView listView = (ListView) findViewById(R.id.acreage_list_view);
        adapter = new AcreageAdapter(context, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes this same list that backs the adapter, so row N maps to
                // list element N.
                onAcreageClick(list.get(position));
                AcreageDialog.this.dismiss();
            }
        });
    }

    public void showData() {
        getReservationArea.execute(getContext());
    }

    protected abstract void onAcreageClick(GetReservationArea.Info info);

}
