// Stand-in server routes of contract and dispatch orders and shipment templates (net/ContractApi.kt):
// regions with coordinates ("ct_area"), saved loading/unloading places ("ct_address"), shippers, staff,
// vehicles ("ct_capacity"), contracts, goods, packings, the dispatch permission, orders ("ct_order")
// and templates ("sg_template"). Rows of a user carry its user_id.
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

object ContractRoutes {
    private fun JsonObject.s(k: String): String? = get(k)?.takeUnless { it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else null }
    private fun mine(table: String, req: Req) = Db.table(table).filter { it.s("user_id") == "${req.userId()}" }
    private fun list(rows: List<JsonObject>) = JsonArray().apply { rows.forEach { add(it) } }
    private fun norm(s: String?) = s.orEmpty().replace(",", "").replace(" ", "")
    private fun area(id: String?) = Db.table("ct_area").firstOrNull { it.s("area_id") == id }

    /** The region an address text names: a saved place with that detail, else the region names it contains. */
    private fun locate(text: String?, req: Req): JsonObject {
        val t = norm(text)
        if (t.isEmpty()) throw ApiError(400, "地址不能为空")
        val places = mine("ct_address", req).map { it.s("area_info") to it.s("area_id") } +
            mine("sg_template", req).flatMap { r -> r.getAsJsonArray("address_info")?.map { it.asJsonObject }.orEmpty() }
                .flatMap { listOf(it.s("from_info") to it.s("from_id"), it.s("to_info") to it.s("to_id")) }
        places.firstOrNull { norm(it.first) == t }?.let { p -> area(p.second)?.let { return it } }
        val areas = Db.table("ct_area")
        return areas.firstOrNull { t.contains(norm(it.s("area_name"))) }
            ?: areas.firstOrNull { t.contains(it.s("area_name")!!.split(",")[2]) }
            ?: areas.firstOrNull { t.contains(it.s("area_name")!!.split(",")[1]) }
            ?: throw ApiError(400, "无法识别地址：$text")
    }

    /** Great-circle distance in km between two regions. */
    private fun km(a: JsonObject, b: JsonObject): Double {
        val r = Math.PI / 180
        val (la1, lo1, la2, lo2) = listOf(a.s("lat"), a.s("lng"), b.s("lat"), b.s("lng")).map { it!!.toDouble() * r }
        val h = sin((la2 - la1) / 2).pow(2) + cos(la1) * cos(la2) * sin((lo2 - lo1) / 2).pow(2)
        return 2 * 6371.0 * asin(sqrt(h))
    }

    /** The "from"/"to" side of a template leg: ids, region names and contact of one place. */
    private fun JsonObject.side(k: String, id: String?, loadId: JsonElement?, co: String?, contact: String?, phone: String?, info: String?) {
        val names = area(id)?.s("area_name")?.split(",")
        add("${k}_load_id", loadId); addProperty("${k}_load_co_name", co)
        addProperty("${k}_load_contact", contact); addProperty("${k}_load_phone", phone)
        addProperty("${k}_id", id); addProperty("${k}_info", info)
        listOf("province", "city", "town").forEachIndexed { i, n -> addProperty("${k}_$n", names?.getOrNull(i)) }
    }

    /** The vehicles asked for: {all: 1} the user's company's, else those bound to `phone` or to the user. */
    private fun capacities(req: Req): List<JsonObject> {
        if (req.int("all") == 1) return mine("ct_capacity", req)
        val phone = req.str("phone") ?: req.user?.getAsJsonObject("baseInfo")?.s("phone")
        return Db.table("ct_capacity").filter { it.s("driver_user_id") == "${req.userId()}" || (phone != null && it.s("driver_phone") == phone) }
    }

    /** Stores an order of [prefix] after checking its places and cargo; returns its order id. */
    private fun order(req: Req, prefix: String): String {
        req.need("from_id")
        val to = req.json.get("to")?.takeIf { it.isJsonArray }?.asJsonArray
        if (to == null || to.size() == 0) throw ApiError(400, "请输入卸货地信息")
        if (req.str("goods_id") == null && req.str("sg_name") == null) throw ApiError(400, "请选择货物信息")
        if (prefix == "PD" || req.str("order_type") == "4") {
            val id = req.need("capacity_id")
            if (capacities(req).none { it.s("capacity_id") == id } && mine("ct_capacity", req).none { it.s("capacity_id") == id })
                throw ApiError(400, "运力不存在")
        }
        val row = req.json.deepCopy().apply { addProperty("user_id", req.userId()); addProperty("status", 1) }
        row.addProperty("order_id", "$prefix${Db.nextId()}")
        return Db.insert("ct_order", row, "order_id").s("order_id")!!
    }

