// Stand-in server routes of the company area (net/CompanyApi.kt): company portals in table "company",
// their invoice details in "company_invoice", Q&A in "company_interaction", job postings in
// "company_recruit" (status 1 published, 2 taken down) and contact requests in "company_contact".
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

object CompanyRoutes {
    /** Portal fields of a company row that are not part of company_info. */
    private val PORTAL = listOf("portal_qrcode", "invoice_id", "vehicle_list", "goods_list", "facility_list", "around_the_region")
    /** How many questions and postings the portal page shows. */
    private const val PORTAL_ROWS = 3

    private fun JsonObject.s(k: String): String? = get(k)?.takeUnless { it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else null }
    private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
    private fun company(id: Any?) = Db.find("company", id, "co_id") ?: throw ApiError(404, "企业不存在")
    private fun rowsOf(table: String, coId: Any?) = Db.table(table).filter { it.s("co_id") == coId?.toString() }
    private fun list(rows: List<JsonObject>) = JsonObject().apply { add("list", JsonArray().also { a -> rows.forEach { a.add(it) } }) }

    /** The caller's company id (their role's company), or a refusal. */
    private fun myCoId(req: Req): String {
        req.userId()
        return req.user?.getAsJsonObject("roleInfo")?.getAsJsonObject("company")?.s("coId")?.takeIf { it.isNotEmpty() && it != "0" }
            ?: throw ApiError(403, "当前账号未关联企业")
    }

    /** The caller's name as shown on a question or an answer. */
    private fun myName(req: Req): String =
        req.user?.s("name") ?: req.user?.getAsJsonObject("baseInfo")?.s("realName") ?: "用户${req.userId()}"

    /** The caller's own posting [id] (of their company), or a refusal. */
    private fun myRecruit(req: Req, id: String?): JsonObject {
        val row = Db.find("company_recruit", id ?: throw ApiError(400, "缺少参数 recruit_id"), "recruit_id") ?: throw ApiError(404, "职位不存在")
        if (row.s("co_id") != myCoId(req)) throw ApiError(403, "无权操作")
        return row
    }

    /** Straight-line km between [location] ("lng,lat") and the company, one decimal; null without a location. */
    private fun distance(location: String?, co: JsonObject): String? {
        val (lng1, lat1) = location?.split(",")?.mapNotNull { it.trim().toDoubleOrNull() }?.takeIf { it.size == 2 } ?: return null
        val lat2 = co.s("lat")?.toDoubleOrNull() ?: return null
        val lng2 = co.s("lng")?.toDoubleOrNull() ?: return null
        val r = Math::toRadians
        val h = sin((r(lat2) - r(lat1)) / 2).pow(2) + cos(r(lat1)) * cos(r(lat2)) * sin((r(lng2) - r(lng1)) / 2).pow(2)
        return String.format("%.1f", 2 * 6371.0 * asin(sqrt(h)))
    }

    /** The city name of [cityId] from the region table of the base data, if it has it. */
    private fun cityName(cityId: String?): String? =
        Db.table("area").firstOrNull { it.s("id") == cityId }?.s("name")

    /** A company's questions, newest first. */
    private fun questions(coId: Any?) = rowsOf("company_interaction", coId).sortedByDescending { it.s("id")?.toIntOrNull() ?: 0 }

    private fun published(coId: Any?) =
        rowsOf("company_recruit", coId).filter { it.s("status") == "1" }.sortedByDescending { it.s("recruit_id")?.toIntOrNull() ?: 0 }

