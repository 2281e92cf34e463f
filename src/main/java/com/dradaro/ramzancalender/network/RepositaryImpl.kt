package com.dradaro.ramzancalender.network

import androidx.annotation.Keep

import com.dradaro.ramzancalender.models.FilteredModel
import com.dradaro.ramzancalender.room.PostDb
import com.dradaro.ramzancalender.room.RamzanDao

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
class RepositaryImpl @Inject constructor(
    val apiService: PrayerTimesApi,
    val db: PostDb,
    val networkHelper: NetworkHelper

) :
    Repositary {
    private val restaurantDao: RamzanDao = db.getDao()

    /**
     * Runs on Dispatchers.IO; when online it emits Loading first, then the stored rows as Success
     * or Error.
     */
    override suspend fun getALlData(
        latitude: Double,
        longitude: Double,
        method: Int,
        month: Int,
        year: Int
    ): Flow<Resource<List<FilteredModel>>> = flow {
        // serve the cached rows, refreshing them from the network first when possible
        val cached = restaurantDao.getAllData().first()
        // Connectivity is checked once per collection; offline, the stored rows are served with no
        // Loading emitted.
        val resultFlow: Flow<Resource<List<FilteredModel>>> = if (networkHelper.isNetworkConnected()) {
            emit(Resource.Loading)
            try {
                val ramzanData = apiService.getRamzanCalender(latitude, longitude, method, month, year)
                // Rows are deleted before the fetched ones go in; a failure after this reaches the
                // catch, which reports whatever rows remain.
                restaurantDao.deleteAll()
                restaurantDao.insertAll(ramzanData)
                AllDataSuccessFlow(restaurantDao.getAllData())
            } catch (throwable: Throwable) {
                // Any failure, network or database, still serves the stored rows, each tagged with
                // this throwable.
                AllDataErrorFlow(restaurantDao.getAllData(), throwable)
            }
        } else {
            AllDataSuccessFlowOther(restaurantDao.getAllData())
        }
        // Keeps forwarding every later getAllData emission under the chosen status, so this flow
        // ends only when that source does.
        emitAll(resultFlow)
    }.flowOn(Dispatchers.IO)

    /**
     * Same steps as getALlData; month and year are forwarded as given.
     */
    override suspend fun getALlDataMonth2(
        latitude: Double,
        longitude: Double,
        method: Int,
        month: Int,
        year: Int
    ): Flow<Resource<List<FilteredModel>>> = flow {
        val cached = restaurantDao.getAllData().first()
        val resultFlow: Flow<Resource<List<FilteredModel>>> = if (networkHelper.isNetworkConnected()) {
            emit(Resource.Loading)
            try {
                val ramzanData = apiService.getRamzanCalender(latitude, longitude, method, month, year)
                restaurantDao.deleteAll()
                restaurantDao.insertAll(ramzanData)
                AllDataSuccessFlow(restaurantDao.getAllData())
            } catch (throwable: Throwable) {
                AllDataErrorFlow(restaurantDao.getAllData(), throwable)
            }
        } else {
            AllDataSuccessFlowOther(restaurantDao.getAllData())
        }
        emitAll(resultFlow)
    }.flowOn(Dispatchers.IO)

    /**
     * Same steps as getALlData, but school is also passed to the API request.
     */
    override suspend fun getRamzanDataBySchool(
        latitude: Double, longitude: Double, method: Int, month: Int, year: Int, school: Int

    ): Flow<Resource<List<FilteredModel>>> = flow {
        val cached = restaurantDao.getAllData().first()
        val resultFlow: Flow<Resource<List<FilteredModel>>> = if (networkHelper.isNetworkConnected()) {
            emit(Resource.Loading)
            try {
                val ramzanData = apiService.getRamzanCalender(latitude, longitude, method, month, year, school)
                restaurantDao.deleteAll()
                restaurantDao.insertAll(ramzanData)
                AllDataSuccessFlow(restaurantDao.getAllData())
            } catch (throwable: Throwable) {
                AllDataErrorFlow(restaurantDao.getAllData(), throwable)
            }
        } else {
            AllDataSuccessFlowOther(restaurantDao.getAllData())
        }
        emitAll(resultFlow)
    }.flowOn(Dispatchers.IO)

}
