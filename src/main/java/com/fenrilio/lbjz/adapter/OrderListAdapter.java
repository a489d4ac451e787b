/*
 * Binds each order to a row with its number, post time, state name, type, time and address, then
 * shows action buttons chosen by the order's state code. Cancel and delete each ask for
 * confirmation in a dialog and then send a server request. On success the adapter changes or
 * removes the Order in its list and calls MyOrderActivity.Change(). Tapping the row opens
 * OrderDetailsActivity with a callback that edits the same Order object, so changes made there
 * appear here on the next redraw.
 */
package com.fenrilio.lbjz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.lbjz.LBJZApplication;
import com.fenrilio.lbjz.R;
import com.fenrilio.lbjz.activity.MyOrderActivity;
import com.fenrilio.lbjz.activity.OrderDetailsActivity;
import com.fenrilio.lbjz.conn.GetOrderCancelOrder;
import com.fenrilio.lbjz.conn.GetOrderDeleteOrder;
import com.fenrilio.lbjz.conn.GetOrderOrderState;
import com.fenrilio.lbjz.dialog.AlertDialog;

import java.util.List;

public class OrderListAdapter extends LBJZAdapter<GetOrderOrderState.Order> {

    /**
     * Filter name last passed to notifyDataSetChanged(String). Only the cancel success handler
     * reads it, comparing it with "All", so that method must be called before any cancel can
     * complete.
     */
    private String listState;

    public OrderListAdapter(Context context, List<GetOrderOrderState.Order> objects) {
        super(context, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Final because the listeners and request callbacks created below capture it, and later
        // change or remove this exact object.
        final GetOrderOrderState.Order order = getItem(position);
        ViewHolder viewHolder;

        // A new row is inflated without a parent and passed through ScaleScreenHelper.loadView.
        // Its child views are looked up once and kept in a ViewHolder stored as the tag; a
        // recycled row reads the holder back instead.
        if (convertView == null) {
            convertView = LBJZApplication.ScaleScreenHelper.loadView((ViewGroup) layoutInflater.inflate(R.layout.item_order_list, null));
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
            viewHolder.order_number = (TextView) convertView.findViewById(R.id.order_list_order_number);
            viewHolder.posttime = (TextView) convertView.findViewById(R.id.order_list_posttime);
            viewHolder.statename = (TextView) convertView.findViewById(R.id.order_list_statename);
            viewHolder.type = (TextView) convertView.findViewById(R.id.order_list_type);
            viewHolder.time = (TextView) convertView.findViewById(R.id.order_list_time);
            viewHolder.address = (TextView) convertView.findViewById(R.id.order_list_address);
            viewHolder.cancel = convertView.findViewById(R.id.order_list_cancel);
            viewHolder.details = convertView.findViewById(R.id.order_list_details);
            viewHolder.delete = convertView.findViewById(R.id.order_list_delete);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.order_number.setText("订单编号：" + order.order_number);
        viewHolder.posttime.setText("下单时间：" + order.posttime);
        viewHolder.statename.setText(order.statename);
        viewHolder.type.setText(order.type);
        // Time line format: killingtime, then day inside full-width brackets, then starttime,
        // separated by spaces.
        viewHolder.time.setText(order.killingtime + " （" + order.day + "） " + order.starttime);
        viewHolder.address.setText(order.address);

        // Must run after statename is set above, because switchState appends the headcount to the
        // text already there. Setting it fresh each bind keeps the suffix from piling up on
        // recycled rows.
        switchState(viewHolder, order, order.state);

        // Set again on each bind, so a recycled row always opens the order it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(order);
            }
        });