    fun register() {
        StubServer.route("contract/orderAppointPermission") { req -> mine("ct_permission", req).isNotEmpty() }
        StubServer.route("contract/distanceByAreaName") { req ->
            val from = locate(req.str("from"), req)
            val to = locate(req.str("to"), req)
            mapOf("distance" to String.format("%.1f", km(from, to)), "from_lat" to from.s("lat"), "from_lng" to from.s("lng"),
                "to_lat" to to.s("lat"), "to_lng" to to.s("lng"))
        }
        StubServer.route("contract/capacityList") { req -> list(capacities(req)) }
        StubServer.route("contract/appointContractOrder") { req -> order(req, "HT") }
        StubServer.route("contract/appointSgOrder") { req -> order(req, "PD") }
        StubServer.route("contract/contractList") { req -> list(mine("ct_contract", req)) }
        StubServer.route("contract/historyAddressList") { req ->
            list(mine("ct_address", req).filter { it.s("type") == (req.str("type") ?: "1") }.reversed())
        }
        StubServer.route("contract/saveAddress") { req ->
            val place = req.json.getAsJsonObject("place") ?: throw ApiError(400, "缺少参数 place")
            if (place.s("contact").isNullOrBlank() || place.s("phone").isNullOrBlank()) throw ApiError(400, "请输入联系人和电话")
            val region = area(place.s("area_id")) ?: throw ApiError(400, "请选择所在地区")
            place.remove("id")
            place.addProperty("area_name", region.s("area_name"))
            place.addProperty("type", req.int("type") ?: 1)
            place.addProperty("user_id", req.userId())
            place.addProperty("shipper_id", mine("ct_shipper", req).firstOrNull { it.s("company_name") == place.s("company") }?.s("client_id")?.toInt() ?: 0)
            Db.insert("ct_address", place).apply { add("load_id", get("id")) }
        }
        StubServer.route("contract/areaList") { _ -> list(Db.table("ct_area")) }
        StubServer.route("contract/shipperList") { req -> list(mine("ct_shipper", req)) }
        StubServer.route("contract/staffList") { req -> list(mine("ct_staff", req)) }
        StubServer.route("contract/goodsList") { _ ->
            Db.table("ct_goods").map {
                mapOf("goods" to mapOf("goods_id" to it.s("goods_id")?.toInt(), "goods_name" to it.s("goods_name")),
                    "sg_class" to mapOf("class_id" to it.s("class_id")?.toInt(), "class_name" to it.s("class_name")))
            }
        }
        StubServer.route("contract/packingList") { _ -> list(Db.table("ct_packing")) }
        StubServer.route("contract/sgTemplateList") { req ->
            val type = req.str("sg_template_type") ?: "1"
            paged(mine("sg_template", req).filter { it.s("sg_template_type") == type }.reversed(), req)
        }
        StubServer.route("contract/sgTemplateDetail") { req ->
            mine("sg_template", req).firstOrNull { it.s("sg_template_id") == req.need("sg_template_id") } ?: throw ApiError(404, "模板不存在")
        }
        StubServer.route("contract/delSgTemplate") { req ->
            val id = req.need("sg_template_id")
            if (mine("sg_template", req).none { it.s("sg_template_id") == id }) throw ApiError(404, "模板不存在")
            Db.remove("sg_template", id, "sg_template_id"); null
        }
        StubServer.route("contract/saveSgTemplate") { req ->
            val name = req.need("sg_template_name")
            val type = req.int("sg_template_type")?.takeIf { it == 1 || it == 2 } ?: throw ApiError(400, "模板类型错误")
            val to = req.json.get("to")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asJsonObject }
            if (req.str("from_id") == null || to.isNullOrEmpty()) throw ApiError(400, "请输入装卸货地信息")
            val goods = Db.table("ct_goods").firstOrNull { it.s("goods_id") == req.str("goods_id") } ?: throw ApiError(400, "请选择货物信息")
            val j = req.json
            val row = JsonObject()
            row.add("address_info", JsonArray().apply {
                to.forEach { t ->
                    add(JsonObject().apply {
                        side("from", j.s("from_id"), j.get("from_load_id"), j.s("from_load_co_name"), j.s("from_load_contact"), j.s("from_load_phone"), j.s("from_info"))
                        side("to", t.s("to_id"), t.get("to_load_id"), t.s("to_load_co_name"), t.s("to_load_contact"), t.s("to_load_phone"), t.s("to_info"))
                    })
                }
            })
            row.addProperty("sg_template_name", name); row.addProperty("sg_template_type", type)
            row.addProperty("goods_id", goods.s("goods_id")); row.addProperty("sg_name", goods.s("goods_name"))
            row.addProperty("sg_class_id", goods.s("class_id")); row.addProperty("sg_class_name", goods.s("class_name"))
            listOf("sg_weight", "sg_volume", "remark", "contract_id", "shipper_id", "packing_id", "packing_name", "sg_packing_type_id",
                "packing_number", "dispatch_staff_id", "dispatch_staff_name", "urban_distribution", "on_site_operations")
                .forEach { k -> j.get(k)?.takeUnless { it.isJsonNull }?.let { row.add(k, it) } }
            mine("ct_contract", req).firstOrNull { it.s("contract_id") == j.s("contract_id") }?.let { row.addProperty("contract_name", it.s("contract_name")) }
            val old = j.s("sg_template_id")?.let { id -> mine("sg_template", req).firstOrNull { it.s("sg_template_id") == id } }
            if (old != null) merge(old, row).s("sg_template_id")!!.toInt()
            else Db.insert("sg_template", row.apply { addProperty("user_id", req.userId()) }, "sg_template_id").s("sg_template_id")!!.toInt()
        }
    }
}
