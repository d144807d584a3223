/*
 * Callback for the two-level region picker, which receives the chosen province and city beans.
 */
package com.example.dangerouscargodriver.view.address;

import com.baiju.bean.CityBean;
import com.baiju.bean.ProvinceBean;

/** What ProvinceCityDistrictPickerPopupWindow hands back; district is always null (only two levels are picked). */
public interface OnAddressPickListener {
    void onPick(ProvinceBean province, CityBean city, Object district);
}
