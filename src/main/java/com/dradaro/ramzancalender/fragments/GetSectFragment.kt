/*
 * Offers the two sects and a way back to the location screen. Each of the three buttons gets a
 * GetSectClickListener with its position 0, 1 or 2, and the companion functions do the work.
 * Choosing a sect writes it to prefs and puts the home screen in this one's place.
 */
package com.dradaro.ramzancalender.fragments

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dradaro.ramzancalender.MainActivity
import com.dradaro.ramzancalender.R

/**
 * Saves the chosen sect and opens the home screen, or goes back to the location screen.
 */
class GetSectFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_get_sect, container, false)
        listOf(R.id.hanafi, R.id.jafria, R.id.change_location).forEachIndexed { position, id ->
            view.findViewById<View>(id).setOnClickListener(GetSectClickListener(this, position))
        }
        return view
    }

    private fun choose(sect: String) {
        val main = activity as MainActivity
        // HomeFragment reads latitude and longitude with !!, so both must already be saved when a
        // sect is chosen here.
        main.prefs.edit().putString("sect", sect).apply()
        main.show(HomeFragment())
    }

    companion object {
        /**
         * HomeFragment compares the saved text with HANAFI, so any other value, JAFRIA included,
         * takes the method-based request.
         */
        const val HANAFI = "Hanafi"
        const val JAFRIA = "Jafria"

        @JvmStatic
        fun chooseHanafi(fragment: GetSectFragment, view: View) = fragment.choose(HANAFI)

        @JvmStatic
        fun chooseJafria(fragment: GetSectFragment, view: View) = fragment.choose(JAFRIA)

        @JvmStatic
        fun changeLocation(fragment: GetSectFragment, view: View) =
            (fragment.activity as MainActivity).show(GetLocationFragment())
    }
}
