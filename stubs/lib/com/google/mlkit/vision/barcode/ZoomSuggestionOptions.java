// Stand-in for ML Kit's ZoomSuggestionOptions (library code merged into TaskDispatcher); plain declaration.
package com.google.mlkit.vision.barcode;

public class ZoomSuggestionOptions {
    public interface ZoomCallback {
        boolean setZoom(float zoomRatio);
    }
}
