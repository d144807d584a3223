// Stand-in for the app's server (the real one can't be had here): a small in-memory HTTP server
// that answers every endpoint of the app's Api services in the app's envelope {code, msg, data}.
// Every answer is computed from the request and the stored data; the seed data lives in data.json beside this file.
package stubserver

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.Executors

/** A refusal in the app's envelope: `{code, msg, data: null}`. */
class ApiError(val code: Int, msg: String) : RuntimeException(msg)

/** One request: its JSON body (or the text parts of a multipart body, or the query), its files and its user. */
class Req(val path: String, val json: JsonObject, val files: Map<String, Pair<String, ByteArray>>, val user: JsonObject?) {
    fun str(key: String): String? = json.get(key)?.takeUnless { it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
    fun int(key: String): Int? = str(key)?.toDoubleOrNull()?.toInt()
    fun page(): Int = int("page") ?: 1
    fun need(key: String): String = str(key)?.takeIf { it.isNotBlank() } ?: throw ApiError(400, "缺少参数 $key")
    fun userId(): Int = user?.get("id")?.asInt ?: throw ApiError(401, "请先登录")
}

/** The in-memory store: tables of JSON rows, each with an int id. */
object Db {
    private val tables = HashMap<String, MutableList<JsonObject>>()
    private var lastId = 1000
    val tokens = HashMap<String, JsonObject>()

    @Synchronized fun table(name: String): MutableList<JsonObject> = tables.getOrPut(name) { ArrayList() }
    @Synchronized fun nextId(): Int = ++lastId

    /** Stores [obj] in [table], giving it a new id under [idKey] when it has none. */
    @Synchronized fun insert(table: String, obj: JsonObject, idKey: String = "id"): JsonObject {
        if (obj.get(idKey)?.takeUnless { it.isJsonNull }?.asString.isNullOrEmpty() || obj.get(idKey).asString == "0") obj.addProperty(idKey, nextId())
        table(table).add(obj)
        return obj
    }

    @Synchronized fun find(table: String, id: Any?, idKey: String = "id"): JsonObject? =
        table(table).firstOrNull { it.get(idKey)?.takeUnless { e -> e.isJsonNull }?.asString == id?.toString() }

    @Synchronized fun remove(table: String, id: Any?, idKey: String = "id"): Boolean =
        table(table).removeIf { it.get(idKey)?.takeUnless { e -> e.isJsonNull }?.asString == id?.toString() }

    @Synchronized fun clear() { tables.clear(); tokens.clear() }
}

/** One page of [items] (10 a page unless [size] says otherwise) as the app's BasePagination: `{list, total, page}`. */
fun paged(items: List<JsonElement>, req: Req, size: Int = 10, extra: JsonObject.() -> Unit = {}): JsonObject {
    val page = req.page().coerceAtLeast(1)
    val list = JsonArray()
    items.drop((page - 1) * size).take(size).forEach { list.add(it) }
    return JsonObject().apply {
        add("list", list); addProperty("total", items.size); addProperty("page", page); extra()
    }
}

/** Copies every field of [from] into [to] (an update of a stored row). */
fun merge(to: JsonObject, from: JsonObject): JsonObject { from.entrySet().forEach { (k, v) -> to.add(k, v) }; return to }

object StubServer {
    const val PORT = 18080
    val gson: Gson = GsonBuilder().serializeNulls().create()
    private val routes = HashMap<String, Pair<Boolean, (Req) -> Any?>>()
    private var server: HttpServer? = null
    val uploads = File(System.getProperty("java.io.tmpdir"), "stubserver-uploads")

    /** Declares the answer to POST/GET [path]; with [auth] the call is refused without a logged-in token. */
    fun route(path: String, auth: Boolean = true, handler: (Req) -> Any?) { routes[path.trimStart('/')] = auth to handler }

