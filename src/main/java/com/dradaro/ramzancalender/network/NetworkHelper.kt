/*
 * Reports whether the active network is connected; with no active network the info is null, which
 * counts as offline.
 */
package com.dradaro.ramzancalender.network

import android.content.Context
import android.net.ConnectivityManager

class NetworkHelper(private val context: Context) {
    fun isNetworkAvailable(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
