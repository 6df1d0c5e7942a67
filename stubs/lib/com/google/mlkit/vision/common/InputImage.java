// Stand-in for ML Kit's InputImage (library code merged into TaskDispatcher); plain declaration.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

public class InputImage {
    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        throw new UnsupportedOperationException("library stand-in");
    }
}
