/*
 * Hands a Flutter method call to MainActivity.handleBridgeCall and returns its result.
 */
package app.bridge

import com.drarito.drarito_field.MainActivity
import io.flutter.plugin.common.MethodCall

internal suspend fun BridgeCallJob(context: MainActivity, call: MethodCall) =
    MainActivity.handleBridgeCall(context, call)
