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
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@Keep
@HiltViewModel
class MainAppViewModel @Inject constructor
                     (val postRepositary: Repositary,val db:PostDb
): ViewModel() {


    // Starts as Loading so observers show progress before any request emits.
    private val _calenderData: MutableStateFlow<Resource<List<FilteredModel>>> =
        MutableStateFlow(Resource.Loading(null))
    val combinedList:MutableStateFlow<ArrayList<FilteredModel>> = MutableStateFlow(ArrayList())
    var currentObj: FilteredModel? = null
    val calenderData: StateFlow<Resource<List<FilteredModel>>> get() = _calenderData

    fun getRamzanBySchool(latitude: Double,longitude: Double,method:Int,
                          month:Int,year:Int){

            viewModelScope.launch {
                // Each call appends and nothing clears the list, so repeated calls add duplicates.
                // With several calls in flight, items land in the order the responses finish.
                postRepositary.getRamzanDataBySchool(latitude, longitude,method,month,year)
                    .collect { response ->
                        if (response is Resource.Success) {
                            Log.d("results","AprilAdded")
                            // The list is filled in place, so combinedList keeps the same object
                            // and its collectors get no new emission. Readers see the added items
                            // on their next read.
                            combinedList.value.addAll(response.data!!)
                        }
                        // This assignment runs for every response, including Loading and
                        // non-success ones. It only holds the latest emission from whichever
                        // request emitted last.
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
                        combinedList.value.addAll(response.data!!)
                    }
                    _calenderData.value = response
                }
        }
    }
    fun getRamzanData(latitude: Double,longitude: Double,method:Int,
                          month:Int,year:Int){

        viewModelScope.launch {
            postRepositary.getALlData(latitude, longitude,method,month,year)
                .collect { response ->
                    if (response is Resource.Success) {
                        Log.d("results","MarchAdded")
                        combinedList.value.addAll(response.data!!)
                    }
                    _calenderData.value = response
                }
        }
    }
    fun getRamzanData2(latitude: Double,longitude: Double,method:Int,
                      month:Int,year:Int){

        viewModelScope.launch {
            postRepositary.getALlDataMonth2(latitude, longitude,method,month,year)
                .collect { response ->
                    if (response is Resource.Success) {
                        Log.d("results","AprilAdded")
                        combinedList.value.addAll(response.data!!)
                    }
                    _calenderData.value = response
                }
        }
    }


}
