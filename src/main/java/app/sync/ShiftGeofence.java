/*
 * Manages a single depot geofence for the shift flow. registerGeofence checks the session and
 * location permissions and reads the depot and settings JSON from preferences through
 * loadDepotConfig. It then either removes the geofence when no configuration applies or registers
 * one that broadcasts to GeofenceReceiver. The stored geofence_signature gates both directions:
 * removeGeofence does nothing without it, and registerGeofence skips a request whose signature
 * matches it. The class also holds an update-status builder, a file SHA-256 helper and the
 * ShiftManager singleton accessor.
 */
package app.sync;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.drarito.drarito_field.nativebridge.GeofenceReceiver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import callbacks.ShiftCallback;

public final class ShiftGeofence {

    /**
     * Returns null when manager_mode is set, when shift_auto_start_depot is false or absent, or
     * when the depot JSON has no lat. A missing settings or depot string parses as an empty
     * object.
     */
    public static GeofenceConfig loadDepotConfig(SharedPreferences state) {
        try {
            String settings = state.getString("settings", null);
            JSONObject settingsJson = new JSONObject(settings == null ? "{}" : settings);
            String depot = state.getString("depot", null);
            JSONObject depotJson = new JSONObject(depot != null ? depot : "{}");
            if (state.getBoolean("manager_mode", false) || !settingsJson.optBoolean("shift_auto_start_depot") || !depotJson.has("lat")) {
                return null;
            }
            // The radius defaults to 200 and is raised to at least 150: 100 becomes 150, while 300
            // stays 300.
            float radius = (float) settingsJson.optDouble("shift_geofence_radius_m", 200.0d);
            // A depot with lat but no lng makes getDouble throw, and the JSONException escapes
            // unchecked through sneakyThrow.
            return new GeofenceConfig(depotJson.getDouble("lat"), depotJson.getDouble("lng"), radius < 150.0f ? 150.0f : radius);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static JSONObject buildUpdateInfo(SharedPreferences state) throws JSONException {
        String update = state.getString("update", "{}");
        JSONObject info = new JSONObject(update);
        // The flags are added only when the stored JSON has version_code, and both compare against
        // the built-in version 51. Example: version_code 52 with min_supported_version_code 53
        // gives available true and blocked true.
        if (info.has("version_code")) {
            info.put("available", info.optInt("version_code") > 51);
            info.put("blocked", 51 < info.optInt("min_supported_version_code"));
        }
        // The current version fields are always added, even to an empty object.
        JSONObject result = info.put("current_version_code", 51).put("current_version_name", "1.0.48");
        return result;
    }

    public static void removeGeofence(ShiftManager manager) {
        Context context = manager.context;
        SharedPreferences prefs = manager.prefs;
        // Without a stored signature nothing counts as registered, so the method returns without
        // contacting the location client.
        if (!prefs.contains("geofence_signature")) {
            return;
        }
        // The key is cleared before the removal request, so a later call returns early even if
        // this request fails.
        prefs.edit().remove("geofence_signature").apply();
        try {
            // Static read kept for its class-initialization side effect.
            int ignored = c2.f_2.a;
            H1.g_2 client = new X1.a_2(context, X1.a_2.i, H1.b_2.a, H1.f_2.b);
            // Request code, intent and flags match registration, so this refers to the same
            // PendingIntent. FLAG_MUTABLE must be stated explicitly from API 31.
            PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, new Intent(context, GeofenceReceiver.class),
                    (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0) | PendingIntent.FLAG_UPDATE_CURRENT);
            I1.o_2 builder = I1.o_2.b();
            builder.e = new W2.c_2(17, broadcast);
            builder.d = 2425;
            client.c(1, builder.a());
        } catch (Exception e) {
            // Exceptions are only logged, by class name; the method does not pass them on.
            Log.w("ExampleShift", "geofence_remove_failed " + e.getClass().getSimpleName());
        }
    }

    public static String sha256Hex(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        FileInputStream inputStream = new FileInputStream(file);
        try {
            // Reads in 64 KiB chunks, so a large file is hashed without loading it whole.
            byte[] buffer = new byte[65536];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                messageDigest.update(buffer, 0, read);
            }
        } catch (Throwable e) {
            // On a read failure the stream is closed with the error attached and the error is
            // rethrown; otherwise it is closed after the loop.
            try {
                throw e;
            } finally {
                CloseableKt.closeFinally(inputStream, e);
            }
        }
        inputStream.close();
        byte[] digest = messageDigest.digest();
        StringBuilder builder = new StringBuilder();
        builder.append((CharSequence) "");
        int count = 0;
        for (byte b : digest) {
            count++;
            if (count > 1) {
                builder.append((CharSequence) "");
            }
            // For a Byte argument, %02x formats negative values in unsigned form, so each byte
            // yields exactly two lowercase hex digits. The result is always 64 characters, an
            // empty file included.
            builder.append((CharSequence) String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(b)}, 1)));
        }
        builder.append((CharSequence) "");
        return builder.toString();
    }

    public static void registerGeofence(ShiftManager manager, boolean force) {
        SharedPreferences prefs = manager.prefs;
        Context context = manager.context;
        GeofenceConfig config;
        // A geofence is kept only while the session is active and fine location is granted; from
        // API 29 background location must also be granted. Otherwise config stays null and any
        // stored geofence is removed.
        if (manager.session.isActive() && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
                && (Build.VERSION.SDK_INT < 29 || ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_BACKGROUND_LOCATION") == PackageManager.PERMISSION_GRANTED)) {
            config = loadDepotConfig(prefs);
        } else {
            config = null;
        }
        if (config == null) {
            removeGeofence(manager);
            return;
        }
        // The signature joins lat, lng, radius and today's date, so an unchanged configuration
        // still differs on the first call of a new day and is registered again.
        final String signature = config.lat + "," + config.lng + "," + config.radius + "," + LocalDate.now();
        // force bypasses this comparison and always sends the request.
        if (!force && Intrinsics.areEqual(prefs.getString("geofence_signature", null), signature)) {
            return;
        }
        double lat = config.lat;
        double lng = config.lng;
        float radius = config.radius;
        // Latitude must lie within -90..90, longitude within -180..180, and the radius must be
        // above zero. Each result is passed with its message to J1.x_2.a.
        boolean validLat = !(lat < -90.0) && lat <= 90.0;
        J1.x_2.a("Invalid latitude: " + lat, validLat);
        boolean validLng = !(lng < -180.0) && lng <= 180.0;
        J1.x_2.a("Invalid longitude: " + lng, validLng);
        boolean validRadius = radius > 0.0F;
        J1.x_2.a("Invalid radius: " + radius, validRadius);
        X1.p_2 geofence = new X1.p_2("depot", 4, (short) 1, lat, lng, radius, -1L, 60000, 180000);
        ArrayList geofences = new ArrayList<>();
        geofences.add(geofence);
        J1.x_2.a("No geofence has been added to this request.", !geofences.isEmpty());
        c2.c_2 request = new c2.c_2(new ArrayList<>(geofences), 4, null);
        try {
            // Static read kept for its class-initialization side effect.
            int ignored = c2.f_2.a;
            H1.g_2 client = new X1.a_2(context, X1.a_2.i, H1.b_2.a, H1.f_2.b);
            // Built the same way as in removeGeofence, so a later removal refers to this
            // registration.
            PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, new Intent(context, GeofenceReceiver.class),
                    (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0) | PendingIntent.FLAG_UPDATE_CURRENT);
            I1.o_2 builder = I1.o_2.b();
            builder.e = new k1.l_2(request, broadcast);
            builder.d = 2424;
            g2.t_2 task = client.c(1, builder.a());
            // The callback receives this attempt's signature and config; this method itself never
            // writes the stored signature.
            ShiftCallback onAdded = new ShiftCallback(manager, signature, config, 1);
            A.A_2 successListener = new A.A_2(15, onAdded);
            K.g_2 executor = g2.m_2.a;
            task.d(executor, successListener);
            task.c(executor, new A.N0_2(20));
        } catch (Exception e) {
            // Any exception while building or sending the request is only logged, and the stored
            // signature is left as it was.
            Log.w("ExampleShift", "geofence_failed " + e.getClass().getSimpleName());
        }
    }

    /**
     * Synchronized on this ShiftGeofence object, not on the class. The manager is created once
     * from the application context, so it does not keep the caller's context.
     */
    public final synchronized ShiftManager getInstance(Context context) {
        ShiftManager shiftManager;
        shiftManager = ShiftManager.instance;
        if (shiftManager == null) {
            Context applicationContext = context.getApplicationContext();
            shiftManager = new ShiftManager(applicationContext);
            ShiftManager.instance = shiftManager;
        }
        return shiftManager;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
