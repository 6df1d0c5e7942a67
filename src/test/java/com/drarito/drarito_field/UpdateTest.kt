/*
 * Covers app updates: a check with no newer release, download with a hash check and handing the
 * APK to the package installer, a blocked release, an install that waits for the install
 * permission, and the receiver that relays installer results. The test server serves the APK bytes
 * read from a built file; install is the argument that asks checkUpdate to download and install as
 * well.
 */
package com.drarito.drarito_field

import android.content.Intent
import android.content.pm.PackageInstaller
import com.drarito.drarito_field.host.HostActions
import com.drarito.drarito_field.nativebridge.InstallReceiver
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    /**
     * Read when the test class is created, so a missing file fails every test in it.
     */
    private val apk = File("target/update/app.apk").readBytes()
    private val install = JSONObject().put("install", true)

    @Test
    fun aCheckWithoutANewerReleaseFindsNothing() = Field().use {
        it.login("admin@north.test", "admin-pass")
        it.server.clearRelease()
        assertEquals(false, (it.call("checkUpdate") as Map<*, *>)["available"])
    }

    @Test
    fun aNewerReleaseIsDownloadedCheckedAndInstalled() = Field().use {
        it.login("admin@north.test", "admin-pass")
        HostActions.grant(it.activity.application, "install")
        val release = it.call("checkUpdate", install) as Map<*, *>
        assertEquals(true, release["downloaded"])
        // The APK is kept in the cache's updates directory under the release's number.
        assertTrue(File(it.activity.cacheDir, "updates/52.apk").exists())
        // One install session shows the download was handed to the installer.
        assertEquals(1, it.activity.packageManager.packageInstaller.allSessions.size)
    }

    @Test
    fun aReleaseBelowTheMinimumBlocksAndABadHashIsRefused() = Field().use {
        it.login("admin@north.test", "admin-pass")
        it.server.setRelease(52, 52, apk)
        // With the first release the check answers blocked; the second gives a sha256 that differs
        // from the bytes' digest, so installing is refused with update_hash_mismatch.
        assertEquals(true, (it.call("checkUpdate") as Map<*, *>)["blocked"])
        it.server.setRelease(52, 40, apk, sha256 = "0".repeat(64))
        assertEquals("native_error" to it.activity.getString(R.string.update_hash_mismatch), it.failure("checkUpdate", install))
    }

    @Test
    fun withoutInstallPermissionTheInstallWaitsForIt() = Field().use {
        it.login("admin@north.test", "admin-pass")
        assertEquals("native_error" to it.activity.getString(R.string.error_install_permission), it.failure("checkUpdate", install))
        // The refusal leaves install_after_permission set, which lets a later resume try again.
        assertTrue(it.manager.prefs.getBoolean("install_after_permission", false))
        HostActions.grant(it.activity.application, "install")
        // The resume after the grant retries the install; the loop runs the looper until a session
        // appears, and the flag is then removed.
        it.controller.pause().resume()
        val end = System.currentTimeMillis() + 20_000
        while (it.activity.packageManager.packageInstaller.allSessions.isEmpty() && System.currentTimeMillis() < end) {
            it.dart.idle()
            Thread.sleep(20)
        }
        assertEquals(1, it.activity.packageManager.packageInstaller.allSessions.size)
        assertFalse(it.manager.prefs.contains("install_after_permission"))
    }

    @Test
    fun theInstallReceiverConfirmsThenReportsTheResult() = Field().use {
        it.dart.listen("inboxEvents")
        val confirm = Intent("android.content.pm.action.CONFIRM_INSTALL")
        // On pending user action the receiver starts the confirm intent it was given and emits
        // update.pending on inboxEvents.
        InstallReceiver().onReceive(it.activity, Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION).putExtra(Intent.EXTRA_INTENT, confirm))
        assertEquals(confirm.action, shadowOf(it.activity.application).nextStartedActivity.action)
        assertEquals("update.pending", (it.dart.awaitEvent("inboxEvents") as Map<*, *>)["type"])
        InstallReceiver().onReceive(it.activity, Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS))
        // A success is reported with its status code and a success flag in the event's data.
        assertEquals(mapOf("status" to 0, "success" to true), (it.dart.awaitEvent("inboxEvents") as Map<*, *>)["data"])
    }
}
