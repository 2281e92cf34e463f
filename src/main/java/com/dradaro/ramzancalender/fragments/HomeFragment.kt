/*
 * Shows the saved city and sect, a card with one day's times, and a row for each day of March and
 * April. onCreateView starts a main-thread coroutine scope, fires the requests and collects the
 * view model's calenderData. Each state it receives redraws the status line, the rows and the
 * card. Tapping a row makes that row the selected day held in the view model's currentObj, while
 * the buttons refresh or go back to the location or sect screen. The scope is cancelled with the
 * view, which also drops a March request that is still waiting.
 */
package com.dradaro.ramzancalender.fragments

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dradaro.ramzancalender.MainActivity
import com.dradaro.ramzancalender.R
import com.dradaro.ramzancalender.models.FilteredModel
import com.dradaro.ramzancalender.network.Resource
import com.dradaro.ramzancalender.viewmodel.MainAppViewModel
import com.dradaro.ramzancalender.viewmodel.inDateOrder
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The city and sect, a card with the selected day and the list of March's and April's days.
 */
class HomeFragment : Fragment() {
    private lateinit var viewModel: MainAppViewModel
    private lateinit var root: View
    private lateinit var scope: CoroutineScope
    /**
     * Set once a row is tapped and never cleared, so later redraws and refreshes keep the tapped
     * day on the card.
     */
    private var chosen = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        val main = activity as MainActivity
        viewModel = main.viewModel
        root = inflater.inflate(R.layout.fragment_home, container, false)
        root.findViewById<TextView>(R.id.city).text = main.prefs.getString("city", "")
        root.findViewById<TextView>(R.id.sect).text = main.prefs.getString("sect", "")
        listOf(R.id.refresh, R.id.change_location, R.id.change_sect).forEachIndexed { position, id ->
            root.findViewById<View>(id).setOnClickListener(HomeClickListener(this, position))
        }
        // The scope must exist before request runs, since request launches into it; MainScope runs
        // on the main thread, so show may touch views.
        scope = MainScope()
        request()
        scope.launch { viewModel.calenderData.collect { show(it) } }
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        scope.cancel()
    }

    /** Asks for March and April of this year, by school for Hanafi, by method for Jafria. */
    private fun request() {
        val prefs = (activity as MainActivity).prefs
        // Both coordinates must be saved, because a missing one makes !! throw here.
        val latitude = prefs.getString("latitude", null)!!.toDouble()
        val longitude = prefs.getString("longitude", null)!!.toDouble()
        val year = LocalDate.now().year
        // A missing sect counts as not Hanafi.
        val hanafi = prefs.getString("sect", null) == GetSectFragment.HANAFI
        // Captured before the April call so that the wait below skips this state and any Loading
        // state and stops at the first new Success or Error. An April error therefore still lets
        // March be asked for.
        val before = viewModel.calenderData.value
        if (hanafi) {
            viewModel.getRamzanBySchool1(latitude, longitude, 1, 4, year)
        } else {
            viewModel.getRamzanData2(latitude, longitude, 0, 4, year)
        }
        // April's response clears the stored rows, so March is asked for once April's has come
        // back: asked together, April's clearing could drop March's rows before they are read.
        scope.launch {
            viewModel.calenderData.first { it !== before && it !is Resource.Loading }
            if (hanafi) {
                viewModel.getRamzanBySchool(latitude, longitude, 1, 3, year)
            } else {
                viewModel.getRamzanData(latitude, longitude, 0, 3, year)
            }
        }
    }

    private fun show(state: Resource<List<FilteredModel>>) {
        root.findViewById<TextView>(R.id.status).text = when (state) {
            is Resource.Loading -> getString(R.string.loading)
            is Resource.Success -> ""
            is Resource.Error -> state.error?.message ?: state.error.toString()
        }
        // Until a request succeeds, the stored days that came with the state are shown.
        val days = viewModel.combinedList.value.ifEmpty { inDateOrder(state.data.orEmpty()) }
        // Until a row is tapped, the selected day is today's row, else the first.
        if (!chosen) {
            // With no row flagged for today, the first day is selected; an empty list leaves null,
            // and fillCard then keeps the card as it was.
            viewModel.currentObj = days.firstOrNull { it.isCurrentDate } ?: days.firstOrNull()
        }
        fillCard()
        val list = root.findViewById<LinearLayout>(R.id.days)
        // Rows are rebuilt from scratch on each state, so no stale day stays in the list.
        list.removeAllViews()
        for (day in days) {
            val row = TextView(activity)
            row.text = "${day.currentData}   ${day.hirjriDate}   ${day.sehri}   ${day.iFtari}"
            row.setPadding(0, 16, 0, 16)
            // The tag carries the day so that chooseDay can read it back from the tapped view.
            row.tag = day
            row.setOnClickListener(HomeClickListener(this, 3))
            list.addView(row)
        }
    }

    private fun fillCard() {
        // With nothing selected, as with an empty list, the card's texts stay untouched.
        val day = viewModel.currentObj ?: return
        mapOf(
            R.id.hijri_date to getString(R.string.hijri_date, day.hirjriDate),
            R.id.date to getString(R.string.date, day.currentData),
            R.id.sehri to getString(R.string.sehri, day.sehri),
            R.id.iftar to getString(R.string.iftar, day.iFtari),
            R.id.zuhar to getString(R.string.zuhar, day.zuharTiming),
            R.id.asar to getString(R.string.asar, day.AsarTime),
            R.id.isha to getString(R.string.isha, day.ishaTime)
        ).forEach { (id, text) -> root.findViewById<TextView>(id).text = text }
    }

    companion object {
        /** A day's row: it becomes the selected day. */
        @JvmStatic
        fun chooseDay(fragment: HomeFragment, view: View) {
            // Only the card changes here; the list stays as drawn.
            fragment.viewModel.currentObj = view.tag as FilteredModel
            fragment.chosen = true
            fragment.fillCard()
        }

        /**
         * Runs the same April-then-March pair again, with a new wait launched into the same scope.
         */
        @JvmStatic
        fun refresh(fragment: HomeFragment, view: View) = fragment.request()

        @JvmStatic
        fun changeLocation(fragment: HomeFragment, view: View) =
            (fragment.activity as MainActivity).show(GetLocationFragment())

        @JvmStatic
        fun changeSect(fragment: HomeFragment, view: View) =
            (fragment.activity as MainActivity).show(GetSectFragment())
    }
}
