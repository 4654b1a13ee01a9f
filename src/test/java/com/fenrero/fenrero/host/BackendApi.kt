/*
 * Calls the Parse server's REST interface over HttpURLConnection, with the server URL and keys
 * read from a settings file. settings is loaded once, on first use. rest builds each request from
 * it, with either the master or the client key, an optional session token and an optional JSON
 * body, and parses the answer as a JSONObject.
 */
package com.fenrero.fenrero.host

import org.json.JSONObject
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** The backend stand-in's REST API, as its operator (the master key) or a client (a session) calls it. */
object BackendApi {

    val settings: Map<String, String> by lazy {
        // FENRERO_SETTINGS overrides the path. Lines without '=' and comment lines are dropped,
        // and each line splits at its first '=', so "A=b=c" gives A the value "b=c"; a repeated
        // key keeps its last value.
        File(System.getenv("FENRERO_SETTINGS") ?: "stubs/backend/settings.env").readLines()
                .map { it.trim() }.filter { it.contains('=') && !it.startsWith("#") }
                .associate { it.substringBefore('=') to it.substringAfter('=') }
    }

    /** Calls [path] under the Parse server's URL; fails with the server's answer on an error status. */
    fun rest(method: String, path: String, body: JSONObject? = null, master: Boolean = true, session: String? = null): JSONObject {
        val conn = URL(settings.getValue("PARSE_SERVER_URL").trimEnd('/') + "/" + path.trimStart('/')).openConnection() as HttpURLConnection
        conn.requestMethod = method
        conn.setRequestProperty("X-Parse-Application-Id", settings.getValue("PARSE_APP_ID"))
        if (master) conn.setRequestProperty("X-Parse-Master-Key", settings.getValue("PARSE_MASTER_KEY"))
        else conn.setRequestProperty("X-Parse-Client-Key", settings.getValue("PARSE_CLIENT_KEY"))
        session?.let { conn.setRequestProperty("X-Parse-Session-Token", it) }
        conn.setRequestProperty("X-Parse-Revocable-Session", "1")
        conn.setRequestProperty("Content-Type", "application/json")
        if (body != null) {
            conn.doOutput = true
            conn.outputStream.use { it.write(body.toString().toByteArray()) }
        }
        // HttpURLConnection throws from inputStream on an error status, so statuses of 400 and
        // above are read from errorStream.
        val text = (if (conn.responseCode < 400) conn.inputStream else conn.errorStream).bufferedReader().use { it.readText() }
        if (conn.responseCode >= 400) throw AssertionError("$method $path: ${conn.responseCode} $text")
        return JSONObject(text)
    }
}
