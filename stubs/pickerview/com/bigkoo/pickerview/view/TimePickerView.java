// Stand-in for Android-PickerView (com.bigkoo.pickerview), which the package registry here does not serve.
// Only the members the app calls, written from the app's calls.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

/**
 * A time picker: a dialog (at the bottom of the screen unless isDialog) with a title bar (cancel, title, confirm)
 * and one wheel per shown column. Confirm calls onTimeSelect with the picked time; hidden columns keep the
 * current time's value (seconds 0). Divider colour, outer text colour and line spacing are kept but not drawn.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final TimePickerBuilder options;
    private final NumberPicker[] wheels = new NumberPicker[6];

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
    }

    public void show() {
        final Calendar time = Calendar.getInstance();
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        // This stub always builds a Dialog, while the library uses a dialog only when isDialog is
        // true and otherwise adds the picker to the activity window's decor view.
        final Dialog dialog = new Dialog(options.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(options.outSideCancelable);

        LinearLayout root = new LinearLayout(options.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout bar = new LinearLayout(options.context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        if (options.titleBgColor != 0) bar.setBackgroundColor(options.titleBgColor);
        TextView cancel = text(options.cancelText, options.subCalSize, options.cancelColor);
        TextView title = text(options.titleText, options.titleSize, 0);
        title.setGravity(Gravity.CENTER);
        final TextView submit = text(options.submitText, options.subCalSize, options.submitColor);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout row = new LinearLayout(options.context);
        row.setGravity(Gravity.CENTER);
        int[][] ranges = {{1900, 2100}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < 6; i++) {
            if (!options.type[i]) continue;
            NumberPicker wheel = new NumberPicker(options.context);
            wheel.setWrapSelectorWheel(options.cyclic);
            // Below version 29 this stub drops textColorCenter and contentTextSize, because
            // NumberPicker has no setters for them there; the library draws its own wheels and
            // applies both on every version.
            if (Build.VERSION.SDK_INT >= 29) {
                if (options.textColorCenter != 0) wheel.setTextColor(options.textColorCenter);
                if (options.contentTextSize > 0) wheel.setTextSize(sp(options.contentTextSize));
            }
            wheels[i] = wheel;
            int value = time.get(FIELDS[i]) + (i == 1 ? 1 : 0);
            setRange(i, ranges[i][0], i == 2 ? time.getActualMaximum(Calendar.DAY_OF_MONTH) : ranges[i][1], value);
            if (i < 2) wheel.setOnValueChangedListener((picker, oldVal, newVal) -> fitDays());
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(row);

        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            for (int i = 0; i < 6; i++) {
                if (wheels[i] != null) time.set(FIELDS[i], wheels[i].getValue() - (i == 1 ? 1 : 0));
            }
            dialog.dismiss();
            options.listener.onTimeSelect(time.getTime(), submit);
        });
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null && !options.isDialog) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    /** Keeps the day wheel within the picked month's length. */
    private void fitDays() {
        if (wheels[2] == null) return;
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(wheels[0] != null ? wheels[0].getValue() : Calendar.getInstance().get(Calendar.YEAR),
                wheels[1] != null ? wheels[1].getValue() - 1 : Calendar.getInstance().get(Calendar.MONTH), 1);
        setRange(2, 1, month.getActualMaximum(Calendar.DAY_OF_MONTH), wheels[2].getValue());
    }

    private void setRange(int column, int min, int max, int value) {
        NumberPicker wheel = wheels[column];
        wheel.setDisplayedValues(null);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        String[] shown = new String[max - min + 1];
        for (int v = min; v <= max; v++) {
            shown[v - min] = (column == 0 ? String.valueOf(v) : String.format("%02d", v)) + options.labels[column];
        }
        wheel.setDisplayedValues(shown);
        wheel.setValue(Math.min(Math.max(value, min), max));
    }

    private TextView text(String value, int sizeSp, int color) {
        TextView view = new TextView(options.context);
        view.setText(value);
        int pad = (int) sp(12);
        view.setPadding(pad, pad, pad, pad);
        if (sizeSp > 0) view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        if (color != 0) view.setTextColor(color);
        return view;
    }

    private float sp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
                options.context.getResources().getDisplayMetrics());
    }
}
