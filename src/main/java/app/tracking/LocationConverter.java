package app.tracking;

public abstract class LocationConverter {
    /**
     * Passes a then t to the k1.j_2 constructor; order matters.
     */
    public static final k1.j_2 toCoordinates(k1.o_2 rawCoordinates) {
        L3.h_2.e("<this>", rawCoordinates);
        return new k1.j_2(rawCoordinates.a, rawCoordinates.t);
    }
}
