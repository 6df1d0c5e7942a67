/*
 * Copies the a and t fields of a k1.o_2, in that order, into a new k1.j_2.
 */
package app.tracking;

import kotlin.jvm.internal.Intrinsics;

public abstract class LocationConverter {
    public static final k1.j_2 toCoordinates(k1.o_2 rawCoordinates) {
        // A null argument fails here with an exception.
        Intrinsics.checkNotNullParameter(rawCoordinates, "<this>");
        return new k1.j_2(rawCoordinates.a, rawCoordinates.t);
    }
}
