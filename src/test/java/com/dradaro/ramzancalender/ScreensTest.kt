/*
 * Drives MainActivity through its screens as a user would, by tapping shown texts and checking
 * prefs, the current fragment and the views. It covers the choice of start screen, locating with
 * and without permission, choosing a sect, and the home list, card and error status fed by
 * PrayerTimesServer.
 */
package com.dradaro.ramzancalender

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.widget.LinearLayout
import android.widget.TextView
import com.dradaro.ramzancalender.fragments.GetLocationFragment
import com.dradaro.ramzancalender.fragments.GetSectFragment
import com.dradaro.ramzancalender.fragments.HomeFragment
import com.dradaro.ramzancalender.models.FilteredModel
import com.dradaro.ramzancalender.network.Resource
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowGeocoder
import prayertimes.PrayerTimesServer

/** Jobs 7 to 10: the screens, through MainActivity as a person uses it. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val server = PrayerTimesServer(0)
    /**
     * Spread into launch as a saved place.
     */
    private val place = arrayOf("latitude" to "31.5497", "longitude" to "74.3436", "city" to "Lahore")

    @After
    fun stop() = server.close()

    /**
     * Reads a saved setting, null when unset.
     */
    private fun MainActivity.prefs(key: String) = prefs.getString(key, null)

    @Test
    fun startShowsTheLocationScreenUntilALocationIsSavedThenHome() {
        assertTrue(launch("base_url" to server.baseUrl()).screen is GetLocationFragment)
        // The base_url from the first launch stays in prefs, so the second launch still reaches
        // the local server.
        assertTrue(launch(*place, "sect" to "Jafria").screen is HomeFragment)
    }

    @Test
    fun locationIsGeocodedAndSavedThenTheSectScreenOpens() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        val activity = launch("base_url" to server.baseUrl())
        // The permissions are granted, but there is no last known location yet, so the not-found
        // message shows and nothing is saved.
        activity.tap("Get location")
        assertEquals("Could not find your location", activity.findViewById<TextView>(R.id.location_message).text.toString())
        assertNull(activity.prefs("latitude"))

        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(
            LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 31.5497; longitude = 74.3436 }
        )
        // The fragment's public geocoder lets the test give it one address to return.
        Shadow.extract<ShadowGeocoder>((activity.screen as GetLocationFragment).geocoder)
            .setFromLocation(listOf(Address(Locale.ENGLISH).apply { locality = "Lahore" }))
        activity.tap("Get location")
        assertEquals(listOf("31.5497", "74.3436", "Lahore"), listOf("latitude", "longitude", "city").map { activity.prefs(it) })
        assertTrue(activity.screen is GetSectFragment)
    }

    @Test
    fun withoutPermissionItIsAskedForAndADenialShowsAMessage() {
        val activity = launch("base_url" to server.baseUrl())
        activity.tap("Get location")
        // Under Robolectric, requestPermissions shows up as a started activity for result whose
        // intent lists the permissions.
        val asked = shadowOf(activity).nextStartedActivityForResult.intent
        val permissions = asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
        assertTrue(permissions.contains(ACCESS_COARSE_LOCATION))
        // The denial is fed straight into the fragment, as the system would deliver it.
        activity.screen.onRequestPermissionsResult(1, permissions, IntArray(permissions.size) { PERMISSION_DENIED })
        assertEquals("Location permission denied", activity.findViewById<TextView>(R.id.location_message).text.toString())
        assertNull(activity.prefs("latitude"))
    }

    @Test
    fun aSectIsSavedAndOpensHomeOrTheThirdButtonGoesBack() {
        val activity = launch("base_url" to server.baseUrl())
        activity.show(GetSectFragment())
        // show commits asynchronously, so the test settles before tapping.
        settle()
        activity.tap("Change location")
        assertTrue(activity.screen is GetLocationFragment)

        // Home parses these with !!, so they are saved before Hanafi opens it.
        activity.prefs.edit().putString("latitude", "31.5497").putString("longitude", "74.3436").commit()
        activity.show(GetSectFragment())
        settle()
        activity.tap("Hanafi")
        assertEquals("Hanafi", activity.prefs("sect"))
        assertTrue(activity.screen is HomeFragment)
    }

    @Test
    fun homeListsMarchAndAprilOnceInDateOrderARowFillsTheCardAndErrorsKeepTheDays() {
        val activity = launch(*place, "sect" to "Hanafi", "base_url" to server.baseUrl())
        val days = activity.findViewById<LinearLayout>(R.id.days)
        val year = LocalDate.now().year
        // 61 rows are March's 31 plus April's 30; also waiting for Success makes sure the March
        // answer is in.
        settle { days.childCount == 61 && activity.viewModel.calenderData.value is Resource.Success }
        // The Hanafi path sent both months with method 1 and school 1.
        assertEquals(2, server.queries.count { it.contains("method=1") && it.endsWith("year=$year&school=1") })

        val rows = (0 until days.childCount).map { days.getChildAt(it).tag as FilteredModel }
        val readable = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)
        // Rows run one per day from the start of March, in order and without repeats.
        assertEquals((0L until 61L).map { readable.format(LocalDate.of(year, 3, 1).plusDays(it)) }, rows.map { it.currentData })
        assertEquals("Lahore", activity.findViewById<TextView>(R.id.city).text.toString())

        // The card starts on today's row, or on the first row when today falls outside the two
        // months.
        val today = rows.firstOrNull { it.isCurrentDate } ?: rows[0]
        assertEquals("Date: ${today.currentData}", activity.findViewById<TextView>(R.id.date).text.toString())
        // Row 9 is the tenth day, and tapping it refills the card with that day.
        days.getChildAt(9).performClick()
        assertEquals("Date: ${rows[9].currentData}", activity.findViewById<TextView>(R.id.date).text.toString())
        assertEquals("Sehri: ${rows[9].sehri}", activity.findViewById<TextView>(R.id.sehri).text.toString())
        assertEquals("Asar: ${rows[9].AsarTime}", activity.findViewById<TextView>(R.id.asar).text.toString())

        // With the server closed, Refresh ends in Error: the status line shows its message while
        // the 61 rows stay.
        server.close()
        activity.tap("Refresh")
        settle { activity.viewModel.calenderData.value is Resource.Error }
        val status = activity.findViewById<TextView>(R.id.status).text.toString()
        assertEquals(activity.viewModel.calenderData.value.error!!.message, status)
        assertFalse(status.isEmpty())
        assertEquals(61, days.childCount)
    }
}
