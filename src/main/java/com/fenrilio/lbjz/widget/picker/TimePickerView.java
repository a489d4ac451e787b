package com.fenrilio.lbjz.widget.picker;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fenrilio.lbjz.LBJZApplication;
import com.fenrilio.lbjz.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择器: a sheet of year, month, day, hour and minute wheels that slides up over the bottom of
 * the activity. The wheels offer only the minutes from the moment show() is called until the given
 * number of days later; a wheel's range narrows when the wheels before it stand at either end.
 */
public class TimePickerView implements View.OnClickListener {

    /**
     * ALL shows all five wheels.
     */
    public enum Type {
        ALL
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
    private static final String[] LABELS = {"年", "月", "日", "时", "分"};
    private static final int[] IDS = {R.id.time_picker_year, R.id.time_picker_month, R.id.time_picker_day, R.id.time_picker_hour, R.id.time_picker_minute};
    /**
     * Calendar counts months from 0, the month wheel shows them from 1.
     */
    private static final int[] SHOWN = {0, 1, 0, 0, 0};

    private Context context;
    private ViewGroup decorView, rootView;
    private View contentContainer;
    private WheelView[] wheels = new WheelView[FIELDS.length];
    private NumberAdapter[] adapters = new NumberAdapter[FIELDS.length];
    /**
     * The chosen value of each field, in Calendar's numbering.
     */
    private int[] values = new int[FIELDS.length];
    private int days;
    private Calendar start, end;
    private boolean cancelable;
    private OnTimeSelectListener onTimeSelectListener;

    private Runnable remove = new Runnable() {
        @Override
        public void run() {
            decorView.removeView(rootView);
        }
    };

    /**
     * days: how far ahead the user may book, counted in days from now (BillingActivity gives 2,
     * AppointmentActivity 6).
     */
    public TimePickerView(Context context, Type type, int days) {
        this.context = context;
        this.days = days;
        // The context must be an Activity: the sheet is laid over its content view.
        Activity activity = (Activity) context;
        decorView = (ViewGroup) activity.findViewById(android.R.id.content);
        rootView = LBJZApplication.ScaleScreenHelper.loadView((ViewGroup) activity.getLayoutInflater().inflate(R.layout.view_time_picker, decorView, false));
        contentContainer = rootView.findViewById(R.id.time_picker_content);
        rootView.setOnClickListener(this);
        rootView.findViewById(R.id.time_picker_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.time_picker_confirm).setOnClickListener(this);
        for (int i = 0; i < FIELDS.length; i++) {
            final int field = i;
            wheels[i] = (WheelView) rootView.findViewById(IDS[i]);
            wheels[i].setLabel(LABELS[i]);
            wheels[i].setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    values[field] = adapters[field].getItem(index) - SHOWN[field];
                    refresh();
                }
            });
        }
        // All values are still 0, so they all move up to the start: the wheels begin at now.
        range();
        refresh();
    }

    private void range() {
        start = Calendar.getInstance();
        end = (Calendar) start.clone();
        end.add(Calendar.DAY_OF_MONTH, days);
    }

    /**
     * Gives each wheel the range its field has under the values before it, and moves the values
     * that fell outside to the nearest end.
     */
    private void refresh() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        boolean atStart = true, atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int min = atStart ? start.get(FIELDS[i]) : calendar.getActualMinimum(FIELDS[i]);
            int max = atEnd ? end.get(FIELDS[i]) : calendar.getActualMaximum(FIELDS[i]);
            values[i] = Math.max(min, Math.min(max, values[i]));
            wheels[i].setAdapter(adapters[i] = new NumberAdapter(min + SHOWN[i], max + SHOWN[i]));
            wheels[i].setCurrentItem(adapters[i].indexOf(values[i] + SHOWN[i]));
            calendar.set(FIELDS[i], values[i]);
            atStart &= values[i] == min;
            atEnd &= values[i] == max;
        }
    }

    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        for (int i = 0; i < FIELDS.length; i++) {
            values[i] = calendar.get(FIELDS[i]);
        }
        refresh();
    }

    public void setCyclic(boolean cyclic) {
        for (WheelView wheel : wheels) {
            wheel.setCyclic(cyclic);
        }
    }

    /**
     * When true a tap on the dimmed area above the sheet closes it.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener onTimeSelectListener) {
        this.onTimeSelectListener = onTimeSelectListener;
    }

    /**
     * The range starts again at this moment; a chosen time that is now past moves up to it.
     */
    public void show() {
        range();
        refresh();
        // Showing again while the sheet slides out keeps it.
        rootView.removeCallbacks(remove);
        if (rootView.getParent() == null) {
            decorView.addView(rootView);
        }
        contentContainer.startAnimation(AnimationUtils.loadAnimation(context, PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)));
    }

    public void dismiss() {
        Animation animation = AnimationUtils.loadAnimation(context, PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, false));
        contentContainer.startAnimation(animation);
        // Taken off the screen once the slide has run.
        rootView.postDelayed(remove, animation.getDuration());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time_picker_confirm:
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                for (int i = 0; i < FIELDS.length; i++) {
                    calendar.set(FIELDS[i], values[i]);
                }
                onTimeSelectListener.onTimeSelect(calendar.getTime());
                dismiss();
                break;
            case R.id.time_picker_cancel:
                dismiss();
                break;
            case R.id.time_picker_outside:
                if (cancelable) {
                    dismiss();
                }
                break;
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    /**
     * The whole numbers from min to max.
     */
    private static class NumberAdapter implements WheelAdapter<Integer> {

        private int min, max;

        NumberAdapter(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public Integer getItem(int index) {
            return min + index;
        }

        @Override
        public int getItemsCount() {
            return max - min + 1;
        }

        @Override
        public int indexOf(Integer o) {
            return o - min;
        }
    }
}