    fun register() {
        StubServer.route("company/portalInfo", auth = false) { req ->
            val co = company(req.need("co_id"))
            co.addProperty("visits_count", (co.s("visits_count")?.toIntOrNull() ?: 0) + 1)
            val info = co.deepCopy().apply { PORTAL.forEach { remove(it) }; addProperty("linear_distance", distance(req.str("location"), co)) }
            JsonObject().apply {
                add("company_info", info)
                add("invoice_detail", JsonObject().apply { add("invoice_id", co.get("invoice_id")) })
                add("interact_list", list(questions(co.s("co_id")).take(PORTAL_ROWS)))
                add("recruit_list", list(published(co.s("co_id")).take(PORTAL_ROWS)))
                listOf("portal_qrcode", "vehicle_list", "goods_list", "facility_list", "around_the_region").forEach { add(it, co.get(it)) }
            }
        }
        StubServer.route("company/portalInteractionList", auth = false) { req ->
            paged(questions(company(req.need("co_id")).s("co_id")), req, req.int("size") ?: 10)
        }
        StubServer.route("company/portalInteractionAdd") { req ->
            val coId = company(req.need("co_id")).s("co_id")
            val content = req.need("content")
            val row = JsonObject().apply { addProperty("co_id", coId?.toInt()) }
            val question = req.str("id")?.let { id ->
                Db.find("company_interaction", id)?.takeIf { it.s("co_id") == coId } ?: throw ApiError(404, "问题不存在")
            }
            if (question == null) {
                row.addProperty("asker_name", myName(req)); row.addProperty("asker_con", content)
            } else {
                row.add("asker_name", question.get("asker_name")); row.add("asker_con", question.get("asker_con"))
                row.addProperty("recpr_name", myName(req)); row.addProperty("answer_con", content)
            }
            row.addProperty("user_id", req.userId())
            Db.insert("company_interaction", row)
        }
        StubServer.route("company/portalRecruitList", auth = false) { req ->
            paged(published(company(req.need("co_id")).s("co_id")), req)
        }
        StubServer.route("company/myPortalRecruitList") { req ->
            paged(rowsOf("company_recruit", myCoId(req)).sortedByDescending { it.s("recruit_id")?.toIntOrNull() ?: 0 }, req)
        }
        StubServer.route("company/portalRecruitDetail") { req -> myRecruit(req, req.str("recruit_id")) }
        StubServer.route("company/savePortalRecruit") { req ->
            val fields = JsonObject().apply {
                addProperty("position_name", req.need("position_name"))
                addProperty("city_id", req.need("city_id"))
                addProperty("city_name", cityName(req.str("city_id")))
                addProperty("description", req.str("description"))
                addProperty("contact_phone", req.need("contact_phone"))
            }
            val id = req.str("recruit_id")
            if (id != null) merge(myRecruit(req, id), fields)
            else {
                val co = company(myCoId(req))
                Db.insert("company_recruit", fields.apply {
                    addProperty("co_id", co.s("co_id")?.toInt()); addProperty("status", 1); addProperty("create_time", now())
                    add("head_img", co.get("portal_qrcode"))
                    listOf("recruit_type_name", "work_years_name", "salary_name").forEach { addProperty(it, "") }
                }, "recruit_id")
            }
        }
        StubServer.route("company/delPortalRecruit") { req ->
            Db.remove("company_recruit", myRecruit(req, req.str("recruit_id")).s("recruit_id"), "recruit_id"); null
        }
        StubServer.route("company/setPortalRecruitStatus") { req ->
            val status = req.int("status")?.takeIf { it == 1 || it == 2 } ?: throw ApiError(400, "状态错误")
            myRecruit(req, req.str("recruit_id")).apply { addProperty("status", status) }
        }
        StubServer.route("company/contactCompany") { req ->
            val co = company(req.need("co_id"))
            Db.insert("company_contact", JsonObject().apply {
                addProperty("co_id", co.s("co_id")?.toInt()); addProperty("user_id", req.userId())
                addProperty("name", req.need("name")); addProperty("phone", req.need("phone"))
                addProperty("demand", req.str("demand")); addProperty("create_time", now())
            })
        }
        StubServer.route("company/invoiceDetail", auth = false) { req ->
            Db.find("company_invoice", req.need("invoice_id"), "invoice_id") ?: throw ApiError(404, "开票资料不存在")
        }
        StubServer.route("company/saveInvoice") { req ->
            val co = company(myCoId(req))
            val fields = JsonObject().apply {
                addProperty("co_name", req.need("co_name")); addProperty("tax_id_number", req.need("tax_id_number"))
                addProperty("bank_name", req.str("bank_name")); addProperty("bank_account", req.str("bank_account"))
            }
            val id = req.str("invoice_id")
            if (id != null) {
                val row = Db.find("company_invoice", id, "invoice_id")?.takeIf { it.s("co_id") == co.s("co_id") } ?: throw ApiError(403, "无权操作")
                merge(row, fields)
            } else {
                Db.insert("company_invoice", fields.apply { addProperty("co_id", co.s("co_id")?.toInt()) }, "invoice_id")
                    .also { co.add("invoice_id", it.get("invoice_id")) }
            }
        }
    }
}
