/*
 * Loads Ramzan timetable rows cache-first and reports them as Resource states. It emits Loading
 * with one snapshot of stored rows. Offline, it then streams stored rows as Success. Online, it
 * fetches the month, may clear the table, inserts mapped rows and streams the table as Success, or
 * as Error with stored rows if that work throws.
 */
package com.dradaro.ramzancalender.network

import com.dradaro.ramzancalender.models.FilteredModel

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

class RamzanDataFetcher(
    private val repository: RepositaryImpl,
    private val latitude: Double,
    private val longitude: Double,
    private val method: Int,
    private val month: Int,
    private val year: Int,
    private val school: Int
) {
    suspend fun collectInto(
        collector: FlowCollector<Resource<List<FilteredModel>>>
    ) {
        // firstOrNull takes one snapshot instead of observing, and gives null if the DAO flow ends
        // without emitting.
        val cachedData = repository.ramzanDao.getAllRamzanData().firstOrNull()

        collector.emit(Resource.Loading(cachedData))

        if (!repository.networkHelper.isNetworkAvailable()) {
            // Stop as there isn't a network connection
            collector.emitAll(
                SuccessResourceFlow(repository.ramzanDao.getAllRamzanData())
            )
            // emitAll suspends until the DAO flow completes, so this return is reached only then.
            return
        }

        collector.emit(Resource.Loading(cachedData))
        collector.emitAll(
            try {
                val ramzanfromServer = repository.apiService
                    .getRamzanDataBySchool(latitude, longitude, method, month, year, school).data
                // The text takes the same shape as the API's readable date, so the last
                // FilteredModel field is true only for the row whose text equals today's.
                val todayDate = SimpleDateFormat(
                    "dd MMM yyyy",
                    Locale.ENGLISH
                ).format(Date())
                // Cached days are cleared only when the response contains April dates
                val aprilDays = ramzanfromServer.filter {
                    it.date.readable.contains("Apr")
                }
                if (aprilDays.isNotEmpty()) {
                    repository.ramzanDao.deleteAllRamzanData()
                }

                repository.ramzanDao.insertIntoRamzanDb(ramzanfromServer.map {
                    // The "(GMT)" in Fajr becomes "Am" and in Maghrib becomes "pm". A non-numeric
                    // Hijri day makes toInt throw, and the catch below handles it.
                    FilteredModel(
                        it.timings.fajr.replace("(GMT)", "Am").trim(),
                        it.timings.maghrib.replace("(GMT)", "pm").trim(),
                        it.date.hijri.month.en + " " + it.date.hijri.day,
                        it.date.readable,
                        it.timings.dhuhr,
                        it.timings.asr,
                        it.timings.isha,
                        it.date.hijri.day.toInt(),
                        (it.date.readable == todayDate)
                    )
                })

                SuccessResourceFlow(repository.ramzanDao.getAllRamzanData())
            } catch (throwable: Throwable) {
                // Only failures while fetching, mapping or inserting reach here. Errors raised
                // later while emitAll collects the chosen flow are not caught.
                repository.ramzanDao.getAllRamzanData().map { Resource.Error(throwable, it) }
            }
        )

    }
}
