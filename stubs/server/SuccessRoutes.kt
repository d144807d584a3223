// Stand-in server routes of the success area (net/SuccessApi.kt): recommendations after a post, read from the
// truck hall ("truck_source") and goods ("sg") tables; platform entries ("settled"), the seen marks of the
// not-yet-entered prompt ("prompt_page", read by home/promptPageStatus) and alliance members ("alliance_member").
package stubserver

import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date

object SuccessRoutes {
    /** Entry type → the company class counted in the city ("" for truck owners). */
    private val CLASS = mapOf("corporation" to "tran", "convoy" to "tran", "chemical" to "chem", "personal" to "")

    private fun JsonObject.s(k: String): String? = get(k)?.takeUnless { it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else null }
    private fun JsonObject.o(k: String): JsonObject = get(k)?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
    private fun ids(text: String?) = text?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() && it != "0" } ?: emptyList()

    /** The city id of a 6-digit town id or adCode ("440106" → "440100"). */
    private fun cityOf(id: String?) = id?.takeIf { it.length == 6 }?.let { it.take(4) + "00" }

    /** The region ids a goods row loads at: every from…id field of its address_info. */
    private fun sgFrom(r: JsonObject) = r.o("address_info").let { a ->
        a.keySet().filter { it.startsWith("from") && it.endsWith("id") }.flatMap { ids(a.s(it)) }.toSet()
    }

    /** Rows of [rows] whose region ids hold [town] first, then those holding only [city]. */
    private fun near(rows: List<JsonObject>, town: String?, city: String?, regions: (JsonObject) -> Collection<String>) =
        rows.filter { town != null && town in regions(it) } + rows.filter { city != null && town !in regions(it) && city in regions(it) }

    /** The caller's latest entry, or a refusal. */
    private fun entry(req: Req) = Db.table("settled").lastOrNull { it.s("user_id") == "${req.userId()}" } ?: throw ApiError(404, "尚未入驻平台")
    private fun citySg(city: String?) = Db.table("sg").filter { it.o("address_info").s("from_city") == city }

    fun register() {
        StubServer.route("success/carCorporation", auth = false) { req ->
            val town = req.str("town_id")
            paged(near(Db.table("truck_source"), town, cityOf(town)) { ids(it.s("from_ids")) }.map { r ->
                JsonObject().apply {
                    listOf("fromCityName", "toCityName", "createTime", "startTime", "sgClass", "weight").forEach { add(it, r.get(it)) }
                    add("truckClassName", r.get("truckClass"))
                }
            }, req)
        }

        StubServer.route("success/goodsCorporation", auth = false) { req ->
            val town = req.str("town_id")
            paged(near(Db.table("sg"), town, req.str("city_id")?.takeIf { it != "0" } ?: cityOf(town), ::sgFrom), req)
        }

        StubServer.route("success/tsDetail", auth = false) { req ->
            Db.find("truck_source", req.need("truck_source_id"), "truckSourceId") ?: throw ApiError(404, "车源不存在")
        }

        StubServer.route("success/promptPageStatusSave") { req ->
            if (Db.table("prompt_page").none { it.s("user_id") == "${req.userId()}" })
                Db.insert("prompt_page", JsonObject().apply { addProperty("user_id", req.userId()) })
            null
        }

        StubServer.route("success/enterPlatform") { req ->
            val type = req.need("type")
            val kind = CLASS[type] ?: throw ApiError(400, "入驻类型错误")
            val row = Db.insert("settled", JsonObject().apply {
                addProperty("user_id", req.userId()); addProperty("type", type); addProperty("co_class", kind)
                addProperty("name", req.need("name")); addProperty("city_name", req.need("city_name"))
                addProperty("create_time", SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date()))
            })
            req.user?.add("settled", JsonObject().apply { addProperty("auditStatus", "1") })
            row.s("id")?.toInt()
        }

        StubServer.route("success/settledSuccessPrompt") { req ->
            val me = entry(req)
            val personal = me.s("type") == "personal"
            val rank = Db.table("settled").filter { (it.s("type") == "personal") == personal }.indexOf(me) + 1
            if (personal) mapOf("trucker_data" to mapOf("truck_no" to me.s("name"), "trucker_number" to rank))
            else {
                val city = me.s("city_name")
                val inCity = Db.table("settled").filter { it.s("city_name") == city }
                fun count(kind: String) = inCity.count { it.s("co_class") == kind }
                mapOf("company_data" to mapOf(
                    "co_name" to me.s("name"), "co_number" to rank, "city_name" to city,
                    "tran_co_count" to count("tran"), "chem_co_count" to count("chem"), "waste_co_count" to count("waste"),
                    "sg_count" to citySg(city).size, "ts_count" to Db.table("truck_source").count { it.s("fromCityName") == city }
                ))
            }
        }

        StubServer.route("success/citySgList") { req -> citySg(entry(req).s("city_name")) }

        StubServer.route("success/allianceMemberList") { req ->
            val city = entry(req).s("city_name")
            Db.table("alliance_member").filter { it.s("city_name") == city }
        }
    }
}
