package app.sync

import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.CoroutineScope

/** This install's push token, or null when Firebase is not set up. */
class PushTokenLookup(private val owner: ShiftManager) {
    suspend operator fun invoke(scope: CoroutineScope): String? =
        if (FirebaseApp.getApps(owner.context).isEmpty()) null else FirebaseMessaging.getInstance().blockingGetToken()
}
