/*
 * Wires the app together by hand at launch. It builds one Room database, a Retrofit client for the
 * calendar API and a connectivity check, then the repository from those three, then
 * MainAppViewModel from the repository and the same database. The view model lives in this
 * activity's own store, and the fragments reach it through viewModel and reach settings through
 * prefs. Screens change through show.
 */
package com.dradaro.ramzancalender

import android.app.Activity
import android.app.Fragment
import android.content.SharedPreferences
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.room.Room
import com.dradaro.ramzancalender.fragments.GetLocationFragment
import com.dradaro.ramzancalender.fragments.HomeFragment
import com.dradaro.ramzancalender.network.NetworkHelper
import com.dradaro.ramzancalender.network.PrayerTimesApi
import com.dradaro.ramzancalender.network.RepositaryImpl_Factory
import com.dradaro.ramzancalender.room.PostDb
import com.dradaro.ramzancalender.viewmodel.MainAppViewModel
import com.dradaro.ramzancalender.viewmodel.MainAppViewModel_Factory
import com.dradaro.ramzancalender.viewmodel.MainAppViewModel_HiltModules_KeyModule_ProvideFactory
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The launcher: builds the database, the API, the repository and the view model, then shows the
 * location screen until a location is saved, else the home screen.
 */
class MainActivity : Activity(), ViewModelStoreOwner {
    /**
     * A plain Activity has no store of its own, so ViewModelProvider keeps the view model here and
     * every lookup returns the same instance until onDestroy clears it.
     */
    override val viewModelStore = ViewModelStore()
    lateinit var viewModel: MainAppViewModel
    val prefs: SharedPreferences get() = getSharedPreferences(PREFS, MODE_PRIVATE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val db = Room.databaseBuilder(applicationContext, PostDb::class.java, "ramzan.db").build()
        // A saved base_url wins over the built-in one, which is how the tests aim the client at a
        // local server; Retrofit rejects a base URL whose path lacks a trailing slash.
        val api = Retrofit.Builder()
            .baseUrl(prefs.getString("base_url", null) ?: getString(R.string.base_url))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(PrayerTimesApi::class.java)
        val networkHelper = NetworkHelper(applicationContext)
        // Each lambda hands back the instance built just above, so the repository and the view
        // model share one database.
        val repositary = RepositaryImpl_Factory.create({ api }, { db }, { networkHelper }).get()
        val viewModels = mapOf(
            MainAppViewModel_HiltModules_KeyModule_ProvideFactory.provide() to
                MainAppViewModel_Factory.create({ repositary }, { db })
        )
        // The factory looks the requested class up by its name, so any class other than
        // MainAppViewModel makes getValue throw NoSuchElementException.
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                viewModels.getValue(modelClass.name).get() as T
        })[MainAppViewModel::class.java]
        // On re-creation the fragment manager restores the screen that was shown, so only a first
        // start picks one. Only latitude is checked, so a saved place with no sect still opens
        // home.
        if (savedInstanceState == null) {
            show(if (prefs.contains("latitude")) HomeFragment() else GetLocationFragment())
        }
    }

    /**
     * commit is asynchronous, so the new screen appears only once the main looper runs the
     * transaction.
     */
    fun show(fragment: Fragment) {
        fragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the store clears the view model, which cancels work still running in its
        // viewModelScope.
        viewModelStore.clear()
    }

    companion object {
        const val PREFS = "settings"
    }
}
