// The host's part of the start command: starts MainActivity under Robolectric and feeds it the lines of
// the calls file named by -Dcalls, with the server stand-in running: `method {json args}` calls a bridge
// method ($SERVER in a line is the server's base URL), `listen <stream>` listens to an event stream, `#`
// starts a comment. Prints `-> <result>`, `!! <code>: <message>` and
// `event <stream>: <value>`.
package com.drarito.drarito_field.host

import com.drarito.drarito_field.MainActivity
import com.drarito.drarito_field.server.FieldServer
import java.io.File
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartHost {
    @Test
    fun run() {
        val calls = File(System.getProperty("calls") ?: error("name the calls file with -Dcalls=<file>"))
        val server = FieldServer.start().trustInJvm()
        println("server ${server.baseUrl}")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dart = DartSide(activity)
        dart.onEvent = { stream, value -> println("event $stream: ${show(value)}") }
        for (raw in calls.readLines()) {
            val line = raw.trim().replace("\$SERVER", server.baseUrl)
            if (line.isEmpty() || line.startsWith("#")) continue
            println(line)
            val name = line.substringBefore(' ')
            val rest = line.substringAfter(' ', "").trim()
            when (name) {
                "listen" -> dart.listen(rest)
                else -> try {
                    println("-> " + show(dart.call(name, if (rest.isEmpty()) null else JSONObject(rest))))
                } catch (e: DartSide.Failure) {
                    println("!! ${e.code}: ${e.message}")
                }
            }
            dart.idle()
        }
        Thread.sleep(200)
        dart.idle()
        server.shutdown()
    }

    private fun show(value: Any?): String = JSONObject.wrap(value)?.toString() ?: "null"
}
