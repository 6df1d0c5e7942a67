// Stand-in for the scanner plugin's scan-failure listener (library code merged into TaskDispatcher); plain declaration.
package c3;

import kotlin.jvm.internal.Ref;

import java.util.concurrent.atomic.AtomicBoolean;

public class j_2 implements g2.f_2 {
    public j_2(o_2 scanner, AtomicBoolean closed, Ref.ObjectRef bitmapRef, A.F0_2 frame) {
    }

    @Override
    public void onFailure(Exception exc) {
        throw new UnsupportedOperationException("library stand-in");
    }
}
