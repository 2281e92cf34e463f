/*
 * Helpers that drive the app under Robolectric. launch seeds the settings and starts MainActivity,
 * and settle pumps the paused main looper while background threads run. screen, texts and tap read
 * and press what a user would see.
 */
package com.dradaro.ramzancalender

import android.app.Fragment
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Saves the given settings, then starts MainActivity as the launcher does. */
fun launch(vararg settings: Pair<String, String>): MainActivity {
    val prefs = RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.PREFS, Context.MODE_PRIVATE)
    // The settings are committed before the activity is built, so onCreate already sees base_url
    // and latitude.
    prefs.edit().apply { settings.forEach { (key, value) -> putString(key, value) } }.commit()
    return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { settle() }
}

/** Runs the main looper, letting the background work go on, until the condition holds. */
fun settle(seconds: Int = 20, condition: () -> Boolean = { true }) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (true) {
        // Robolectric's main looper runs posted work only when idled. The sleep gives Room and
        // network threads time, and after the default 20 seconds, 20000 ms, the test fails.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > end) fail("timed out waiting")
        Thread.sleep(10)
    }
}

val MainActivity.screen: Fragment get() = fragmentManager.findFragmentById(android.R.id.content)

/** The texts the screen shows, in layout order. */
fun MainActivity.texts(): List<TextView> {
    val found = mutableListOf<TextView>()
    fun walk(view: View) {
        // Hidden views and their children are skipped, so only what is on screen is found, depth
        // first in layout order.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView) found += view
        if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
    }
    walk(window.decorView)
    return found
}

/** Clicks the view that shows this text, then lets the app settle. */
fun MainActivity.tap(text: String) {
    // Taps the first match; with no match, first throws NoSuchElementException.
    texts().first { it.text.toString() == text }.performClick()
    settle()
}
