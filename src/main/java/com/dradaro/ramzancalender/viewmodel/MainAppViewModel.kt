/*
 * Loads calendar days from the repository for a location, calculation method, month and year, and
 * merges every successful batch into one date-ordered list. Each loader launches a coroutine in
 * viewModelScope and collects a repository flow. It passes Success data to addDays, then publishes
 * every response through calenderData. Loaders can run at once, and all of them write into the
 * same combinedList and _calenderData.
 */
package com.dradaro.ramzancalender.viewmodel

import android.util.Log
import androidx.annotation.Keep
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dradaro.ramzancalender.models.FilteredModel
import com.dradaro.ramzancalender.network.Repositary
import com.dradaro.ramzancalender.network.Resource
import com.dradaro.ramzancalender.room.PostDb
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@Keep
@HiltViewModel
class MainAppViewModel @Inject constructor
                     (val postRepositary: Repositary,val db:PostDb
): ViewModel() {


    // Starts as Loading with no data, so collectors see a loading state before any request is
    // made.
    private val _calenderData: MutableStateFlow<Resource<List<FilteredModel>>> =
        MutableStateFlow(Resource.Loading(null))
    // Collects days from every loader and every call. Nothing in this class empties it, so batches
    // for different months pile up.
    val combinedList:MutableStateFlow<ArrayList<FilteredModel>> = MutableStateFlow(ArrayList())
    var currentObj: FilteredModel? = null
    val calenderData: StateFlow<Resource<List<FilteredModel>>> get() = _calenderData

    fun getRamzanBySchool(latitude: Double,longitude: Double,method:Int,
                          month:Int,year:Int){

            viewModelScope.launch {
                // Each Success re-emits the whole stored table; addDays keeps each date once and
                // the list in date order, whatever order the responses finish in.
                postRepositary.getRamzanDataBySchool(latitude, longitude,method,month,year)
                    .collect { response ->
                        if (response is Resource.Success) {
                            Log.d("results","AprilAdded")
                            addDays(response.data!!)
                        }
                        // Every response, whether Loading, Success or another kind, replaces this
                        // value. It shows only the latest emission from whichever loader ran last,
                        // while combinedList keeps the merged days.
                        _calenderData.value = response
                    }
            }
        }
    fun getRamzanBySchool1(latitude: Double,longitude: Double,method:Int,
                          month:Int,year:Int){

        viewModelScope.launch {
            postRepositary.getRamzanDataBySchool(latitude, longitude,method,month,year)
                .collect { response ->
                    if (response is Resource.Success) {
                        Log.d("results","AprilAdded")
                        addDays(response.data!!)
                    }
                    _calenderData.value = response
                }
        }
    }
    // Works like getRamzanBySchool, but reads from getALlData.
    fun getRamzanData(latitude: Double,longitude: Double,method:Int,
                          month:Int,year:Int){

        viewModelScope.launch {
            postRepositary.getALlData(latitude, longitude,method,month,year)
                .collect { response ->
                    if (response is Resource.Success) {
                        Log.d("results","MarchAdded")
                        addDays(response.data!!)
                    }
                    _calenderData.value = response
                }
        }
    }
    // Same as getRamzanData, but reads from getALlDataMonth2.
    fun getRamzanData2(latitude: Double,longitude: Double,method:Int,
                      month:Int,year:Int){

        viewModelScope.launch {
            postRepositary.getALlDataMonth2(latitude, longitude,method,month,year)
                .collect { response ->
                    if (response is Resource.Success) {
                        Log.d("results","AprilAdded")
                        addDays(response.data!!)
                    }
                    _calenderData.value = response
                }
        }
    }

    // A day is one date: a later row for a date takes the place of the earlier one.
    private fun addDays(days: List<FilteredModel>) {
        // On a duplicate key the right-hand map wins. If the stored list has row A for "01 Mar
        // 2025" and the batch has row B for that date plus a row for "02 Mar 2025", the result
        // holds B and the 02 Mar row.
        val byDate = combinedList.value.associateBy { it.currentData } + days.associateBy { it.currentData }
        // byDate is built before the clear, so the stored rows are already copied out when the
        // list is emptied.
        combinedList.value.clear()
        combinedList.value.addAll(inDateOrder(byDate.values))
    }
}

/**
 * The English locale lets abbreviations such as "Mar" parse on any device locale. A currentData
 * that does not match the pattern makes LocalDate.parse throw while sorting.
 */
private val readableDate = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)

/** Orders days by their readable date ("01 Mar 2025"). */
fun inDateOrder(days: Collection<FilteredModel>): List<FilteredModel> =
    days.sortedBy { LocalDate.parse(it.currentData, readableDate) }
