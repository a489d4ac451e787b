package com.fenrilio.lbjz.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 搜索框: hands the whole input to the OnChangeCallBack after every change the user types. Text set
 * by the code (setText) is not handed on.
 */
public class SearchEditView extends EditText {

    private OnChangeCallBack onChangeCallBack;
    private boolean isSetting;

    public SearchEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Added after the layout's own text is set, so only later changes reach the callback,
        // which must be set before the user types.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!isSetting)
                    onChangeCallBack.onChange(s.toString());
            }
        });
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        isSetting = true;
        super.setText(text, type);
        isSetting = false;
    }

    public void setOnChangeCallBack(OnChangeCallBack onChangeCallBack) {
        this.onChangeCallBack = onChangeCallBack;
    }

    public interface OnChangeCallBack {
        void onChange(String input);
    }
}