    /** Starts the server on 127.0.0.1:[PORT] once (later calls do nothing) and loads the seed data. */
    @Synchronized fun start(port: Int = PORT) {
        if (server != null) return
        reset()
        listOf(BaseRoutes::register, CompanyRoutes::register, RecruitRoutes::register, ContractRoutes::register,
            OrdinaryRoutes::register, SuccessRoutes::register, HomeRoutes::register).forEach { it() }
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { ex -> handle(ex) }
            executor = Executors.newFixedThreadPool(4)
            start()
        }
    }

    /** Forgets everything stored and loads the seed data again. */
    @Synchronized fun reset() {
        Db.clear()
        val file = File(System.getProperty("stubserver.data", "stubs/server/data.json"))
        JsonParser().parse(file.readText()).asJsonObject.entrySet().forEach { (table, rows) ->
            rows.asJsonArray.forEach { Db.insert(table, it.asJsonObject.deepCopy()) }
        }
    }

    private fun handle(ex: HttpExchange) {
        val out = JsonObject()
        try {
            val path = ex.requestURI.path.trimStart('/')
            val (auth, handler) = routes[path] ?: throw ApiError(404, "没有这个接口: $path")
            val user = ex.requestHeaders.getFirst("token")?.let { Db.tokens[it] }
            if (auth && user == null) throw ApiError(401, "请先登录")
            val req = parse(ex, path, user)
            val data = handler(req)
            out.addProperty("code", 200); out.addProperty("msg", "success")
            out.add("data", if (data == null || data == Unit) null else gson.toJsonTree(data))
        } catch (e: ApiError) {
            out.addProperty("code", e.code); out.addProperty("msg", e.message)
        } catch (e: Exception) {
            out.addProperty("code", 500); out.addProperty("msg", e.toString())
        }
        val bytes = gson.toJson(out).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun parse(ex: HttpExchange, path: String, user: JsonObject?): Req {
        val json = JsonObject()
        ex.requestURI.rawQuery?.split('&')?.filter { '=' in it }?.forEach {
            json.addProperty(URLDecoder.decode(it.substringBefore('='), "UTF-8"), URLDecoder.decode(it.substringAfter('='), "UTF-8"))
        }
        val body = ex.requestBody.readBytes()
        val type = ex.requestHeaders.getFirst("Content-Type") ?: ""
        val files = HashMap<String, Pair<String, ByteArray>>()
        when {
            type.startsWith("multipart/") -> multipart(body, type.substringAfter("boundary=").trim('"'), json, files)
            type.contains("x-www-form-urlencoded") -> String(body).split('&').filter { '=' in it }.forEach {
                json.addProperty(URLDecoder.decode(it.substringBefore('='), "UTF-8"), URLDecoder.decode(it.substringAfter('='), "UTF-8"))
            }
            body.isNotEmpty() -> JsonParser().parse(String(body, Charsets.UTF_8)).takeIf { it.isJsonObject }?.asJsonObject?.entrySet()?.forEach { (k, v) -> json.add(k, v) }
        }
        return Req(path, json, files, user)
    }

    /** Splits a multipart/form-data body into its text fields and its files. */
    private fun multipart(body: ByteArray, boundary: String, json: JsonObject, files: MutableMap<String, Pair<String, ByteArray>>) {
        val text = String(body, Charsets.ISO_8859_1)
        text.split("--$boundary").drop(1).filter { !it.startsWith("--") }.forEach { part ->
            val head = String(part.substringBefore("\r\n\r\n").toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)
            val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@forEach
            val fileName = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
            val bytes = content.toByteArray(Charsets.ISO_8859_1)
            if (fileName != null) files[name] = fileName to bytes else json.addProperty(name, String(bytes, Charsets.UTF_8))
        }
    }

    /** Stores an uploaded file and returns the path it is served under. */
    fun store(file: Pair<String, ByteArray>): String {
        uploads.mkdirs()
        val name = "${UUID.randomUUID()}-${file.first}"
        File(uploads, name).writeBytes(file.second)
        return "upload/$name"
    }

    @JvmStatic fun main(args: Array<String>) {
        start(args.firstOrNull()?.toInt() ?: PORT)
        println("stub server on http://127.0.0.1:${args.firstOrNull() ?: PORT}/")
    }
}
