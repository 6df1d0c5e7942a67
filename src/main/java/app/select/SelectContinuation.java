/*
 * Continuation that stores the resumed value, sets the sign bit of result to mark the resume, and
 * re-enters the owner's d method with itself.
 */
package app.select;

import app.select.c_2;

public final class SelectContinuation extends D3.c_2 {
    public final c_2 owner;
    public Object value;
    public int result;

    public SelectContinuation(c_2 owner, D3.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object m(Object obj) {
        this.value = obj;
        this.result |= Integer.MIN_VALUE;
        return this.owner.d(this);
    }
}
