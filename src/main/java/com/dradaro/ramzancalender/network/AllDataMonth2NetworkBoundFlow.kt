/*
 * Builds the stream for one month's prayer timings. It first emits a loading state with one cached
 * snapshot. With no network, the collector then follows the database as successes. Otherwise it
 * fetches from the API, stores the mapped rows and follows the database as successes. If any step
 * of the fetch or store throws, it follows the database as errors instead.
 */
package com.dradaro.ramzancalender.network

import com.dradaro.ramzancalender.models.FilteredModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.firstOrNull
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AllDataMonth2NetworkBoundFlow(
    private val repo: RepositaryImpl,
    private val latitude: Double,
    private val longitude: Double,
    private val method: Int,
    private val month: Int,
    private val year: Int
)  {
    suspend operator fun invoke(collector: FlowCollector<Resource<List<FilteredModel>>>) {
        // Takes only the first emission of the DAO flow; this is null if that flow completes
        // without emitting.
        val initialCachedRamzanData = repo.ramzanDao.getAllRamzanData().firstOrNull()
        // emit loading state with the cached data
        collector.emit(Resource.Loading(initialCachedRamzanData))
        val connected = repo.networkHelper.isNetworkAvailable()


        collector.emitAll(
            if (!connected) {
                 // emit offline success with data flow
                AllDataMonth2OfflineFlow(repo.ramzanDao.getAllRamzanData())

            } else {

                // emit loading state again before the network call
                collector.emit(Resource.Loading(initialCachedRamzanData))

                try {
                    val list=repo.apiService.getRamzanData(latitude,longitude,method,month,year)
                    val currentDate = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(Date())
                    val aprilDays = list.data.filter {
                        it.date.readable.contains("Apr")
                    }
                    // The table is cleared only when some returned day's readable date contains
                    // "Apr"; otherwise nothing is deleted before the insert.
                    if (aprilDays.isNotEmpty())
                    {
                         repo.ramzanDao.deleteAllRamzanData()
                    }
                    val filteredList=list.data.map { model ->
                        val fajer=model.timings.fajr.replace("(GMT)","Am").trim()
                        val maghrib=model.timings.maghrib.replace("(GMT)","pm").trim()
                        val readableDate=model.date.hijri.month.en+" "+model.date.hijri.day
                        // parseInt throws on a non-numeric hijri day, which lands in the catch.
                        // The last flag is true only when the readable date equals today formatted
                        // as "dd MMM yyyy".
                        FilteredModel(fajer, maghrib, readableDate,model.date.readable,model.timings.dhuhr,model.timings.asr,model.timings.isha, Integer.parseInt(model.date.hijri.day),model.date.readable.equals(currentDate))

                    }.toMutableList()

                   repo.ramzanDao.insertIntoRamzanDb(filteredList)


                    AllDataSuccessFlow(repo.ramzanDao.getAllRamzanData())



                }
                catch (throwable: Throwable) {


                    // Failures from the delete or insert also end here, and the collector still
                    // receives the stored rows.
                    AllDataErrorFlow(repo.ramzanDao.getAllRamzanData(),throwable)

                }

            }
        )
    }
 }
