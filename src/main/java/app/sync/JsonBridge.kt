package app.sync

import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.EventChannel
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject

/** Turns org.json values into channel values and delivers events to the listening event channels. */
object JsonBridge {
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    /** The sink of each stream that Dart listens to, by stream name. */
    @JvmField
    val listeners: MutableMap<String, EventChannel.EventSink> = ConcurrentHashMap()

    /** JSONObject becomes a Map, JSONArray a List and JSONObject.NULL null, all the way down. */
    @JvmStatic
    fun toNative(value: Any?): Any? = when (value) {
        is JSONObject -> value.keys().asSequence().associateWith { toNative(value.opt(it)) }
        is JSONArray -> (0 until value.length()).map { toNative(value.opt(it)) }
        JSONObject.NULL -> null
        else -> value
    }

    @JvmStatic
    fun toChannelValue(json: JSONObject): Any? = toNative(json)

    @JvmStatic
    fun toPlain(json: JSONObject): Any? = toNative(json)

    /** Posts the payload on the main thread to the sink listening to that stream, if any. */
    @JvmStatic
    fun emit(key: String, payload: JSONObject) {
        mainHandler.post { listeners[key]?.success(toNative(payload)) }
    }
}
