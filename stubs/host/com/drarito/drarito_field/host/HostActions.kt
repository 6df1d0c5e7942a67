// What the host does to the app from outside, for the start command and the tests: permissions granted by
// the user, locations from the device and the package installer.
package com.drarito.drarito_field.host

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageInstaller
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.provider.MediaStore
import android.provider.Settings
import com.drarito.drarito_field.nativebridge.FieldSyncService
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ServiceController
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowPackageInstaller
import org.robolectric.util.ReflectionHelpers

object HostActions {
    /** How the host's camera app, permission dialogs and package installer answer: "ok" or "cancel", "grant" or "deny", "ok" or "fail". */
    var camera = "ok"
    var permissions = "grant"
    var installer = "ok"
    /** Committed install sessions waiting for the user's confirmation, by session id, with their status receivers. */
    private val installs = HashMap<Int, IntentSender>()
    private var service: ServiceController<FieldSyncService>? = null

    /** The tracking service the host started, if it runs. */
    val trackingService: FieldSyncService? get() = service?.get()

    /** A new device with its own ANDROID_ID: everything answers yes and no service runs. */
    fun reset() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "5a1e0d3c7f2b9e41")
        camera = "ok"
        permissions = "grant"
        installer = "ok"
        installs.clear()
        service = null
    }

    fun stopTracking() {
        service?.destroy()
        service = null
    }

    /** The user grants these permissions; "location" stands for fine, coarse and background location. */
    fun grant(app: Application, vararg permissions: String) {
        // "install": the user lets this app install updates (Settings, install unknown apps).
        if ("install" in permissions) shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        shadowOf(app).grantPermissions(
            *permissions.filter { it != "install" }.flatMap {
                if (it == "location") {
                    listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                } else {
                    listOf(if ('.' in it) it else "android.permission.$it")
                }
            }.toTypedArray(),
        )
    }

    /** Location is switched on and the GPS reports this fix now. */
    fun location(app: Application, lat: Double, lng: Double, accuracy: Float = 5f, mock: Boolean = false, time: Long = System.currentTimeMillis()): Location {
        val manager = shadowOf(app.getSystemService(LocationManager::class.java))
        manager.setLocationEnabled(true)
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat
            longitude = lng
            this.accuracy = accuracy
            this.time = time
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() + (time - System.currentTimeMillis()) * 1_000_000
            isMock = mock
        }
        manager.simulateLocation(fix)
        return fix
    }

    /**
     * The rest of the system, run while a bridge call waits: a requested service starts, the camera app
     * saves a photo where it was asked to, the picker returns an image, a permission dialog answers, the
     * installer ends a confirmed install.
     */
    fun system(activity: Activity) {
        val app = activity.application
        val tracking = FieldSyncService::class.java.name
        generateSequence { shadowOf(app).nextStoppedService }.filter { it.component?.className == tracking }.forEach { stopTracking() }
        if (service?.get()?.let { shadowOf(it).isStoppedBySelf } == true) stopTracking()
        generateSequence { shadowOf(app).nextStartedService }.filter { it.component?.className == tracking }.forEach { intent ->
            (service ?: Robolectric.buildService(FieldSyncService::class.java, intent).create().also { service = it }).startCommand(0, 1)
        }
        shadowOf(activity).nextStartedActivityForResult?.let { started ->
            val ok = camera == "ok"
            when (started.intent.action) {
                MediaStore.ACTION_IMAGE_CAPTURE -> {
                    val output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
                    if (ok) activity.contentResolver.openOutputStream(output)!!.use { photo().compress(Bitmap.CompressFormat.JPEG, 95, it) }
                    shadowOf(activity).receiveResult(started.intent, if (ok) Activity.RESULT_OK else Activity.RESULT_CANCELED, null)
                }
                Intent.ACTION_GET_CONTENT -> {
                    val picked = File.createTempFile("picked", ".jpg").apply { outputStream().use { photo().compress(Bitmap.CompressFormat.JPEG, 95, it) } }
                    shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
                }
                // The permission dialog answers through the activity's result, as the system's does.
                PackageManager.ACTION_REQUEST_PERMISSIONS -> {
                    val names = started.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
                    if (permissions == "grant") shadowOf(app).grantPermissions(*names)
                    val answer = if (permissions == "grant") PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
                    shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(names.size) { answer }))
                }
            }
        }
        shadowOf(app).peekNextStartedActivity()?.takeIf { it.action == PackageInstaller.ACTION_CONFIRM_INSTALL }?.let { confirm ->
            shadowOf(app).nextStartedActivity
            installs.remove(confirm.getIntExtra(PackageInstaller.EXTRA_SESSION_ID, -1))?.sendIntent(app, 0, Intent()
                .putExtra(PackageInstaller.EXTRA_STATUS, if (installer == "ok") PackageInstaller.STATUS_SUCCESS else PackageInstaller.STATUS_FAILURE), null, null)
        }
    }

    /** The installer's side of a session (StartHost's shadow): a commit asks the user to confirm the install, as for an app that may not install silently. */
    @Implements(PackageInstaller.Session::class)
    class InstallSession : ShadowPackageInstaller.ShadowSession() {
        @Implementation
        override fun commit(statusReceiver: IntentSender) {
            val id = ReflectionHelpers.getField<Int>(this, "sessionId")
            installs[id] = statusReceiver
            statusReceiver.sendIntent(RuntimeEnvironment.getApplication(), 0, Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION)
                .putExtra(Intent.EXTRA_INTENT, Intent(PackageInstaller.ACTION_CONFIRM_INSTALL).putExtra(PackageInstaller.EXTRA_SESSION_ID, id)), null, null)
        }
    }

    /** A camera picture: 1600 x 1200, sky over grass. */
    fun photo(): Bitmap = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).apply {
        Canvas(this).apply { drawColor(Color.rgb(90, 150, 220)); drawRect(0f, 700f, 1600f, 1200f, Paint().apply { color = Color.rgb(60, 140, 60) }) }
    }
}
