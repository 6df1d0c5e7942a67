package app.bridge

import com.drarito.drarito_field.MainActivity
import geo.TokenStore

/**
 * Thin delegate to MainActivity; NativeCallJob runs it on Dispatchers.IO.
 */
internal suspend fun ActivityStartJob(context: MainActivity, session: TokenStore) =
    MainActivity.handleBridgeCall(context, session)
