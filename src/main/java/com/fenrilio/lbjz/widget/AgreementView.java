package com.fenrilio.lbjz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 同意协议: the check box of the register form. It starts unchecked and each tap toggles it.
 */
public class AgreementView extends CheckBox {

    public AgreementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("我已阅读并同意");
    }

    public boolean isCheck() {
        return isChecked();
    }

    public void setCheck(boolean isCheck) {
        setChecked(isCheck);
    }
}
