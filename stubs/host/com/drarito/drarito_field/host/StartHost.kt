// The host's part of the start command: starts MainActivity under Robolectric and feeds it the lines of
// the calls file named by -Dcalls, with the server stand-in running: `method {json args}` calls a bridge
// method ($SERVER in a line is the server's base URL, $PATH the path of the last result that had one), `listen <stream>` listens to an event stream, `#`
// starts a comment; the host's own lines are `grant <permission...>`, `location <lat> <lng> [mock]`,
// `location off`, `camera ok|cancel`, `permissions grant|deny`, `installer ok|fail`, `boot`, `dwell`,
// `worker <unique work name>`, `push {data}`, `token <push token>`, `tap`, `pause`, `resume`,
// `wait <seconds>`, `server devices|gps|outbox <path>` (the server stand-in's state) and `server down|up`.
// Prints `-> <result>`, `!! <code>: <message>`, `event <stream>: <value>` and
// `notification: <title> / <text>`.
package com.drarito.drarito_field.host

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.location.LocationManager
import androidx.work.WorkManager
import com.drarito.drarito_field.MainActivity
import com.drarito.drarito_field.nativebridge.BootReceiver
import com.drarito.drarito_field.nativebridge.PushService
import com.drarito.drarito_field.server.FieldServer
import java.io.File
import java.util.concurrent.FutureTask
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostActions.InstallSession::class])
class StartHost {
    @Test
    fun run() {
        val calls = File(System.getProperty("calls") ?: error("name the calls file with -Dcalls=<file>"))
        HostActions.reset()
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication())
        val server = FieldServer.start().trustInJvm()
        println("server ${server.baseUrl}")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val dart = DartSide(activity)
        dart.onEvent = { stream, value -> println("event $stream: ${show(value)}") }
        var path = ""
        val shown = HashSet<Notification>()
        var last: Notification? = null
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
                "location" -> if (rest == "off") shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(false)
                    else HostActions.location(app, words[0].toDouble(), words[1].toDouble(), mock = "mock" in words)
                "camera" -> HostActions.camera = rest
                "permissions" -> HostActions.permissions = rest
                "installer" -> HostActions.installer = rest
                "boot" -> app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setClass(app, BootReceiver::class.java))
                // A dwell goes to each registered geofence's PendingIntent; with none registered nothing is sent.
                "dwell" -> X1.a_2.registered().keys.forEach { pending -> pending.send(app, 0, X1.a_2.dwellIntent(Intent(),
                    app.getSystemService(LocationManager::class.java).getLastKnownLocation(LocationManager.GPS_PROVIDER))) }
                // The worker runs off the main thread, as WorkManager runs it, while the host keeps the main looper going.
                "worker" -> FutureTask { WorkManager.getInstance(app).runUniqueWork(app, rest) }.also { Thread(it).start() }.let { work ->
                    while (!work.isDone) { dart.idle(); HostActions.system(activity); Thread.sleep(5) }
                    println("-> " + work.get()?.javaClass?.simpleName)
                }
                "push" -> Robolectric.buildService(PushService::class.java).create().get()
                    .onMessageReceived(RemoteMessage(JSONObject(rest).let { data -> data.keys().asSequence().associateWith { key -> data.getString(key) } }))
                "token" -> {
                    FirebaseMessaging.getInstance().setToken(rest)
                    Robolectric.buildService(PushService::class.java).create().get().onNewToken(rest)
                }
                // The user taps the last notification: an intent for MainActivity reaches it on top (singleTop), the rest the system plays.
                "tap" -> {
                    last?.contentIntent?.send()
                    shadowOf(app).peekNextStartedActivity()?.takeIf { it.component?.className == MainActivity::class.java.name }?.let { intent ->
                        shadowOf(app).nextStartedActivity
                        (if (MainActivity.resumed) controller.pause() else controller).newIntent(intent).resume()
                    }
                }
                "pause" -> controller.pause()
                "resume" -> controller.resume()
                "server" -> if (words[0] == "down" || words[0] == "up") server.down(words[0] == "down") else println("-> " + when (words[0]) {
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
            // Each notification posted, or replacing one with its id, since the last line.
            app.getSystemService(NotificationManager::class.java).activeNotifications.map { it.notification }.filter { shown.add(it) }.forEach { n ->
                last = n
                println("notification: ${n.extras.getString("android.title")} / ${n.extras.getString("android.text")}")
            }
        }
        Thread.sleep(200)
        dart.idle()
        server.shutdown()
    }

    private fun show(value: Any?): String = JSONObject.wrap(value)?.toString() ?: "null"
}
