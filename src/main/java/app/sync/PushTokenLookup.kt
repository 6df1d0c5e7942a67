package app.sync

import kotlinx.coroutines.CoroutineScope

/** This install's push token, or null when there is none. */
class PushTokenLookup(private val owner: ShiftManager) {
    suspend operator fun invoke(scope: CoroutineScope): String? = TODO("[push]")
}
