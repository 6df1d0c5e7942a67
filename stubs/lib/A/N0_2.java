// Stand-in for an R8-merged CameraX lambda class (library code merged into TaskDispatcher); plain declaration.
package A;

// Also the merged OnFailureListener lambda of the geofence registration (kind 20): logs the failure only.
public class N0_2 implements g2.f_2 {
    private int kind;

    public N0_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void onFailure(Exception exc) {
        if (kind != 20) {
            throw new UnsupportedOperationException("library stand-in");
        }
        android.util.Log.w("ExampleShift", "geofence_add_failed " + exc.getClass().getSimpleName());
    }
}
