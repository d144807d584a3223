// Stand-in for Android-PickerView (com.bigkoo.pickerview), which the package registry here does not serve.
// Only the members the app calls, written from the app's calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Called with the picked time when the picker is confirmed; v is the confirm button. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
