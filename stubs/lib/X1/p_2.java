// Stand-in for play-services-location's ParcelableGeofence (obfuscated as X1.p_2): a circular geofence that
// round-trips through a Parcel.
package X1;

import android.os.Parcel;
import android.os.Parcelable;

public final class p_2 implements Parcelable {
    public final String requestId;
    public final int transitionTypes;
    public final short type;
    public final double latitude;
    public final double longitude;
    public final float radius;
    public final long expirationTime;
    public final int notificationResponsiveness;
    public final int loiteringDelay;

    public p_2(String requestId, int transitionTypes, short type, double latitude, double longitude, float radius,
            long expirationTime, int notificationResponsiveness, int loiteringDelay) {
        this.requestId = requestId;
        this.transitionTypes = transitionTypes;
        this.type = type;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.expirationTime = expirationTime;
        this.notificationResponsiveness = notificationResponsiveness;
        this.loiteringDelay = loiteringDelay;
    }

    public static final Parcelable.Creator<p_2> CREATOR = new Parcelable.Creator<p_2>() {
        @Override
        public p_2 createFromParcel(Parcel in) {
            return new p_2(in.readString(), in.readInt(), (short) in.readInt(), in.readDouble(), in.readDouble(),
                    in.readFloat(), in.readLong(), in.readInt(), in.readInt());
        }

        @Override
        public p_2[] newArray(int size) {
            return new p_2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The fields are written one after another in declaration order, with no SafeParcelable
        // header or field ids. These bytes therefore do not match the layout that the Play
        // services ParcelableGeofence writes and reads.
        out.writeString(requestId);
        out.writeInt(transitionTypes);
        out.writeInt(type);
        out.writeDouble(latitude);
        out.writeDouble(longitude);
        out.writeFloat(radius);
        out.writeLong(expirationTime);
        out.writeInt(notificationResponsiveness);
        out.writeInt(loiteringDelay);
    }
}
