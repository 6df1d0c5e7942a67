// Stand-in for the scanner plugin's scan-success lambda (library code merged into TaskDispatcher); plain declaration.
package c3;

import kotlin.jvm.internal.Ref;

import com.google.mlkit.vision.common.InputImage;
import java.util.concurrent.atomic.AtomicBoolean;

public class i_2 {
    public i_2(o_2 scanner, A.F0_2 frame, InputImage inputImage, AtomicBoolean closed, Ref.ObjectRef bitmapRef) {
    }

    public Object h(Object value) {
        throw new UnsupportedOperationException("library stand-in");
    }
}
