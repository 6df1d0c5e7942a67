/*
 * Immutable value holding a geofence centre and radius, compared and hashed field by field.
 */
package app.sync;

public final class GeofenceConfig {
    public final double lat;
    public final double lng;
    public final float radius;

    public GeofenceConfig(double lat, double lng, float radius) {
        this.lat = lat;
        this.lng = lng;
        this.radius = radius;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GeofenceConfig)) {
            return false;
        }
        GeofenceConfig config = (GeofenceConfig) obj;
        // Double.compare and Float.compare treat NaN as equal to itself and 0.0 as distinct from
        // -0.0, which keeps equals consistent with hashCode below.
        return Double.compare(this.lat, config.lat) == 0 && Double.compare(this.lng, config.lng) == 0 && Float.compare(this.radius, config.radius) == 0;
    }

    public final int hashCode() {
        return Float.hashCode(this.radius) + ((Double.hashCode(this.lng) + (Double.hashCode(this.lat) * 31)) * 31);
    }

    public final String toString() {
        return "Config(lat=" + this.lat + ", lng=" + this.lng + ", radius=" + this.radius + ')';
    }
}
