// Stand-in server routes of the recruitment area (net/RecruitApi.kt): job postings (type 1) and
// resumes (type 2) in table "recruit", system notices in "apply", service configurations in "service_config".
package stubserver

import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date

object RecruitRoutes {
    /** Fields a posting or resume form may set. */
    private val EDITABLE = listOf(
        "position", "position_id", "salary", "recruit_type", "work_years", "recruit_num", "description",
        "province_id", "parent_name", "city_id", "city_name", "contact_name", "contact_phone",
        "job_wanted_status", "age", "cert", "sex", "welfare", "start_time", "end_time"
    )

    /** Detail field → stored field it shows. */
    private val EXT = mapOf(
        "position_ext" to "position", "recruit_type_ext" to "recruit_type", "salary_ext" to "salary",
        "job_wanted_status_ext" to "job_wanted_status", "work_years_ext" to "work_years",
        "update_time_ext" to "update_time", "welfare_ext" to "welfare", "cert_ext" to "cert",
        "start_time_ext" to "start_time", "end_time_ext" to "end_time"
    )

    private fun JsonObject.s(k: String): String? = get(k)?.takeUnless { it.isJsonNull }?.asString
    private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date())
    private fun rows(type: Int?) = Db.table("recruit").filter { it.s("type") == "$type" }
    private fun Req.me(): Int? = user?.get("id")?.asInt

    /** The caller's own row of [table] with [id], or a refusal. */
    private fun own(req: Req, table: String, id: String?, idKey: String = "id"): JsonObject {
        val row = Db.find(table, id, idKey) ?: throw ApiError(404, "信息不存在")
        if (row.s("user_id") != "${req.userId()}") throw ApiError(403, "无权操作")
        return row
    }

    private fun detail(r: JsonObject, me: Int?) = JsonObject().apply {
        listOf("id", "status", "contact_phone", "contact_name", "head_pic", "description", "age")
            .forEach { k -> r.get(k)?.let { add(k, it) } }
        addProperty("is_mine", if (me != null && r.s("user_id") == "$me") 1 else 0)
        EXT.forEach { (k, src) -> addProperty(k, r.s(src)) }
        addProperty("area_ext", listOfNotNull(r.s("parent_name"), r.s("city_name")).joinToString(""))
    }

    fun register() {
        StubServer.route("recruit/getRecruitList", auth = false) { req ->
            val keyword = req.str("keyword")
            val position = req.int("position") ?: 0
            val province = req.str("province_id")
            val city = req.str("city_id")
            val me = req.me()
            val items = rows(req.int("list_type")).filter { r ->
                r.s("status") == "1" &&
                    (keyword.isNullOrEmpty() || listOf("position", "description", "contact_name").any { r.s(it)?.contains(keyword) == true }) &&
                    (position == 0 || r.s("position_id") == "$position") &&
                    (province.isNullOrEmpty() || r.s("province_id") == province) &&
                    (city.isNullOrEmpty() || r.s("city_id") == city)
            }.sortedByDescending { it.s("create_time") }
            paged(items, req) {
                addProperty("my_resume_id", me?.let { id -> rows(2).firstOrNull { it.s("user_id") == "$id" }?.s("id")?.toInt() })
                addProperty("my_resume_count", me?.let { id -> rows(1).count { it.s("user_id") == "$id" } })
            }
        }
        StubServer.route("recruit/myRecruitList") { req ->
            val me = "${req.userId()}"
            paged(rows(1).filter { it.s("user_id") == me }.sortedByDescending { it.s("create_time") }, req)
        }
        StubServer.route("recruit/recruitDetail", auth = false) { req ->
            detail(Db.find("recruit", req.need("id")) ?: throw ApiError(404, "信息不存在"), req.me())
        }
        StubServer.route("recruit/saveRecruit") { req ->
            val type = req.int("type")?.takeIf { it == 1 || it == 2 } ?: throw ApiError(400, "类型错误")
            if (type == 1) req.need("position") else req.need("contact_name")
            req.need("contact_phone")
            val me = req.userId()
            val fields = JsonObject().apply { EDITABLE.forEach { k -> req.json.get(k)?.let { add(k, it) } } }
            if (fields.s("position_id") == null) {
                Db.table("recruit_position").firstOrNull { it.s("class_name") == fields.s("position") }
                    ?.let { fields.add("position_id", it.get("class_id")) }
            }
            fields.addProperty("update_time", now())
            val row = req.str("id")?.takeIf { it != "0" }?.let { own(req, "recruit", it) }
                ?: rows(2).takeIf { type == 2 }?.firstOrNull { it.s("user_id") == "$me" }
                ?: Db.insert("recruit", JsonObject().apply {
                    addProperty("type", type); addProperty("user_id", me); addProperty("status", 1)
                    addProperty("create_time", now())
                })
            merge(row, fields).s("id")?.toInt()
        }
        StubServer.route("recruit/editorRecruit") { req ->
            val row = own(req, "recruit", req.need("id"))
            if (row.s("type") != req.need("type")) throw ApiError(404, "信息不存在")
            when (req.int("status")) {
                3 -> Db.remove("recruit", row.s("id"))
                // action 1 delists (status 2), 2 lists (status 1)
                1, 2 -> { row.addProperty("status", 3 - req.int("status")!!); row.addProperty("update_time", now()) }
                else -> throw ApiError(400, "状态错误")
            }
            row.s("id")?.toInt()
        }
        StubServer.route("recruit/applyDetail") { req ->
            Db.find("apply", req.need("apply_id"), "apply_id") ?: throw ApiError(404, "通知不存在")
        }
        StubServer.route("recruit/setServiceConfigStatus") { req ->
            val status = req.int("status")?.takeIf { it == 1 || it == 2 } ?: throw ApiError(400, "状态错误")
            own(req, "service_config", req.need("id")).apply { addProperty("status", status) }
        }
    }
}
