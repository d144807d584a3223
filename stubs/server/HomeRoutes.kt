// Stand-in server routes of the Home, Work and Mine tabs (net/HomeApi.kt): quick links ("quick_link"),
// the goods hall ("sg", shared with the publish form), the truck hall ("truck_source"), the caller's
// orders ("work_order"), pop-up ads ("popup_ad"), the internal-control data ("training_staff", "check_driving",
// "exam_plan") and the wallet ("wallet", "wallet_flow").
package stubserver

import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Calendar

object HomeRoutes {
    private fun JsonObject.s(k: String): String? = get(k)?.takeUnless { it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else null }
    private fun JsonObject.o(k: String): JsonObject = get(k)?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
    private fun Req.has(k: String): String? = str(k)?.takeIf { it.isNotBlank() }
    private fun ids(text: String?) = text?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList()
    private fun mine(table: String, req: Req) = Db.table(table).filter { it.s("user_id") == "${req.userId()}" }
    private fun money(v: Double) = String.format("%.2f", v)

    /** [wanted] "p,c,a" ("0" = any at that level) against the row's "p,c,a". */
    private fun area(wanted: String?, row: String?): Boolean {
        val want = ids(wanted).takeIf { it.isNotEmpty() } ?: return true
        val have = ids(row)
        return want.withIndex().all { (i, v) -> v == "0" || have.getOrNull(i) == v }
    }

    private fun day(offset: Int): String = SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, offset) }.time)

    private fun inRange(value: String?, min: String?, max: String?): Boolean {
        val v = value?.toDoubleOrNull() ?: return min == null && max == null
        return (min?.toDoubleOrNull()?.let { v >= it } ?: true) && (max?.toDoubleOrNull()?.let { v <= it } ?: true)
    }

    fun register() {
        StubServer.route("home/getQuickLink", auth = false) { req ->
            mapOf("list" to Db.table("quick_link").filter { it.s("position") == req.str("position") })
        }

        StubServer.route("home/sgList", auth = false) { req ->
            val from = req.has("from_id")
            val to = req.has("to_id")
            val classes = ids(req.str("sg_class_id"))
            val rows = Db.table("sg").filter { r ->
                val a = r.o("address_info"); val b = r.o("base_info")
                (from == null || from == a.s("from_city_id") || from == a.s("from_province_id")) &&
                    (to == null || to == a.s("to_city_id") || to == a.s("to_province_id")) &&
                    (req.has("load_start_time")?.let { (b.s("load_start_time") ?: "") >= it } ?: true) &&
                    (req.has("load_end_time")?.let { (b.s("load_start_time") ?: "~") <= it } ?: true) &&
                    inRange(b.s("sg_weight"), req.has("sg_weight_min"), req.has("sg_weight_max")) &&
                    (classes.isEmpty() || b.s("sg_class_id") in classes) &&
                    (req.int("payment_form")?.let { "$it" == r.o("payment_info").s("payment_form") } ?: true)
            }
            val sorted = if (req.int("order_index") == 2) rows.sortedBy { it.o("base_info").s("load_start_time") }
            else rows.sortedByDescending { it.o("base_info").s("create_time") }
            paged(sorted, req)
        }

        StubServer.route("home/truckSourceHall", auth = false) { req ->
            val sgClasses = ids(req.str("tsh_sg_class"))
            val carClasses = ids(req.str("car_class"))
            val startDay = req.int("tsh_start_day")?.let { day(it) }
            val rows = Db.table("truck_source").filter { r ->
                area(req.str("from_id"), r.s("from_ids")) && area(req.str("to_id"), r.s("to_ids")) &&
                    (startDay == null || r.s("startTime")?.startsWith(startDay) == true) &&
                    (sgClasses.isEmpty() || ids(r.s("sg_class_ids")).any { it in sgClasses }) &&
                    (carClasses.isEmpty() || ids(r.s("truck_class_ids")).any { it in carClasses }) &&
                    inRange(r.s("weight"), req.has("weight_min"), req.has("weight_max"))
            }
            paged(rows.sortedByDescending { it.s("createTime") }, req)
        }

        // 1 once the caller has applied for entry (settled.auditStatus set) or has seen the prompt (row in "prompt_page").
        StubServer.route("home/promptPageStatus") { req ->
            val applied = !req.user?.o("settled")?.s("auditStatus").isNullOrEmpty()
            mapOf("status" to if (applied || mine("prompt_page", req).isNotEmpty()) 1 else 0)
        }

        StubServer.route("home/workOrderList") { req ->
            val adCode = req.has("ad_code")
            paged(mine("work_order", req).filter { it.s("status") == "1" && (adCode == null || it.s("ad_code") == adCode) }, req)
        }

        StubServer.route("home/goCar") { req ->
            val tid = req.need("tid")
            val row = mine("work_order", req).firstOrNull { it.o("carrier_info").s("tid") == tid } ?: throw ApiError(404, "订单不存在")
            if (row.s("status") != "1") throw ApiError(400, "该订单已出车")
            row.addProperty("status", 2)
            null
        }

        StubServer.route("home/popupAd") { req ->
            Db.table("popup_ad").firstOrNull { it.s("ad_type") == req.str("ad_type") }
        }

        StubServer.route("home/internalControlData") { req ->
            val checks = mine("check_driving", req)
            val plans = mine("exam_plan", req)
            JsonObject().apply {
                addProperty("on_boarding_staff_count", mine("training_staff", req).count { it.s("on_boarding") == "1" })
                addProperty("normal_check_driving_count", checks.count { it.s("status") == "1" })
                addProperty("abnormal_check_driving_count", checks.count { it.s("status") == "2" })
                addProperty("not_submitted_truck_count", checks.count { it.s("status") == "3" })
                add("plan_list", StubServer.gson.toJsonTree(mapOf("count" to plans.size, "list" to plans.take(3))))
            }
        }

        StubServer.route("home/walletBalance") { req ->
            mapOf("acct_total_balance" to money(mine("wallet", req).sumOf { it.s("balance")?.toDoubleOrNull() ?: 0.0 }))
        }

        StubServer.route("home/acctWaitRecAndPay") { req ->
            val open = mine("wallet_flow", req).filter { it.s("settled") != "1" }
            fun sum(type: String) = money(open.filter { it.s("type") == type }.sumOf { it.s("amount")?.toDoubleOrNull() ?: 0.0 })
            mapOf("acctWaitRec" to sum("rec"), "acctWaitPay" to sum("pay"))
        }
    }
}
