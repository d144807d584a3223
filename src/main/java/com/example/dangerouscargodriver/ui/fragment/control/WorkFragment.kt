/*
 * Drives one RecyclerView through a DslAdapter whose first item is a fixed internal-control card
 * and whose other items are rebuilt from the view model's order list. onResume starts the loads,
 * and createObserver maps each LiveData result into the adapter or into a dialog. Clicks are
 * handed to small action objects that receive this fragment. getGaoDeLets and goCar are public
 * entry points for a one-shot location fix and for a departure.
 */
package com.example.dangerouscargodriver.ui.fragment.control

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.angcyo.dsladapter.DslAdapter
import com.angcyo.dsladapter.dslItem
import com.example.dangerouscargodriver.BaseApplication
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.base.fragment.BaseAmazingFragment
import com.example.dangerouscargodriver.bean.OrderListBean
import com.example.dangerouscargodriver.databinding.FragmentWorkBinding
import com.example.dangerouscargodriver.entry.controller.AuthController
import com.example.dangerouscargodriver.ui.activity.data.InternalControlDataItem
import com.example.dangerouscargodriver.ui.dialog.PayeeListItemBinder
import com.example.dangerouscargodriver.viewmodel.WorkViewModel
import com.kongzue.dialogx.dialogs.CustomDialog

/**
 * The Work tab: the platform-entry button, the guides (2 delivery, 3 contract, 4 outsourced
 * contract), the internal-control card and the orders waiting to depart (loaded by the located
 * area), each with its depart and payee buttons; a pop-up ad shows when the server has one.
 */
class WorkFragment : BaseAmazingFragment<FragmentWorkBinding, WorkViewModel>(FragmentWorkBinding::inflate) {
    private val adapter = DslAdapter()
    /**
     * Kept as a field so the order refresh can remove every item except this one, and so the card
     * update can reach it.
     */
    private val controlItem = InternalControlDataItem()
    /**
     * Makes the pop-up ad request happen at most once per fragment instance. It only turns true on
     * a logged-in resume, so a resume while logged out does not use up the one request.
     */
    private var adAsked = false

    override fun initView(savedInstanceState: Bundle?) {
        vb.rvDsl.layoutManager = LinearLayoutManager(context)
        vb.rvDsl.adapter = adapter
        // Added once when the view is created; the card stays first because order rows are only
        // ever appended after it.
        adapter.addLastItem(controlItem)
    }

    /** Logged in: reloads the orders (by location) and the card each time the tab shows; the ad once. */
    override fun onResume() {
        super.onResume()
        // When logged out nothing is loaded and adAsked stays false.
        if (!AuthController.Instance().checkLogin()) return
        // The action object is created and invoked at once with this fragment.
        LocationPermissionAction(this)()
        mViewModel.getInternalControlData()
        if (!adAsked) mViewModel.getPopupAd()
        adAsked = true
    }

    override fun createObserver() {
        // Each emission first drops all order rows, keeping the card by identity comparison, then
        // appends one row per order, so the list is replaced instead of growing.
        mViewModel.orderList.observe(viewLifecycleOwner) { orders ->
            adapter.removeItem(adapter.adapterItems.filter { it !== controlItem })
            orders.forEach { order ->
                adapter.dslItem(R.layout.item_work_order) {
                    // Fills the row at bind time from the captured order; position is the adapter
                    // position and counts the card, so the first order is at 1.
                    itemBindOverride = { holder, position, _, _ ->
                        holder.tv(R.id.tv_name)?.text = order.base_info?.sg_name
                        holder.click(R.id.tv_go) { OrderItemAction(this@WorkFragment)(position, order) }
                        holder.click(R.id.tv_payee) { showPayee(order) }
                    }
                }
            }
        }
        mViewModel.internalControl.observe(viewLifecycleOwner) {
            // The card is changed in place and refreshed with a payload, not re-added.
            controlItem.mInternalControlDataModel = it
            controlItem.updateAdapterItem("update_data")
        }
        // Shows a new ad dialog for each value the LiveData delivers.
        mViewModel.popupAd.observe(viewLifecycleOwner) { CustomDialog.show(PopupAdBinder(this, it)) }
    }

    override fun initListener() {
        vb.tvEnter.setOnClickListener { AuditRouteAction(this)(it) }
        // The guide actions get a blank order, since these buttons are not tied to any order.
        vb.tvGuideDelivery.setOnClickListener { ContractGuideAction(this)(2, OrderListBean()) }
        vb.tvGuideContract.setOnClickListener { ContractGuideAction(this)(3, OrderListBean()) }
        vb.tvGuideOutsource.setOnClickListener { ContractGuideAction(this)(4, OrderListBean()) }
    }

    override fun onClick(v: View?) {}

    /** One location fix for [listener]. */
    fun getGaoDeLets(listener: AMapLocationListener) {
        // Uses the application context, so the client does not hold the fragment; the once option
        // makes it deliver one fix and stop.
        val client = AMapLocationClient(BaseApplication.getAppContext())
        client.setLocationListener(listener)
        client.setLocationOption(AMapLocationClientOption().apply { isOnceLocation = true })
        client.startLocation()
    }

    /** The order (by its carrier trip tid) departs: the server is told and the list reloads. */
    fun goCar(item: OrderListBean) {
        // A null carrier_info passes a null tid to the view model.
        mViewModel.goCar(item.carrier_info?.tid)
    }

    /** The order's payee in a plain dialog. */
    private fun showPayee(order: OrderListBean) {
        // Builds a fresh adapter with a single row each time the dialog opens; the binder fills
        // that row from the order.
        val payees = DslAdapter()
        val binder = PayeeListItemBinder(order)
        payees.dslItem(R.layout.item_work_payee) { itemBindOverride = { holder, position, item, payloads -> binder(holder, position, item, payloads) } }
        val list = RecyclerView(requireContext()).apply { layoutManager = LinearLayoutManager(context); adapter = payees }
        AlertDialog.Builder(requireContext()).setTitle("收款人").setView(list).setPositiveButton("关闭", null).show()
    }
}
