package app.sync

import com.drarito.drarito_field.nativebridge.FieldSyncService

/** The engine's callbacks into the tracking service: kind 0 ends it, kind 1 restarts location collection. */
class ServiceAction(private val service: FieldSyncService, private val kind: Int) : () -> Any {
    override fun invoke(): Any {
        if (kind == 0) service.stopSelf() else service.mainExecutor.execute { service.startLocationCollection() }
        return Unit
    }
}
