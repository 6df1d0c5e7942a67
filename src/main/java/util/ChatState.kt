package util

/** Whether the chat screen is showing, as the Dart side last reported it. */
object ChatState {
    @JvmField
    @Volatile
    var visible: Boolean = false
}
