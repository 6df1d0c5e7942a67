/*
 * Drives the media and system-intent bridge methods through Field with Robolectric: photo capture
 * and choice, permission requests, photo processing against the settings budget, and the intents
 * for PDFs, the dialer, maps and settings. Tests that change "settings" call settle first, so the
 * background ref fetch of the sign-in has finished before the edit.
 */
package com.drarito.drarito_field

import android.content.Intent
import android.graphics.Bitmap
import com.drarito.drarito_field.host.DartSide
import com.drarito.drarito_field.host.HostActions
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MediaTest {
    private val job = "b1000000-0000-4000-8000-000000000001"
    private val metadata = JSONObject().put("company", "North").put("job_number", "J-17").put("customer", "Acme")
        .put("staff", "Wendy").put("taken_at", "2024-06-03T10:15:00Z").put("lat", 52.52).put("lng", 13.4).put("accuracy", 8)

    /**
     * Pops the next activity intent Robolectric recorded, so each call checks the most recent
     * start in order.
     */
    private fun Field.started(): Intent = shadowOf(activity).nextStartedActivity

    /**
     * Writes the test bitmap as a JPEG at quality 95 to cacheDir/<dir>/p.jpg and returns its path;
     * the directory name decides whether processPhoto accepts it.
     */
    private fun Field.photo(dir: String): String = File(activity.cacheDir, dir).apply { mkdirs() }.resolve("p.jpg").apply {
        outputStream().use { HostActions.photo().compress(Bitmap.CompressFormat.JPEG, 95, it) }
    }.path

    @Test
    fun capturePhotoAsksForTheCameraThenReturnsThePhotoAndItsContext() = Field().use {
        it.login()
        // A second capture while the permission prompt is open is busy and leaves the first one's context.
        val first = AtomicReference<Any?>()
        // Sent straight through the channel with its own Result, so the call stays open while the
        // test makes a second one.
        it.activity.flutterEngine!!.dartExecutor.invokeMethod(DartSide.CHANNEL, "capturePhoto", mapOf("draft_id" to "d1"), object : MethodChannel.Result {
            override fun success(result: Any?) = first.set(result)
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) = first.set(errorCode)
            override fun notImplemented() {}
        })
        assertEquals("busy", it.failure("capturePhoto", JSONObject().put("draft_id", "d2")).first)
        // Idles the Dart side and lets HostActions answer the pending prompt until the first
        // capture reports.
        while (first.get() == null) { it.dart.idle(); HostActions.system(it.activity) }
        val photo = first.get() as Map<*, *>
        assertTrue(File(photo["path"] as String).length() > 0)
        assertEquals("d1", (photo["context"] as Map<*, *>)["draft_id"])
        // The capture's context is also saved in "media_resume" until clearMediaResume removes it.
        assertEquals("d1", JSONObject(it.manager.prefs.getString("media_resume", "{}")!!).getString("draft_id"))
        it.call("clearMediaResume", JSONObject().put("draft_id", "d1"))
        assertTrue(!it.manager.prefs.contains("media_resume"))
        // A cancelled camera ends the capture with null rather than an error.
        HostActions.camera = "cancel"
        assertNull(it.call("capturePhoto"))
    }

    @Test
    fun aDeniedCameraPermissionIsReported() = Field().use {
        it.login()
        HostActions.permissions = "deny"
        assertEquals("camera_permission" to it.activity.getString(R.string.permission_camera_denied), it.failure("capturePhoto"))
    }

    @Test
    fun choosePhotoNeedsGalleryPhotosAllowedAndCopiesThePick() = Field().use {
        it.login()
        it.settle()
        assertEquals("gallery_disabled", it.failure("choosePhoto").first)
        it.manager.prefs.edit().putString("settings", JSONObject().put("allow_gallery_photos", true).toString()).commit()
        val copy = File(it.call("choosePhoto", JSONObject().put("job", "J-17")) as String)
        // Canonical paths are compared so that links in the cache path do not break the prefix
        // check.
        assertTrue(copy.length() > 0 && copy.canonicalPath.startsWith(it.activity.cacheDir.canonicalPath))
    }

    @Test
    fun requestPermissionsAnswersWithThePermissionState() = Field().use {
        val state = it.call("requestPermissions") as Map<*, *>
        assertEquals(true, state["fine"])
        assertEquals(true, state["notifications"])
        // Background location is granted in the app's settings page, which a second call opens.
        assertEquals(false, (it.call("requestPermissions") as Map<*, *>)["background"])
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", it.started().action)
    }

    @Test
    fun processPhotoChecksPathAndMetadataAndFitsTheBudget() = Field().use {
        it.login()
        it.settle()
        val outside = it.photo("elsewhere")
        // Only the path differs from the call accepted below, so the path alone causes this error.
        assertEquals("native_error" to it.activity.getString(R.string.error_camera_path),
            it.failure("processPhoto", JSONObject().put("path", outside).put("watermark", metadata)))
        val path = it.photo("camera")
        // The metadata is copied before the edit because put changes the object in place; an empty
        // staff value fails the metadata check.
        assertEquals("native_error" to it.activity.getString(R.string.error_metadata),
            it.failure("processPhoto", JSONObject().put("path", path).put("watermark", JSONObject(metadata.toString()).put("staff", ""))))
        it.manager.prefs.edit().putString("settings", JSONObject().put("photo_max_kb", 40).toString()).commit()
        val small = it.call("processPhoto", JSONObject().put("path", path).put("watermark", metadata)) as Map<*, *>
        // A photo_max_kb of 40 caps the output at 40 × 1024 = 40960 bytes.
        assertTrue((small["bytes"] as Int) <= 40 * 1024)
        it.manager.prefs.edit().putString("settings", JSONObject().put("photo_max_kb", 0).toString()).commit()
        // A budget of 0 cannot be met, so the call fails as too large.
        assertEquals("native_error" to it.activity.getString(R.string.error_photo_too_large),
            it.failure("processPhoto", JSONObject().put("path", path).put("watermark", metadata)))
    }

    @Test
    fun theBridgeOpensPdfsDialerMapsAndSettings() = Field().use {
        it.login()
        it.call("openPdf", JSONObject().put("job_id", job))
        val pdf = it.started()
        assertEquals("application/pdf", pdf.type)
        // The content URI of the PDF is readable through the resolver and starts with the PDF
        // header.
        assertTrue(it.activity.contentResolver.openInputStream(pdf.data!!)!!.use { s -> String(s.readBytes()) }.startsWith("%PDF"))
        it.call("sharePdf", JSONObject().put("job_id", job).put("title", "Job 17"))
        // sharePdf starts a chooser whose EXTRA_INTENT carries the title as the subject.
        assertEquals("Job 17", it.started().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_SUBJECT))
        it.call("callPhone", JSONObject().put("phone", "+1 (555) 010-2030"))
        // The number is reduced to a leading plus and digits: "+1 (555) 010-2030" becomes
        // tel:+15550102030.
        assertEquals("tel:+15550102030", it.started().dataString)
        it.call("openNavigation", JSONObject().put("lat", 52.5).put("lng", 13.4))
        assertTrue(it.started().dataString!!.endsWith("destination=52.5,13.4"))
        assertTrue((it.call("openBatterySettings") as Map<*, *>).containsKey("instructions"))
        it.call("openInstallSettings")
        assertEquals("package:com.drarito.drarito_field", it.started().dataString)
    }
}
