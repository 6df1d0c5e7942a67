/*
 * Bundles several small deferred actions into one Function0, chosen by caseId, with first and
 * second as the two captured operands whose types depend on the case. invoke casts the operands
 * for the selected case and returns that case's result. The side-effect cases return Unit, the
 * stream use-case check returns a Boolean, and the frame-rate lookup returns a Range or null. The
 * caller must pair each caseId with operands of the matching types, or the casts in invoke throw
 * ClassCastException.
 */
package app.bridge;

import surface.StreamDefaults;
import surface.StreamSurface;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.sync.ShiftManager;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.util.Range;

import androidx.camera.camera2.compat.quirk.AeFpsRangeLegacyQuirk;

import com.drarito.drarito_field.MainActivity;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import session.CameraDetails;

import camera2.CameraAvailabilityCallback;
import camera2.CameraAvailabilityListener;
import camera2.CameraManagerWrapper;
import camera2.CameraStateUpdate;
import camera2.CharacteristicsMetadata;

import consumers.StateConsumer;

import metadata.CameraMetadata;

import streams.StreamUseCaseSupport;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class ActionDispatcher implements Function0 {
    /**
     * Selects the branch in invoke. Values 0 to 5 have their own cases, and any other value,
     * negative included, falls to the default branch.
     */
    public final int caseId;
    /**
     * First captured operand, whose expected type is set by caseId, e.g. MainActivity for case 0
     * or CameraMetadata for case 2.
     */
    public final Object first;
    /**
     * Second captured operand, paired with first, e.g. the status String for case 0 or the surface
     * List for case 1.
     */
    public final Object second;

    public ActionDispatcher(int caseId, Object first, Object second) {
        this.caseId = caseId;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        Object obj;
        switch (this.caseId) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.first;
                String str = (String) this.second;
                obj = Unit.INSTANCE;
                // Dereferences mainActivity, so a null first fails here with NullPointerException
                // before any job is launched.
                mainActivity.getClass();
                // Starts StatusSyncJob on the ShiftManager scope without waiting for it, so the
                // call returns Unit at once whatever the job later does.
                BuildersKt.launch(ShiftManager.Companion.getInstance(mainActivity).scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StatusSyncJob(mainActivity, str, null));
                break;
            case 1:
                CameraDetails details = (CameraDetails) this.first;
                List list = (List) this.second;
                StreamDefaults defaults = StreamUseCaseSupport.defaults;
                CameraMetadata cameraMetadata = details.metadata;
                Intrinsics.checkNotNullParameter(cameraMetadata, "cameraMetadata");
                // Stream use cases are queried only from API 33 on; older devices skip to the
                // FALSE result below.
                if (Build.VERSION.SDK_INT >= 33) {
                    CameraCharacteristics.Key key = CameraCharacteristics.SCALER_AVAILABLE_STREAM_USE_CASES;
                    Intrinsics.checkNotNullExpressionValue(key, "SCALER_AVAILABLE_STREAM_USE_CASES");
                    long[] useCases = (long[]) ((CharacteristicsMetadata) cameraMetadata).get(key);
                    // A missing or empty capability list also falls through to FALSE, even when
                    // the surface list is empty.
                    if (useCases != null && useCases.length != 0) {
                        // Copies the ids into a set so each surface lookup is a hash check rather
                        // than an array scan.
                        HashSet hashSet = new HashSet();
                        for (long useCase : useCases) {
                            hashSet.add(Long.valueOf(useCase));
                        }
                        boolean allSupported = false;
                        Iterator it = list.iterator();
                        // Answers TRUE only if every surface's use-case id is in the set; the
                        // first unmatched one breaks with allSupported still false. An empty
                        // surface list therefore yields TRUE. Example: supported {0, 1, 4} with
                        // surfaces using 1 and 4 gives TRUE, and adding a surface using 3 gives
                        // FALSE.
                        while (true) {
                            if (!it.hasNext()) {
                                allSupported = true;
                                break;
                            } else if (!hashSet.contains(Long.valueOf(((StreamSurface) it.next()).streamUseCase.getId()))) {
                                break;
                            }
                        }
                        obj = Boolean.valueOf(allSupported);
                        break;
                    }
                }
                // Reached on API levels below 33, or when the characteristic is null or empty.
                obj = Boolean.FALSE;
                break;
            case 2:
                CameraMetadata fpsMetadata = (CameraMetadata) this.first;
                AeFpsRangeLegacyQuirk aeFpsRangeLegacyQuirk = (AeFpsRangeLegacyQuirk) this.second;
                CameraCharacteristics.Key fpsKey = CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES;
                Intrinsics.checkNotNullExpressionValue(fpsKey, "CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES");
                // Null if the device reports no target FPS ranges; the scan is then skipped and
                // null is returned.
                Range[] ranges = (Range[]) ((CharacteristicsMetadata) fpsMetadata).get(fpsKey);
                // Fails with NullPointerException on a null quirk before the scan starts.
                aeFpsRangeLegacyQuirk.getClass();
                Range range = null;
                if (!(ranges == null || ranges.length == 0)) {
                    for (Range candidate : ranges) {
                        Integer upper = (Integer) candidate.getUpper();
                        Integer lower = (Integer) candidate.getLower();
                        // Each bound at or above 1000 is divided by 1000 on its own. For example,
                        // [15000, 30000] becomes [15, 30], [7, 30000] becomes [7, 30], and [15,
                        // 30] is kept as is.
                        Integer scaledUpper = ((Number) candidate.getUpper()).intValue() >= 1000 ? Integer.valueOf(((Number) candidate.getUpper()).intValue() / 1000) : upper;
                        Integer scaledLower = ((Number) candidate.getLower()).intValue() >= 1000 ? Integer.valueOf(((Number) candidate.getLower()).intValue() / 1000) : lower;
                        Range scaled = new Range(scaledLower, scaledUpper);
                        Integer scaledUpperValue = (Integer) scaled.getUpper();
                        // Keeps only ranges whose scaled upper bound is exactly 30 and, among
                        // those, the one with the lowest lower bound; on a tie the first one seen
                        // stays. Example: [30, 30], [15, 30], [24, 30] picks [15, 30].
                        if (scaledUpperValue != null && scaledUpperValue.intValue() == 30 && (range == null || ((Number) scaled.getLower()).intValue() < ((Number) range.getLower()).intValue())) {
                            range = scaled;
                        }
                    }
                }
                // Null when no range tops out at 30.
                obj = range;
                break;
            case 3:
                ((StateConsumer) this.first).accept((CameraStateUpdate) this.second);
                obj = Unit.INSTANCE;
                break;
            // Cases 4, 5 and the default all unregister an availability callback; they differ only
            // in how the CameraManager and the callback are typed and reached.
            case 4:
                ((CameraManager) this.first).unregisterAvailabilityCallback((CameraAvailabilityListener) this.second);
                obj = Unit.INSTANCE;
                break;
            case 5:
                // Reaches the platform CameraManager through the wrapper's cameraManager field.
                CameraManagerWrapper wrapper = (CameraManagerWrapper) this.first;
                CameraAvailabilityCallback callback = (CameraAvailabilityCallback) this.second;
                wrapper.cameraManager.unregisterAvailabilityCallback(callback);
                obj = Unit.INSTANCE;
                break;
            // Catches every caseId other than 0 to 5.
            default:
                ((CameraManager) this.first).unregisterAvailabilityCallback((CameraAvailabilityCallback) this.second);
                obj = Unit.INSTANCE;
                break;
        }
        return obj;
    }
}
