// Stand-in for Android-PickerView (com.bigkoo.pickerview), which the package registry here does not serve.
// Only the members the app calls, written from the app's calls.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

/** Options of a {@link TimePickerView}. Colours of 0 and sizes of 0 keep the platform's look. */
public class TimePickerBuilder {
    public final Context context;
    public final OnTimeSelectListener listener;
    /** Shown columns: year, month, day, hour, minute, second. */
    public boolean[] type = {true, true, true, false, false, false};
    public String[] labels = {"", "", "", "", "", ""};
    public String titleText = "", submitText = "确定", cancelText = "取消";
    public int subCalSize, titleSize, contentTextSize;
    public int submitColor, cancelColor, titleBgColor, textColorCenter, textColorOut, dividerColor;
    public boolean cyclic, outSideCancelable = true, isDialog;
    public float lineSpacingMultiplier = 1.6f;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setType(boolean[] type) { this.type = type; return this; }
    public TimePickerBuilder setTitleText(String text) { titleText = text; return this; }
    public TimePickerBuilder setSubmitText(String text) { submitText = text; return this; }
    public TimePickerBuilder setCancelText(String text) { cancelText = text; return this; }
    public TimePickerBuilder setSubCalSize(int size) { subCalSize = size; return this; }
    public TimePickerBuilder setSubmitColor(int color) { submitColor = color; return this; }
    public TimePickerBuilder setCancelColor(int color) { cancelColor = color; return this; }
    public TimePickerBuilder setTitleBgColor(int color) { titleBgColor = color; return this; }
    public TimePickerBuilder setTitleSize(int size) { titleSize = size; return this; }
    public TimePickerBuilder setContentTextSize(int size) { contentTextSize = size; return this; }
    public TimePickerBuilder setTextColorCenter(int color) { textColorCenter = color; return this; }
    public TimePickerBuilder setTextColorOut(int color) { textColorOut = color; return this; }
    public TimePickerBuilder setDividerColor(int color) { dividerColor = color; return this; }
    public TimePickerBuilder isCyclic(boolean cyclic) { this.cyclic = cyclic; return this; }
    public TimePickerBuilder setOutSideCancelable(boolean cancelable) { outSideCancelable = cancelable; return this; }
    public TimePickerBuilder isDialog(boolean isDialog) { this.isDialog = isDialog; return this; }
    public TimePickerBuilder setLineSpacingMultiplier(float multiplier) { lineSpacingMultiplier = multiplier; return this; }

    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(this);
    }
}
