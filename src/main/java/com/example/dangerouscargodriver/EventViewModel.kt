/*
 * Carries one-off messages between screens: a sender sets a value on one of these EventLiveData
 * fields, and screens that subscribed before that through observeInActivity or observeInFragment
 * act on it. A plain observe does no filtering, so it would also get the last value set before it
 * subscribed. The single instance is created by BaseApplication and lives as long as the process.
 */
package com.example.dangerouscargodriver

import androidx.lifecycle.ViewModel
import com.example.dangerouscargodriver.base.viewmodel.EventLiveData
import com.example.dangerouscargodriver.bean.ContractModel
import com.example.dangerouscargodriver.bean.HistoryLoadBean
import com.example.dangerouscargodriver.bean.SgTemplateModel
import com.example.dangerouscargodriver.bean.ShippersModel
import com.example.dangerouscargodriver.bean.StaffBean
import com.example.dangerouscargodriver.bean.StaffTree
import com.example.dangerouscargodriver.bean.TruckBean
import com.example.dangerouscargodriver.bean.event.CargoEventModel
import com.example.dangerouscargodriver.bean.event.PackingEventModel
import com.example.dangerouscargodriver.ui.activity.options.VehicleInformationModel
import com.example.dangerouscargodriver.ui.activity.resource.ordinary.EventPublishResourceStepModel

/** App-wide events between screens; each is delivered once to the observers already listening. */
val eventViewModel: EventViewModel get() = BaseApplication.eventViewModelInstance

/**
 * The fields are final, so an observer of a field keeps receiving every later event sent on it.
 */
class EventViewModel : ViewModel() {
    /** The name of the screen whose list must reload. */
    val refreshData = EventLiveData<String>()
    /**
     * Only the signal matters; the value it carries has no type.
     */
    val refreshRecruitment = EventLiveData<Any>()
    val shippersMessageEvent = EventLiveData<HistoryLoadBean>()
    /** Unloading places keyed by their row index. */
    val consigneeEvent = EventLiveData<Map<Int, HistoryLoadBean>>()
    val selectContractEvent = EventLiveData<ContractModel>()
    val bankCargoEventModelEvent = EventLiveData<CargoEventModel>()
    val packingEventModelEvent = EventLiveData<PackingEventModel>()
    val sgTemplateModelEvent = EventLiveData<SgTemplateModel>()
    val shippersEvent = EventLiveData<ShippersModel>()
    val selectStaffListEvent = EventLiveData<List<StaffBean>>()
    /**
     * Only the signal matters, as with refreshRecruitment.
     */
    val refreshOrderList = EventLiveData<Any>()
    /** The name of the screen to close. */
    val namedCloseActivity = EventLiveData<String>()
    val goPublishResourceStepTow = EventLiveData<EventPublishResourceStepModel>()
    val goPublishResourceStepOne = EventLiveData<EventPublishResourceStepModel>()
    val mVehicleInformationModelEvent = EventLiveData<VehicleInformationModel>()
    /**
     * Entries of the list may be null.
     */
    val selectVehicleEvent = EventLiveData<ArrayList<TruckBean?>>()
    val bankNameEvent = EventLiveData<String>()
    /**
     * Sends tree items, unlike selectStaffListEvent, which sends flat StaffBean entries.
     */
    val selectStaffTreeListEvent = EventLiveData<ArrayList<StaffTree>>()
    /** The home page shown: "0" goods, "1" trucks. */
    val screeningEvent = EventLiveData<String>()
    /** The side filter was reset: "0" goods, else trucks. */
    val removeSide = EventLiveData<String>()
    /** The side filter's choices, keyed by request field. */
    val sgSide = EventLiveData<Map<String, String?>>()
}
