/* Stand-in for the Checkout server, which can't be had here: its state lives in memory and each answer is computed from it. */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.UUID

class CheckoutServer(private val version: String) {
    private class User(val password: String, val company: Int, val member: Int)
    private class Pc(val userId: String, val name: String, var status: Int, val apiKey: String)

    private val users = mutableMapOf<String, User>()
    private val pcs = sortedMapOf<Int, Pc>()
    private val sessions = mutableMapOf<String, String>()
    private val keys = mutableMapOf<String, String>()
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    fun addUser(id: String, password: String, company: Int, member: Int) {
        users[id] = User(password, company, member)
    }

    fun addPc(userId: String, product: Int, name: String, status: Int, apiKey: String) {
        pcs[product] = Pc(userId, name, status, apiKey)
    }

    fun status(product: Int) = pcs[product]?.status
    fun key(company: Int, member: Int) = keys["$company/$member"]
    fun expireSessions() = sessions.clear()
    fun stop() = http.stop(0)

    /** Serves on 127.0.0.1 at a free port; returns the base URL. */
    fun start(): String {
        http.createContext("/") { exchange ->
            val json = JsonParser().parse(exchange.requestBody.reader().readText().ifBlank { "{}" }).asJsonObject
            val (code, answer) = answer(exchange.requestURI.path, exchange.requestHeaders.getFirst("Authorization"), json)
            val bytes = Gson().toJson(answer).toByteArray()
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        http.start()
        return "http://127.0.0.1:${http.address.port}/"
    }

    private fun answer(path: String, auth: String?, json: JsonObject): Pair<Int, Map<String, Any>> {
        if (path == "/version") return 200 to mapOf("version" to version)
        if (path == "/login") {
            val id = json["id"].asString
            if (users[id]?.password != json["password"].asString) return 401 to mapOf("message" to "Wrong ID or password")
            return 200 to mapOf("token" to UUID.randomUUID().toString().also { sessions[it] = id })
        }
        val userId = sessions[auth?.removePrefix("Bearer ")] ?: return 419 to mapOf("message" to "Session expired")
        val user = users.getValue(userId)
        val member = "/companies/${user.company}/members/${user.member}"
        when (path) {
            "/users/$userId/products" -> return 200 to mapOf("company" to user.company, "member" to user.member,
                "agents" to pcs.filterValues { it.userId == userId }.map { (product, pc) ->
                    mapOf("product" to product, "name" to pc.name, "status" to pc.status, "api_key" to pc.apiKey)
                })
            "$member/key" -> keys["${user.company}/${user.member}"] = json["key"].asString
            "$member/condition" -> {
                val pc = pcs[json["product"].asInt]
                if (pc?.apiKey != json["api_key"].asString) return 403 to mapOf("message" to "Wrong API key")
                pc!!.status = json["status"].asInt
            }
            else -> return 404 to mapOf("message" to "Not found")
        }
        return 200 to mapOf("success" to true)
    }
}
