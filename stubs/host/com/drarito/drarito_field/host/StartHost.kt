// The host's part of the start command: starts MainActivity under Robolectric and feeds it the lines of
// the calls file named by -Dcalls, with the server stand-in running: `method {json args}` calls a bridge
// method ($SERVER in a line is the server's base URL, $PATH the path of the last result that had one), `listen <stream>` listens to an event stream, `#`
// starts a comment; the host's own lines are `grant <permission...>`, `location <lat> <lng> [mock]`,
// `camera ok|cancel`, `permissions grant|deny`, `boot`, `dwell`, `worker <unique work name>`,
// `push {data}`, `token <push token>`, `wait <seconds>` and `server devices|gps|outbox <path>` (the server
// stand-in's state). Prints `-> <result>`, `!! <code>: <message>` and
// `event <stream>: <value>`.
package com.drarito.drarito_field.host

import android.app.NotificationManager
import android.content.Intent
import android.location.LocationManager
import androidx.work.WorkManager
import com.drarito.drarito_field.MainActivity
import com.drarito.drarito_field.nativebridge.BootReceiver
import com.drarito.drarito_field.nativebridge.GeofenceReceiver
import com.drarito.drarito_field.nativebridge.PushService
import com.drarito.drarito_field.server.FieldServer
import java.io.File
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartHost {
    @Test
    fun run() {
        val calls = File(System.getProperty("calls") ?: error("name the calls file with -Dcalls=<file>"))
        HostActions.reset()
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication())
        val server = FieldServer.start().trustInJvm()
        println("server ${server.baseUrl}")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dart = DartSide(activity)
        dart.onEvent = { stream, value -> println("event $stream: ${show(value)}") }
        var path = ""
        var shown = 0
        for (raw in calls.readLines()) {
            val line = raw.trim().replace("\$SERVER", server.baseUrl).replace("\$PATH", path)
            if (line.isEmpty() || line.startsWith("#")) continue
            println(line)
            val name = line.substringBefore(' ')
            val rest = line.substringAfter(' ', "").trim()
            val words = rest.split(' ')
            val app = activity.application
            when (name) {
                "listen" -> dart.listen(rest)
                "grant" -> HostActions.grant(app, *words.toTypedArray())
                "location" -> HostActions.location(app, words[0].toDouble(), words[1].toDouble(), mock = "mock" in words)
                "camera" -> HostActions.camera = rest
                "permissions" -> HostActions.permissions = rest
                "boot" -> app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setClass(app, BootReceiver::class.java))
                "dwell" -> app.sendBroadcast(X1.a_2.dwellIntent(Intent(app, GeofenceReceiver::class.java),
                    app.getSystemService(LocationManager::class.java).getLastKnownLocation(LocationManager.GPS_PROVIDER)))
                "worker" -> println("-> " + WorkManager.getInstance(app).runUniqueWork(app, rest)?.javaClass?.simpleName)
                "push" -> Robolectric.buildService(PushService::class.java).create().get()
                    .c(U2.t_2(JSONObject(rest).let { data -> data.keys().asSequence().associateWith { key -> data.getString(key) } }))
                "token" -> {
                    FirebaseMessaging.getInstance().setToken(rest)
                    Robolectric.buildService(PushService::class.java).create().get().d(rest)
                }
                "server" -> println("-> " + when (words[0]) {
                    "devices" -> server.devices()
                    "gps" -> server.gpsPoints()
                    else -> server.outbox(words[1])
                })
                "wait" -> repeat(rest.toInt() * 10) { dart.idle(); HostActions.system(activity); Thread.sleep(100) }
                else -> try {
                    val result = dart.call(name, if (rest.isEmpty()) null else JSONObject(rest))
                    ((result as? Map<*, *>)?.get("path") as? String)?.let { found -> path = found }
                    println("-> " + show(result))
                } catch (e: DartSide.Failure) {
                    println("!! ${e.code}: ${e.message}")
                }
            }
            dart.idle()
            HostActions.system(activity)
            val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            posted.drop(shown).forEach { n -> println("notification: ${n.extras.getString("android.title")} / ${n.extras.getString("android.text")}") }
            shown = posted.size
        }
        Thread.sleep(200)
        dart.idle()
        server.shutdown()
    }

    private fun show(value: Any?): String = JSONObject.wrap(value)?.toString() ?: "null"
}
