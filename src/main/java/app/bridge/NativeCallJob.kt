package app.bridge

import app.channel.NativeCallback
import app.sync.HttpException
import app.sync.JsonBridge
import com.drarito.drarito_field.MainActivity
import geo.TokenStore
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun NativeCallJob(callback: NativeCallback, context: MainActivity, session: TokenStore) {
    try {
        val result = withContext(Dispatchers.IO) {
            ActivityStartJob(context, session)
        }
        callback.resolve(JsonBridge.toNative(result))
    } catch (e: CancellationException) {
        callback.reject("cancelled", null, null)
    } catch (e: Exception) {
        // A status of 404 gives the code "http_404"; anything else is native_error.
        val code = if (e is HttpException) {
            "http_${e.statusCode}"
        } else {
            "native_error"
        }
        callback.reject(code, e.message, null)
    }
}
