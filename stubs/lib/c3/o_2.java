// Stand-in for the scanner plugin's MobileScanner (library code merged into TaskDispatcher); plain declaration.
package c3;

import kotlin.jvm.internal.Ref;

import android.media.Image;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import java.util.concurrent.atomic.AtomicBoolean;

public class o_2 {
    public d3.c_2 s;
    public r_2 d;
    public boolean n;
    public long t;
    public boolean r;
    public InputImageFactory g;
    public BarcodeScanner l;
    public W.b_2 i;

    public static void a(AtomicBoolean closed, Ref.ObjectRef bitmapRef, A.F0_2 frame) {
        throw new UnsupportedOperationException("library stand-in");
    }

    public interface InputImageFactory {
        Object g(Image image, int rotationDegrees);
    }
}
