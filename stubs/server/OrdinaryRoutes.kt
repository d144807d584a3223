// Stand-in server routes of publishing goods and the small forms (net/OrdinaryApi.kt): goods sources
// ("sg", the table the goods hall lists), the company's goods ("co_goods"), invoice data ("co_invoice"),
// map points of regions ("area_point"), page guides seen ("page_guide"), fuel configurations ("cost"),
// trucks ("co_truck") and departments ("dept").
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date

object OrdinaryRoutes {
    private fun JsonObject.s(k: String): String? = get(k)?.takeUnless { it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else null }
    private fun Req.has(k: String): String? = str(k)?.takeIf { it.isNotBlank() }
    private fun ids(text: String?) = text?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList()
    private fun mine(table: String, req: Req) = Db.table(table).filter { it.s("user_id") == "${req.userId()}" }
    private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date())

    /** The caller's own row of [table] whose [idKey] is [id], or a refusal. */
    private fun own(req: Req, table: String, id: String?, idKey: String): JsonObject =
        mine(table, req).firstOrNull { it.s(idKey) == id } ?: throw ApiError(404, "信息不存在")

    private fun obj(vararg pairs: Pair<String, Any?>) = StubServer.gson.toJsonTree(mapOf(*pairs)).asJsonObject

    /** A stored goods source in the shape of the app's SgDetailBean (camelCase keys). */
    private fun sgDetail(row: JsonObject): JsonObject {
        fun camel(o: JsonObject?) = JsonObject().apply {
            o?.entrySet()?.forEach { (k, v) -> add(k.replace(Regex("_([a-z])")) { it.groupValues[1].uppercase() }, v) }
        }
        return JsonObject().apply {
            add("addressInfo", camel(row.getAsJsonObject("address_info")))
            add("baseInfo", camel(row.getAsJsonObject("base_info")))
        }
    }

    /** One side ("from"/"to") of a goods source: its region ids, names ("prov city town") and address. */
    private fun side(req: Req, k: String): Array<Pair<String, Any?>> {
        val id = ids(req.need("${k}_id"))
        if (id.size != 3 || id[0] == "0") throw ApiError(400, "请选择${if (k == "from") "装货" else "卸货"}地省市区")
        val names = req.str("${k}_district")?.split(" ")?.filter { it.isNotBlank() } ?: emptyList()
        return arrayOf(
            "${k}_id" to id.joinToString(","), "${k}_province_id" to id[0], "${k}_city_id" to id[1], "${k}_town_id" to id[2],
            "${k}_province" to names.getOrNull(0), "${k}_city" to names.getOrNull(1), "${k}_town" to names.getOrNull(2),
            "${k}_info" to req.str("${k}_info"),
        )
    }

    fun register() {
        StubServer.route("ordinary/publishSg") { req ->
            val weight = req.need("sg_weight").toDoubleOrNull()
            if (weight == null || weight <= 0.01) throw ApiError(400, "货物重量格式输入错误")
            val name = req.need("sg_name")
            req.need("sg_class_id"); req.need("truck_class_id"); req.need("load_start_time")
            val invoice = req.int("need_invoice") ?: 2
            val freight = req.has("freight")
            val old = req.has("sg_id")?.let { own(req, "sg", it, "id") }
            val row = old ?: JsonObject().apply { addProperty("user_id", req.userId()) }
            row.add("address_info", obj(*side(req, "from"), *side(req, "to")))
            row.add("base_info", obj(
                "sg_name" to name, "sg_weight" to req.str("sg_weight"), "goods_id" to req.int("goods_id"),
                "sg_class_id" to req.str("sg_class_id"), "sg_class_name" to req.str("sg_class_name"), "sg_class_icon" to "",
                "truck_class_id" to req.str("truck_class_id"), "truck_class_name" to req.str("truck_class_name"),
                "load_start_time" to req.str("load_start_time"), "need_invoice" to invoice,
                "invoice_co_name" to if (invoice == 1) req.need("invoice_co_name") else null,
                "duty_paragraph" to if (invoice == 1) req.need("duty_paragraph") else null,
                "remark" to req.str("remark"), "create_time" to now(),
            ))
            row.add("payment_info", obj("payment_form" to if (freight == null) 2 else 1, "freight" to (freight ?: ""), "freight_netting" to "", "commission_rate" to ""))
            if (old == null) Db.insert("sg", row)
            row.getAsJsonObject("base_info").addProperty("sg_id", row.s("id")?.toInt())
            sgDetail(row)
        }

        StubServer.route("ordinary/portalInvoiceDetail") { req ->
            mine("co_invoice", req).firstOrNull()?.let { obj("co_name" to it.s("co_name"), "tax_id_number" to it.s("tax_id_number")) }
                ?: throw ApiError(404, "暂无开票信息")
        }

        // The stored region point nearest to the coordinates.
        StubServer.route("ordinary/areaByCoordinate") { req ->
            val lng = req.need("longitude").toDouble()
            val lat = req.need("latitude").toDouble()
            Db.table("area_point").minByOrNull { p ->
                val dx = (p.s("longitude")?.toDouble() ?: 0.0) - lng
                val dy = (p.s("latitude")?.toDouble() ?: 0.0) - lat
                dx * dx + dy * dy
            } ?: throw ApiError(404, "未找到该位置所在地区")
        }

        StubServer.route("ordinary/coGoodsList") { req ->
            val keyword = req.has("keyword")
            val classes = ids(req.str("class_id"))
            mine("co_goods", req).filter { g ->
                (keyword == null || g.s("goods_name")?.contains(keyword) == true) && (classes.isEmpty() || g.s("sg_class_id") in classes)
            }.sortedByDescending { it.s("goods_id")?.toInt() }
        }

        StubServer.route("ordinary/addCoGoods") { req ->
            val name = req.need("goods_name").trim()
            if (mine("co_goods", req).any { it.s("goods_name") == name }) throw ApiError(400, "该货物已添加")
            Db.insert("co_goods", obj("user_id" to req.userId(), "goods_name" to name), "goods_id")
        }

        StubServer.route("ordinary/delCoGoods") { req ->
            val wanted = ids(req.need("goods_ids"))
            val rows = mine("co_goods", req).filter { it.s("goods_id") in wanted }
            if (rows.size != wanted.size) throw ApiError(404, "货物不存在")
            rows.forEach { Db.remove("co_goods", it.s("goods_id"), "goods_id") }
            mapOf("count" to rows.size)
        }

        // 0 the first time the caller asks about this page, 1 afterwards.
        StubServer.route("ordinary/promptPageStatus") { req ->
            val page = req.need("page")
            val seen = mine("page_guide", req).any { it.s("page") == page }
            if (!seen) Db.insert("page_guide", obj("user_id" to req.userId(), "page" to page))
            mapOf("status" to if (seen) 1 else 0)
        }

        StubServer.route("ordinary/costDetail") { req ->
            val row = own(req, "cost", req.need("cost_id"), "cost_id")
            val trucks = ids(row.s("truck_ids")).mapNotNull { id -> mine("co_truck", req).firstOrNull { it.s("tid") == id } }
            row.deepCopy().apply { add("truck_list", JsonArray().apply { trucks.forEach { add(it) } }) }
        }

        StubServer.route("ordinary/saveCost") { req ->
            val name = req.need("cost_name")
            val type = req.int("cost_type_id") ?: throw ApiError(400, "请选择油耗类型")
            val values = if (type == 1) listOf("value_one", "value_two") else listOf("value_one")
            values.forEach { k -> if (req.need(k).toDoubleOrNull()?.let { it in 0.1..99.9 } != true) throw ApiError(400, "油耗限制输入0.1-99.9") }
            val trucks = ids(req.str("truck_ids"))
            if (trucks.any { id -> mine("co_truck", req).none { it.s("tid") == id } }) throw ApiError(404, "车辆不存在")
            val row = req.has("cost_id")?.let { own(req, "cost", it, "cost_id") }
                ?: Db.insert("cost", obj("user_id" to req.userId()), "cost_id")
            merge(row, obj("cost_name" to name, "cost_type_id" to type, "cost_type_name" to req.str("cost_type_name"),
                "value_one" to req.str("value_one"), "value_two" to if (type == 1) req.str("value_two") else "",
                "truck_ids" to trucks.joinToString(",")))
        }

        StubServer.route("ordinary/delCost") { req ->
            val id = own(req, "cost", req.need("cost_id"), "cost_id").s("cost_id")
            Db.remove("cost", id, "cost_id")
            mapOf("cost_id" to id)
        }

        StubServer.route("ordinary/truckList") { req -> mine("co_truck", req) }

        StubServer.route("ordinary/saveDept") { req ->
            val name = req.need("dept_name").trim()
            if (mine("dept", req).any { it.s("dept_name") == name }) throw ApiError(400, "部门名称已存在")
            val staff = ids(req.str("staff_ids"))
            if (staff.any { it.toIntOrNull() == null }) throw ApiError(400, "人员有误")
            Db.insert("dept", obj("user_id" to req.userId(), "dept_name" to name, "staff_ids" to staff.joinToString(",")), "dept_id")
        }
    }
}
