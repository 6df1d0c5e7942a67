/*
 * Wraps one of five ShiftManager actions as a function object, chosen by kind. Kinds 0, 2 and 3
 * launch RequiredUpdateTask, CurrentShiftTask and ForceLogoutTask in the manager's scope, kind 1
 * calls scheduleWatchdog, and any other kind re-registers the depot geofence.
 */
package app.sync;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ShiftAction implements Function0<Object> {
    public final int kind;
    public final ShiftManager owner;

    public ShiftAction(ShiftManager shiftManager, int kind) {
        this.kind = kind;
        this.owner = shiftManager;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                ShiftManager manager = this.owner;
                // launch returns at once, so invoke finishes before the task runs, and a failure
                // inside the task does not reach this caller.
                BuildersKt.launch(manager.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RequiredUpdateTask(manager, null));
                break;
            }
            case 1:
                this.owner.scheduleWatchdog();
                break;
            case 2: {
                ShiftManager manager = this.owner;
                BuildersKt.launch(manager.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CurrentShiftTask(manager, null));
                break;
            }
            case 3: {
                ShiftManager manager = this.owner;
                BuildersKt.launch(manager.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ForceLogoutTask(manager, null));
                break;
            }
            default:
                // force is false, so nothing is sent when the stored signature already matches
                // today's configuration.
                ShiftGeofence.registerGeofence(this.owner, false);
                break;
        }
        return Unit.INSTANCE;
    }
}
