// The host's stand-in for the Dart side of the bridge, used by the start command and the tests: it calls
// the app's method channel and listens to its event channels through the engine stand-in, running the
// main looper, its clock going with the host's time, until each call is answered.
package com.drarito.drarito_field.host

import android.os.Looper
import app.sync.JsonBridge
import com.drarito.drarito_field.MainActivity
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import java.time.Duration
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf

class DartSide(private val activity: MainActivity) {
    private val executor = activity.flutterEngine!!.dartExecutor

    /** Every event received, in order, as (stream, value). */
    val events = mutableListOf<Pair<String, Any?>>()
    var onEvent: (String, Any?) -> Unit = { _, _ -> }

    class Failure(val code: String, message: String?) : Exception(message)

    /** Calls a bridge method with JSON arguments; returns its result or throws Failure. */
    fun call(method: String, args: JSONObject? = null, timeoutMs: Long = 60_000): Any? {
        val answer = AtomicReference<Result<Any?>?>(null)
        executor.invokeMethod(CHANNEL, method, args?.let { JsonBridge.toNative(it) }, object : MethodChannel.Result {
            override fun success(result: Any?) = answer.set(Result.success(result))
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
                answer.set(Result.failure(Failure(errorCode, errorMessage)))
            override fun notImplemented() = answer.set(Result.failure(Failure("not_implemented", method)))
        })
        val end = System.currentTimeMillis() + timeoutMs
        while (answer.get() == null) {
            check(System.currentTimeMillis() < end) { "no answer to $method" }
            idle()
            HostActions.system(activity)
            Thread.sleep(5)
        }
        return answer.get()!!.getOrThrow()
    }

    fun listen(stream: String) = executor.listen(stream, null, object : EventChannel.EventSink {
        override fun success(event: Any?) {
            events += stream to event
            onEvent(stream, event)
        }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) = success("$errorCode: $errorMessage")
        override fun endOfStream() {}
    })

    /** Runs the main looper until an event arrives on the stream; returns it. */
    fun awaitEvent(stream: String, timeoutMs: Long = 30_000): Any? {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            events.firstOrNull { it.first == stream }?.let { events.remove(it); return it.second }
            check(System.currentTimeMillis() < end) { "no event on $stream" }
            Thread.sleep(5)
        }
    }

    private var ran = System.nanoTime()

    /** Runs the main looper, its clock moved on by the time passed since the last run, as a device's goes on. */
    fun idle() = System.nanoTime().let { now -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - ran)); ran = now }

    companion object {
        const val CHANNEL = "drarito_field"
    }
}
