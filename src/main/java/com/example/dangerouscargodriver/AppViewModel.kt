/*
 * Keeps the state that screens share through the appViewModel accessor: the user loaded with the
 * stored token, the dispatch order filled in step by step, and the last location.
 */
package com.example.dangerouscargodriver

import androidx.lifecycle.MutableLiveData
import com.amap.api.location.AMapLocation
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.bean.AddAppointSgBean
import com.example.dangerouscargodriver.bean.UserInfo
import com.example.dangerouscargodriver.ext.request

/** App-wide state: the logged-in user, the order being dispatched, the last position. */
val appViewModel: AppViewModel get() = BaseApplication.appViewModelInstance

class AppViewModel : BaseViewModel() {
    val mUserInfo = MutableLiveData<UserInfo>()

    /**
     * A plain field, not LiveData, so screens read and change it in place and nothing is told when
     * it changes.
     */
    var mAddAppointSgBean = AddAppointSgBean()

    val mLocation = MutableLiveData<AMapLocation>()

    fun setLogAndLat(location: AMapLocation) {
        mLocation.value = location
    }

    /** Loads the user the stored token belongs to. */
    fun refreshUserInfo() {
        request({ mApi.userInfo(getJsonRequestBody(emptyMap<String, Any>())) }, { mUserInfo.value = it.data })
    }
}
