/*
 * Exercises the session side of the bridge: sign-in and its refusals, adopting a token, logout,
 * consent, staff mode, read-only and manager requests, token refresh and the reference data
 * fetched on resume. Each test opens a Field, signs in through it, calls bridge methods by name
 * and reads the maps they return. A refusal comes back either as a (code, message) pair from
 * failure or as a thrown DartSide.Failure. Several tests write shift_active straight into the
 * shared preferences to put the app in the state a running shift leaves.
 */
package com.drarito.drarito_field

import android.content.Intent
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SessionTest {
    /**
     * Goes through a map, so if a key is given twice the later value wins.
     */
    private fun args(vararg pairs: Pair<String, Any?>) = JSONObject(pairs.toMap())

    @Test
    fun loginStoresTheSessionAndBootstrapReadsIt() = Field().use {
        assertEquals("worker", (it.login() as Map<*, *>)["role"])
        assertTrue((it.call("getToken") as String).isNotEmpty())
        // The bootstrap map returns the namespace and profile stored at sign-in; the expected
        // values are the ones the test server seeds for this worker.
        val bootstrap = it.call("getBootstrap") as Map<*, *>
        assertEquals("t1_1", bootstrap["namespace"])
        assertEquals("+49 30 1000001", (bootstrap["profile"] as Map<*, *>)["phone"])
        val status = it.call("getSyncStatus") as Map<*, *>
        assertEquals(true, status["authenticated"])
        // The status echoes the exact server URL the session was created with.
        assertEquals(it.server.baseUrl, status["base_url"])
    }

    @Test
    fun loginRefusesPlainHttpAndSuperadmins() = Field().use {
        // Only the scheme changes and the credentials stay valid, so the refusal can only come
        // from the HTTPS rule.
        val http = args("base_url" to it.server.baseUrl.replace("https", "http"), "identifier" to "worker@north.test", "password" to "worker-pass")
        assertEquals("native_error" to it.activity.getString(R.string.error_https_required), it.failure("login", http))
        // runCatching unpacks a thrown sign-in: a superadmin is refused locally with native_error,
        // while a wrong password surfaces the server's answer as http_401.
        assertEquals("native_error" to it.activity.getString(R.string.error_superadmin), runCatching { it.login("root@north.test", "root-pass") }
            .exceptionOrNull().let { e -> (e as com.drarito.drarito_field.host.DartSide.Failure).code to e.message })
        assertEquals("http_401", runCatching { it.login("worker@north.test", "wrong") }
            .exceptionOrNull().let { e -> (e as com.drarito.drarito_field.host.DartSide.Failure).code })
    }

    @Test
    fun anotherUserIsRefusedWhileAShiftRuns() = Field().use {
        it.login()
        // Setting the flag directly gives the running-shift state without starting a shift.
        it.manager.prefs.edit().putBoolean("shift_active", true).commit()
        val other = runCatching { it.login("worker2@north.test", "worker2-pass") }.exceptionOrNull() as com.drarito.drarito_field.host.DartSide.Failure
        assertEquals(it.activity.getString(R.string.error_shift_active_other_user), other.message)
        // The part of userKey after the colon is still the first user's id, so the refused sign-in
        // left the stored session unchanged.
        assertEquals("1", it.manager.session.userKey()?.substringAfter(':'))
    }

    @Test
    fun setSessionAdoptsATokenAndLogoutEndsIt() = Field().use {
        it.login()
        val token = it.manager.session.accessToken()
        // The base URL is passed with a trailing slash and must still be accepted; the returned
        // role shows the token was adopted.
        assertEquals("worker", (it.call("setSession", args("base_url" to it.server.baseUrl + "/", "access_token" to token)) as Map<*, *>)["role"])
        // The same user signing in again (the base URL stored without its slash) is let in while a shift runs.
        it.manager.prefs.edit().putBoolean("shift_active", true).commit()
        it.login()
        // The flag is cleared again so the logout below runs with no shift active.
        it.manager.prefs.edit().putBoolean("shift_active", false).commit()
        it.call("logout")
        assertFalse(it.manager.session.isLoggedIn())
        // Logout is checked both on the session object and through the status map the bridge
        // reports.
        assertEquals(false, (it.call("getSyncStatus") as Map<*, *>)["authenticated"])
    }

    @Test
    fun consentStaffModeAndReadOnlyRequests() = Field().use {
        it.login()
        // The version read from getConsent is passed back unchanged, so acceptance is recorded
        // against the text the server offers.
        val version = (it.call("getConsent") as Map<*, *>)["text_version"]
        assertEquals(true, (it.call("acceptConsent", args("text_version" to version)) as Map<*, *>)["accepted"])
        assertEquals(version, (it.call("getConsent") as Map<*, *>)["accepted_version"])
        assertEquals("office", (it.call("switchStaffMode", args("to" to "office")) as Map<*, *>)["staff_kind"])
        // A worker may read a /mobile path through request, but an /admin path is refused with
        // native_error.
        assertTrue((it.call("request", args("path" to "/mobile/history")) as Map<*, *>).containsKey("items"))
        assertEquals("native_error", it.failure("request", args("path" to "/admin/users")).first)
    }

    @Test
    fun managerCallsAreForManagersOnAllowedPathsAndMethods() = Field().use {
        it.login()
        // The role is checked before the path: a worker gets not_manager even for an admin path.
        assertEquals("native_error" to "not_manager", it.failure("managerCall", args("path" to "/admin/users", "method" to "GET")))
        it.login("admin@north.test", "admin-pass")
        assertTrue((it.call("managerCall", args("path" to "/admin/users", "method" to "GET")) as Map<*, *>).isNotEmpty())
        // As admin, a /mobile path gives path_not_allowed and a lowercase "get" gives
        // method_not_allowed, so methods are matched with their case.
        assertEquals("native_error" to "path_not_allowed", it.failure("managerCall", args("path" to "/mobile/me", "method" to "GET")))
        assertEquals("native_error" to "method_not_allowed", it.failure("managerCall", args("path" to "/auth/me", "method" to "get")))
        // managerSetPref and managerPref round-trip a value under its key.
        it.call("managerSetPref", args("key" to "tab", "value" to "users"))
        assertEquals("users", (it.call("managerPref", args("key" to "tab")) as Map<*, *>)["value"])
        assertEquals(true, (it.call("getSyncStatus") as Map<*, *>)["manager_mode"])
    }

    @Test
    fun managerOpensThePanelAndFiles() = Field(Intent().putExtra("open_manager", true)).use {
        it.login("admin@north.test", "admin-pass")
        it.call("managerOpenPanel")
        // The panel opens as a started activity on the server's /admin URL.
        assertEquals(it.server.baseUrl + "/admin", shadowOf(it.activity).nextStartedActivity.dataString)
        it.call("managerOpenFile", args("path" to "/admin/files/prices.csv", "name" to "../prices 2024.csv", "mime" to "text/csv"))
        val open = shadowOf(it.activity).nextStartedActivity
        // The given name's slash and space become underscores, so the file keeps a single name
        // directly under the camera directory.
        assertTrue(open.dataString!!.endsWith("/camera/.._prices_2024.csv"))
        // The pending open is reported once and then cleared, so a second read gives false.
        assertEquals(true, it.call("managerTakeOpen"))
        assertEquals(false, it.call("managerTakeOpen"))
    }

    @Test
    fun anExpiredTokenIsRefreshedOnceAndTheCallRetried() = Field().use {
        // A manager's sign-in starts no background refresh of its own, so the test's call meets the 401 first.
        it.login("admin@north.test", "admin-pass")
        val before = it.manager.session.accessToken()
        // The next call meets a 401; the session refreshes once and retries, so the profile still
        // arrives and a new access token is stored.
        it.server.expireAccessTokens()
        assertEquals("Ada Admin", (it.call("request", args("path" to "/mobile/me")) as Map<*, *>)["name"])
        assertNotEquals(before, it.manager.session.accessToken())
    }

    @Test
    fun resumingWhileSignedInFetchesTheRefData() = Field().use {
        it.login()
        // Removing settings lets the loop below tell that the resume fetched them again.
        it.manager.prefs.edit().remove("settings").commit()
        it.controller.pause().resume()
        val end = System.currentTimeMillis() + 20_000
        // Polls for up to 20 s, running the main looper each pass so the fetch's posted work can
        // complete.
        while (it.manager.prefs.getString("settings", null) == null && System.currentTimeMillis() < end) {
            it.dart.idle()
            Thread.sleep(20)
        }
        assertTrue(it.manager.prefs.getString("settings", null)!!.contains("photo_max_kb"))
    }
}
