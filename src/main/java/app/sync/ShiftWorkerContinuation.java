package app.sync;

import com.drarito.drarito_field.nativebridge.AutoShiftWorker;

import D3.c_2;

public final class ShiftWorkerContinuation extends c_2 {
    public Object result;
    public int state;
    public final AutoShiftWorker worker;

    public ShiftWorkerContinuation(AutoShiftWorker autoShiftWorker, c_2 continuation) {
        super(continuation);
        this.worker = autoShiftWorker;
    }

    // Stores the resumed value, flags the continuation as resumed and re-enters the worker.
    @Override
    public final Object m(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.worker.doWork(this);
    }
}
