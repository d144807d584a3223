// Stand-in server routes shared by every area (net/BaseApi.kt): login and the user (table "users"),
// attribute lists (one table per list name, e.g. "sg_class"), regions (table "area"), uploads,
// and the detail of a goods source (table "sg", written by OrdinaryRoutes).
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.UUID

object BaseRoutes {
    private const val MAX_TRIES = 5

    /** The attribute lists the app may ask for (each a table of {class_id, class_name}). */
    private val ATTR_LISTS = setOf("recruit_position", "recruit_salary", "recruit_welfare", "recruit_work_years", "recruit_cert", "sg_class", "truck_class")

    /** The user as the app's UserInfo: everything but the password and the failure count. */
    private fun publicUser(user: JsonObject) = user.deepCopy().apply { remove("password"); remove("fail_count") }

    private fun s(o: JsonObject?, key: String) = o?.get(key)?.takeUnless { it.isJsonNull }?.asString

    /** A stored goods source in the shape of SgDetailBean (camelCase keys, fromId/toId "province,city,town"). */
    private fun sgDetail(row: JsonObject): JsonObject {
        fun camel(o: JsonObject?) = JsonObject().apply {
            o?.entrySet()?.forEach { (k, v) -> add(k.replace(Regex("_([a-z])")) { it.groupValues[1].uppercase() }, v) }
        }
        val address = camel(row.getAsJsonObject("address_info"))
        val a = row.getAsJsonObject("address_info")
        listOf("from", "to").forEach { k ->
            if (!address.has("${k}Id")) address.addProperty("${k}Id", listOf("province", "city", "town").joinToString(",") { s(a, "${k}_${it}_id") ?: "0" })
        }
        val base = camel(row.getAsJsonObject("base_info")).apply { addProperty("sgId", s(row, "id")?.toInt()) }
        return JsonObject().apply { add("addressInfo", address); add("baseInfo", base) }
    }

    fun register() {
        StubServer.route("base/login", auth = false) { req ->
            val phone = req.need("phone")
            val password = req.need("password")
            val user = Db.find("users", phone, "phone") ?: throw ApiError(400, "账号不存在")
            val failures = user.get("fail_count")?.asInt ?: 0
            if (failures >= MAX_TRIES) throw ApiError(1002, "密码错误次数过多，请修改密码后再登录")
            if (s(user, "password") != password) {
                user.addProperty("fail_count", failures + 1)
                if (failures + 1 >= MAX_TRIES) throw ApiError(1002, "密码错误次数过多，请修改密码后再登录")
                throw ApiError(1001, "密码错误，还可以尝试${MAX_TRIES - failures - 1}次")
            }
            user.addProperty("fail_count", 0)
            val token = UUID.randomUUID().toString()
            Db.tokens[token] = user
            JsonObject().apply { addProperty("token", token); add("userInfo", publicUser(user)) }
        }

        StubServer.route("base/userInfo") { req -> publicUser(req.user!!) }

        // Each key of the body names a list; the answer holds those lists that exist.
        StubServer.route("base/getAttrList", auth = false) { req ->
            JsonObject().apply {
                req.json.keySet().filter { it in ATTR_LISTS }.forEach { key ->
                    val rows = Db.table(key)
                    if (rows.isNotEmpty()) add(key, JsonArray().apply { rows.forEach { add(it) } })
                }
            }
        }

        StubServer.route("base/areaList", auth = false) { req ->
            val parent = req.str("parent_id") ?: "0"
            Db.table("area").filter { s(it, "parent_id") == parent }
                .map { JsonObject().apply { addProperty("id", s(it, "id")); addProperty("name", s(it, "name")) } }
        }

        StubServer.route("base/uploadFile") { req ->
            val file = req.files.values.firstOrNull() ?: throw ApiError(400, "缺少文件")
            JsonObject().apply { addProperty("path", StubServer.store(file)) }
        }

        StubServer.route("base/sgDetail") { req ->
            sgDetail(Db.find("sg", req.need("sg_id")) ?: throw ApiError(404, "货源不存在"))
        }
    }
}
