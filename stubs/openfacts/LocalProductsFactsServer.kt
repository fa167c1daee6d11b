// Stand-in for the Open Food / Beauty / Products Facts servers, which can't be reached here: a small
// HTTP server on 127.0.0.1 that answers GET /<host>/api/v2/product/<code>.json from a JSON data file
// shaped {"<host>": {"<code>": {product fields}}}. Point the app at it with the system property
// OpenProductsLookup reads (hisabledger.productsFacts.baseUrl = baseUrl).
package openfacts

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import org.json.JSONObject

class LocalProductsFactsServer(dataFile: File) {
    private val data = JSONObject(dataFile.readText())
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val path = Regex("^/([^/]+)/api/v2/product/([^/]+)\\.json$")

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            val match = path.find(exchange.requestURI.path)
            val (status, body) = when {
                exchange.requestMethod != "GET" || match == null -> 404 to """{"status":0,"status_verbose":"not found"}"""
                else -> {
                    val (host, code) = match.destructured
                    val product = data.optJSONObject(host)?.optJSONObject(code)
                    200 to if (product != null) {
                        JSONObject().put("code", code).put("status", 1).put("product", product).toString()
                    } else {
                        JSONObject().put("code", code).put("status", 0).put("status_verbose", "product not found").toString()
                    }
                }
            }
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    fun start(): LocalProductsFactsServer = apply { server.start() }

    fun stop() = server.stop(0)
}
