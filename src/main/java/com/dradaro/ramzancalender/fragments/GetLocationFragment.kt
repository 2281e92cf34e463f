/*
 * Turns the device's last known position into a saved place. A tap checks the coarse permission
 * and either locates at once or asks for permission, and the permission result leads to the same
 * locate step. Locating takes the first enabled provider that has a remembered fix and asks the
 * geocoder for one address. The callback then hops back to the UI thread to save latitude,
 * longitude and city into MainActivity's prefs and open the sect screen.
 */
package com.dradaro.ramzancalender.fragments

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Fragment
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dradaro.ramzancalender.MainActivity
import com.dradaro.ramzancalender.R

/**
 * Reads the device's last known location, finds its city and saves both, then opens the sect
 * screen.
 */
class GetLocationFragment : Fragment() {
    /**
     * Not private, so a test can reach its shadow; it is built in onAttach because it needs a
     * context.
     */
    lateinit var geocoder: Geocoder
    private lateinit var message: TextView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        geocoder = Geocoder(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_get_location, container, false)
        message = view.findViewById(R.id.location_message)
        view.findViewById<View>(R.id.get_location).setOnClickListener {
            if (activity.checkSelfPermission(ACCESS_COARSE_LOCATION) == PERMISSION_GRANTED) {
                locate()
            } else {
                requestPermissions(arrayOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION), 1)
            }
        }
        return view
    }

    override fun onRequestPermissionsResult(code: Int, permissions: Array<String>, results: IntArray) {
        // Any one granted permission, fine or coarse, is enough to locate; an empty result array
        // counts as a denial.
        if (results.contains(PERMISSION_GRANTED)) locate() else message.setText(R.string.location_denied)
    }

    private fun locate() {
        val manager = activity.getSystemService(LocationManager::class.java)
        // getProviders(true) lists only enabled providers, and a provider with no remembered fix
        // yields null and is skipped, so location is null only when none has one. No fresh fix is
        // requested.
        val location = manager.getProviders(true).firstNotNullOfOrNull { manager.getLastKnownLocation(it) }
        if (location == null) {
            message.setText(R.string.location_missing)
            return
        }
        // On devices the listener is called on another thread.
        geocoder.getFromLocation(location.latitude, location.longitude, 1, GeocodeCallback { city: String? ->
            activity.runOnUiThread { save(location, city) }
        })
    }

    private fun save(location: Location, city: String?) {
        // Without a city nothing is stored, so latitude stays unset and MainActivity keeps opening
        // this screen.
        if (city == null) {
            message.setText(R.string.location_missing)
            return
        }
        val main = activity as MainActivity
        main.prefs.edit()
            .putString("latitude", location.latitude.toString())
            .putString("longitude", location.longitude.toString())
            .putString("city", city)
            .apply()
        main.show(GetSectFragment())
    }

    companion object {
        /** Hands the first address's city to the callback, null when there is none. */
        @JvmStatic
        fun deliverCity(list: List<Address>, callback: (String?) -> Unit) {
            callback(list.firstOrNull()?.locality)
        }
    }
}
