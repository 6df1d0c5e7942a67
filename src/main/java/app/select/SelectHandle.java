/*
 * Bundles an owner, a key, three Function3 callbacks, a result object and an h_2 for one entry,
 * and lets dispose release whatever was left in pending.
 */
package app.select;

import D3.h_2;

import kotlin.jvm.functions.Function3;

import U3.M_2;

import Z3.s_2;

import app.select.c_2;

public final class SelectHandle {
    public Object pending;
    public final c_2 owner;
    public final Object key;
    public final Function3 onCancel;
    public final Function3 onComplete;
    public final Object result;
    public final h_2 dispatcher;
    public final Function3 onError;
    /**
     * Starts at -1 and is passed unchanged to s_2.h when dispose runs.
     */
    public int index;

    public SelectHandle(c_2 owner, Object key, Function3 onCancel, Function3 onComplete, K0.a_2 result, h_2 dispatcher, Function3 onError) {
        this.owner = owner;
        this.key = key;
        this.onCancel = onCancel;
        this.onComplete = onComplete;
        this.result = result;
        this.dispatcher = dispatcher;
        this.onError = onError;
        this.index = -1;
    }

    /**
     * Only two pending types are handled: an s_2 gets h with the stored index and the owner's S,
     * and an M_2 gets b(). Null or any other object is left untouched.
     */
    public final void dispose() {
        Object obj = this.pending;
        if (obj instanceof s_2) {
            ((s_2) obj).h(this.index, this.owner.S);
            return;
        }
        if (obj instanceof M_2) {
            obj = (M_2) obj;
        } else {
            obj = null;
        }
        if (obj != null) {
            ((M_2) obj).b();
        }
    }
}
