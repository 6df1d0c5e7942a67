/*
 * Takes two points in degrees and measures the arc between them on a sphere of fixed radius.
 */
package app.tracking;

/**
 * Great-circle distance in metres between two points, by the haversine formula.
 */
public abstract class GeoDistance {

  public static double haversineDistance(
      double latitude1,
      double longitude1,
      double latitude2,
      double longitude2) {
    double lat1 = Math.toRadians(latitude1);
    double lat2 = Math.toRadians(latitude2);
    double dLat = lat2 - lat1;
    double dLon = Math.toRadians(longitude2 - longitude1);

    double a =
        Math.pow(Math.sin(dLat / 2), 2)
            + Math.pow(Math.sin(dLon / 2), 2) * (Math.cos(lat2) * Math.cos(lat1));

    // Example: two equator points one degree of latitude apart give a ≈ 7.615e-5, c ≈ 0.017453
    // rad, and about 111,195 m.
    double c = 2 * Math.asin(Math.sqrt(a));
    double earthRadius = 6_371_000;
    return earthRadius * c;
  }
}
