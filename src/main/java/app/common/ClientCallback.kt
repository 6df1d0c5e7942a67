package app.common

import K3.a_2
import app.sync.ShiftManager

/** The API client's callback into the manager: kind 5, the session could not be refreshed, signs out. */
class ClientCallback(private val kind: Int, private val owner: ShiftManager) : a_2 {
    override fun a(): Any {
        owner.forceLogout()
        return Unit
    }
}
