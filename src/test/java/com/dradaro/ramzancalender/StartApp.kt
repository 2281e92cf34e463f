/*
 * Runs the app in one Robolectric pass against a loopback prayer-times server on a free port,
 * whose address goes to the launched activity as base_url. Location, geocoded city and a tap list
 * come from system properties. After the taps it prints every non-empty text on screen and saves a
 * PNG of the window.
 */
package com.dradaro.ramzancalender

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Address
import android.location.Location
import android.location.LocationManager
import com.dradaro.ramzancalender.fragments.GetLocationFragment
import com.dradaro.ramzancalender.fragments.HomeFragment
import com.dradaro.ramzancalender.network.Resource
import java.io.File
import java.util.Locale
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowGeocoder
import prayertimes.PrayerTimesServer

/**
 * Starts the app as its users do, on Robolectric, against the prayer-times stand-in: the README's
 * start command. Asserts nothing; the test command does not pick it up.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        PrayerTimesServer(0).use { server ->
            val app = RuntimeEnvironment.getApplication()
            // The permissions are granted before launch, so the app starts with both location
            // permissions already held.
            shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
            shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(
                LocationManager.GPS_PROVIDER,
                Location(LocationManager.GPS_PROVIDER).apply {
                    latitude = System.getProperty("latitude", "31.5497").toDouble()
                    longitude = System.getProperty("longitude", "74.3436").toDouble()
                }
            )
            val city = Address(Locale.ENGLISH).apply { locality = System.getProperty("city", "Lahore") }
            val activity = launch("base_url" to server.baseUrl())
            // For example, -Dtap="A, B," gives two taps, "A" then "B". Blanks, such as from a
            // trailing comma, are dropped, and the empty default means no taps.
            for (text in System.getProperty("tap", "").split(",").map { it.trim() }.filter { it.isNotEmpty() }) {
                (activity.screen as? GetLocationFragment)?.let { Shadow.extract<ShadowGeocoder>(it.geocoder).setFromLocation(listOf(city)) }
                activity.tap(text)
                // The wait ends once the screen is no longer HomeFragment or its calendar data has
                // left Resource.Loading, whether it succeeded or failed.
                settle { activity.screen !is HomeFragment || activity.viewModel.calenderData.value !is Resource.Loading }
            }
            activity.texts().map { it.text.toString() }.filter { it.isNotEmpty() }.forEach(::println)

            val view = activity.window.decorView
            // The window is drawn after the taps, so its size is that of the screen shown. NATIVE
            // graphics mode makes the drawing real pixels.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
