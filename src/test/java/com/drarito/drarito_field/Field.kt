package com.drarito.drarito_field

import android.content.Intent
import app.sync.JsonBridge
import app.sync.ShiftManager
import com.drarito.drarito_field.host.DartSide
import com.drarito.drarito_field.host.HostActions
import com.drarito.drarito_field.server.FieldServer
import kotlinx.coroutines.cancel
import org.json.JSONObject
import org.robolectric.Robolectric

/** Test ground: the server stand-in, MainActivity started by Robolectric, and the Dart end of its bridge. */
class Field(intent: Intent? = null) : AutoCloseable {
    init {
        // The app keeps its state holder and stream sinks in statics, which outlive a test.
        ShiftManager.instance = null
        JsonBridge.listeners.clear()
        HostActions.reset()
    }

    val server: FieldServer = FieldServer.start().also { it.trustInJvm() }
    val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    val activity: MainActivity = controller.get()
    val dart = DartSide(activity)
    val manager: ShiftManager get() = ShiftManager.get(activity)

    fun login(identifier: String = "worker@north.test", password: String = "worker-pass"): Any? = dart.call(
        "login",
        JSONObject().put("base_url", server.baseUrl).put("identifier", identifier).put("password", password),
    )

    /** Waits for the ref data that a field worker's sign-in fetches in the background, before a test edits it. */
    fun settle() {
        val end = System.currentTimeMillis() + 20_000
        while (!manager.prefs.contains("ref_at")) {
            check(System.currentTimeMillis() < end) { "no ref data" }
            Thread.sleep(20)
        }
    }

    fun call(method: String, args: JSONObject? = null) = dart.call(method, args)

    /** The error code and message a call fails with. */
    fun failure(method: String, args: JSONObject? = null): Pair<String, String?> =
        (runCatching { dart.call(method, args) }.exceptionOrNull() as DartSide.Failure).let { it.code to it.message }

    override fun close() {
        HostActions.stopTracking()
        manager.syncEngine.stop()
        manager.scope.cancel()
        server.shutdown()
    }
}
