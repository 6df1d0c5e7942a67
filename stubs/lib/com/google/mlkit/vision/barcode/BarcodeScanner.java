// Stand-in for ML Kit's BarcodeScanner (library code merged into TaskDispatcher); plain declaration.
package com.google.mlkit.vision.barcode;

import com.google.mlkit.vision.common.InputImage;

public interface BarcodeScanner {
    g2.k_2 process(InputImage image);

    void close();
}