        return convertView;
    }

    /**
     * All three buttons are hidden first because a recycled row may still show its previous
     * order's button; each case then shows only its own. Codes outside "1" to "6" leave every
     * button hidden. For states "1" and "2", when condition is not "2", the counts are appended: a
     * state name S with sign_headcount 3 and headcount 5 becomes "S(3/5)".
     */
    private void switchState(ViewHolder viewHolder, final GetOrderOrderState.Order order, String state) {

        viewHolder.cancel.setVisibility(View.GONE);
        viewHolder.details.setVisibility(View.GONE);
        viewHolder.delete.setVisibility(View.GONE);

        switch (state) {
            case "1":
                viewHolder.cancel.setVisibility(View.VISIBLE);
                viewHolder.cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        new AlertDialog(getContext(), "取消订单") {
                            @Override
                            protected void onConfirm() {
                                // Runs only after the dialog is confirmed. onEnd shows the toast
                                // text passed back by the request.
                                new GetOrderCancelOrder(order.id, new AsyCallBack() {
                                    @Override
                                    public void onSuccess(String toast, int type, Object o) throws Exception {
                                        // In the "All" list the order stays and is redrawn as
                                        // state "6" with the cancelled name and the delete button.
                                        // In any other list it no longer belongs, so it is removed.
                                        if (listState.equals("All")) {
                                            order.state = "6";
                                            order.statename = "订单已取消";
                                        } else {
                                            remove(order);
                                        }
                                        notifyDataSetChanged();
                                        MyOrderActivity.Change();
                                    }

                                    @Override
                                    public void onEnd(String toast, int type) throws Exception {
                                        UtilToast.show(getContext(), toast);
                                    }
                                }).execute(getContext());
                            }
                        }.show();
                    }
                });
                if (!order.condition.equals("2")) {
                    viewHolder.statename.setText(viewHolder.statename.getText().toString() + "(" + order.sign_headcount + "/" + order.headcount + ")");
                }
                break;
            // There is no break here, so state "2" appends the count and then falls into the "3"
            // to "5" cases, which show the details button.
            case "2":
                if (!order.condition.equals("2")) {
                    viewHolder.statename.setText(viewHolder.statename.getText().toString() + "(" + order.sign_headcount + "/" + order.headcount + ")");
                }
            case "3":
            case "4":
            case "5":
                viewHolder.details.setVisibility(View.VISIBLE);
                viewHolder.details.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(order);
                    }
                });
                break;
            case "6":
                viewHolder.delete.setVisibility(View.VISIBLE);
                viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        new AlertDialog(getContext(), "删除订单") {
                            @Override
                            protected void onConfirm() {
                                new GetOrderDeleteOrder(order.id, new AsyCallBack() {
                                    @Override
                                    public void onSuccess(String toast, int type, Object o) throws Exception {
                                        // Removes the order whatever list is showing. No toast is
                                        // shown, because only onSuccess is overridden.
                                        remove(order);
                                        MyOrderActivity.Change();
                                    }
                                }).execute(getContext());
                            }
                        }.show();
                    }
                });
                break;
        }
    }

    /**
     * The callback writes straight into the captured Order, so the list matches the details screen
     * without a reload.
     */
    private void startActivity(final GetOrderOrderState.Order order) {
        OrderDetailsActivity.StartActivity(getContext(), order.id, new OrderDetailsActivity.OnOrderCancelDeleteCallBack() {
            @Override
            public void onOrderChange(String condition, String sign_headcount, String headcount) {
                // After the redraw, switchState rebuilds the count suffix from these values, or
                // leaves it off once condition is "2".
                order.condition = condition;
                order.sign_headcount = sign_headcount;
                order.headcount = headcount;
                notifyDataSetChanged();
            }

            @Override
            public void onOrderCancel() {
                // Cancelling from the details screen always keeps the order in this list, whatever
                // listState is, and marks it "6" with the cancelled name.
                order.state = "6";
                order.statename = "订单已取消";
                notifyDataSetChanged();
            }

            @Override
            public void onOrderDelete() {
                remove(order);
            }
        });
    }

    /**
     * Records the filter before redrawing, so later cancel results follow the new filter.
     */
    public void notifyDataSetChanged(String state) {
        listState = state;
        super.notifyDataSetChanged();
    }

    private class ViewHolder {
        public TextView order_number;
        public TextView posttime;
        public TextView statename;
        public TextView type;
        public TextView time;
        public TextView address;
        public View cancel;
        public View details;
        public View delete;
    }
}
