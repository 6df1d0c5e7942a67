package app.tracking

import android.content.Context

/** What happens when a depot-arrival auto start did not go through. */
object StartFailureHandler {
    @JvmStatic
    fun handle(context: Context): Unit = TODO("[shift]")
}
