/*
 * Runs a bridged method call on the IO dispatcher and answers the Flutter result. On success it
 * sends the value converted by JsonBridge.toNative; on failure it sends an error code.
 */
package app.bridge

import app.sync.HttpException
import app.sync.JsonBridge
import com.drarito.drarito_field.MainActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NativeCallJob(
    private val callback: MethodChannel.Result,
    private val context: MainActivity,
    private val call: MethodCall,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    try {
        val result = withContext(Dispatchers.IO) {
            BridgeCallJob(context, call)
        }
        callback.success(JsonBridge.toNative(result))
    } catch (e: CancellationException) {
        // Cancellation is caught before the general handler, so it is reported as cancelled rather
        // than native_error.
        callback.error("cancelled", null, null)
    } catch (e: Exception) {
        // For example, an HttpException with statusCode 404 gives the code http_404; any other
        // exception gives native_error.
        val code = if (e is HttpException) {
            "http_${e.statusCode}"
        } else {
            "native_error"
        }
        callback.error(code, e.message, null)
    }
  }
}
