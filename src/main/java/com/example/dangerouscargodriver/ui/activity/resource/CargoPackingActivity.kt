/*
 * Picks either a cargo or a packing for another screen, depending on the "type" extra. Type 0
 * lists contract goods, shows weight and volume inputs and can preselect a cargo from a JSON
 * CargoEventModel extra. Any other type lists packing kinds, with a level radio group and a piece
 * count. Each branch keeps its fetched list in a field whose indices match the ListView rows, so
 * the checked row maps straight back to an item. Confirm validates the input, posts the result to
 * eventViewModel and finishes.
 */
package com.example.dangerouscargodriver.ui.activity.resource

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import com.blankj.utilcode.util.GsonUtils
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.base.activity.BaseAmazingActivity
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.bean.PackingListModel
import com.example.dangerouscargodriver.bean.SgClass
import com.example.dangerouscargodriver.bean.event.CargoEventModel
import com.example.dangerouscargodriver.bean.event.PackingEventModel
import com.example.dangerouscargodriver.databinding.ActivityCargoPackingBinding
import com.example.dangerouscargodriver.eventViewModel
import com.example.dangerouscargodriver.ext.gone
import com.example.dangerouscargodriver.ext.toast
import com.example.dangerouscargodriver.ext.visible
import com.example.dangerouscargodriver.viewmodel.callForData

/**
 * Type 0: the cargo (goods with its class, weight, volume) → bankCargoEventModelEvent, starting
 * from the `CargoEventModel` JSON given. Type 1: the packing (kind, group, pieces) → packingEventModelEvent.
 */
class CargoPackingActivity : BaseAmazingActivity<ActivityCargoPackingBinding, BaseViewModel>(ActivityCargoPackingBinding::inflate) {
    /**
     * Defaults to 0, the cargo branch, when the extra is absent.
     */
    private val type by lazy { intent.getIntExtra("type", 0) }
    /**
     * Same order as the adapter rows, and empty until the request returns.
     */
    private var goods: List<CargoEventModel> = emptyList()
    private var packings: List<PackingListModel> = emptyList()

    override fun initView(savedInstanceState: Bundle?) {
        vb.title.headTitle.text = if (type == 0) "货物信息" else "包装信息"
        vb.title.ibBack.setOnClickListener { finish() }
        // Single choice, so checkedItemPosition names at most one row.
        vb.lvList.choiceMode = ListView.CHOICE_MODE_SINGLE
        // Hides the inputs that belong to the other branch.
        if (type == 0) vb.llPacking.gone() else vb.llCargo.gone()
    }

    override fun initData() {
        if (type == 0) mViewModel.callForData({ contractGoodsList(it) }) { list ->
            goods = list
            // Each row reads "goods name（class name）".
            show(list.map { "${it.goods?.goods_name}（${it.sg_class?.class_name}）" })
            // runCatching turns any exception from a missing or malformed extra into null, so the
            // screen still opens without a preset.
            val given = runCatching { GsonUtils.fromJson(intent.getStringExtra("CargoEventModel"), CargoEventModel::class.java) }.getOrNull()
            // The preset row is found by goods_id rather than by object identity, and its weight
            // and volume are copied into the inputs.
            given?.let { g ->
                vb.lvList.setItemChecked(list.indexOfFirst { it.goods?.goods_id == g.goods?.goods_id }, true)
                vb.etWeight.setText(g.sg_weight)
                vb.etVolume.setText(g.sg_volume)
            }
        } else mViewModel.callForData({ contractPackingList(it) }) { list ->
            packings = list
            // A null packing_name becomes an empty row, so the rows still line up with packings.
            show(list.map { it.packing_name.orEmpty() })
        }
    }

    private fun show(names: List<String>) {
        vb.lvList.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, names)
    }

    override fun initListener() = setOnClick(vb.tvConfirm)

    override fun onClick(v: View?) {
        // This is -1 when nothing is checked, and getOrNull turns that into null.
        val checked = vb.lvList.checkedItemPosition
        if (type == 0) {
            val cargo = goods.getOrNull(checked) ?: return "请选择货物信息".toast()
            val weight = vb.etWeight.text.toString().trim()
            // The weight must parse as a number, such as "12.5". The volume is optional, and an
            // empty one is stored as null.
            if (weight.toDoubleOrNull() == null) return "请输入货物重量".toast()
            // The list element itself is changed and posted, so goods also keeps the typed weight
            // and volume.
            eventViewModel.bankCargoEventModelEvent.value = cargo.apply {
                sg_weight = weight
                sg_volume = vb.etVolume.text.toString().trim().ifEmpty { null }
            }
        } else {
            val packing = packings.getOrNull(checked) ?: return "请选择包装类型".toast()
            // Maps the checked radio button to 1..3. With none checked, indexOf gives -1, so level
            // becomes 0.
            val level = listOf(R.id.rb_level_1, R.id.rb_level_2, R.id.rb_level_3).indexOf(vb.rgLevel.checkedRadioButtonId) + 1
            if (level == 0) return "请选择包装等级".toast()
            val number = vb.etNumber.text.toString().trim()
            // The count must parse as an Int: "3" passes and "3.5" fails. It is stored as the
            // trimmed string.
            if (number.toIntOrNull() == null) return "请输入包装件数".toast()
            eventViewModel.packingEventModelEvent.value = PackingEventModel().apply {
                this.packing = packing
                // The label index is level - 1; level 2, for example, gives SgClass(2, "Ⅱ级").
                sg_packing_type_id = SgClass(level, listOf("Ⅰ级", "Ⅱ级", "Ⅲ级")[level - 1])
                packing_number = number
            }
        }
        // Reached only after a successful post, because every failed check returns early through
        // its toast.
        finish()
    }
}
