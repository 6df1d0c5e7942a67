package app.common

import app.sync.ShiftManager

/** The API client's callback into the manager: kind 5, the session could not be refreshed, signs out. */
class ClientCallback(private val kind: Int, private val owner: ShiftManager) : () -> Any {
    override fun invoke(): Any {
        owner.forceLogout()
        return Unit
    }
}
