package com.dradaro.ramzancalender.network

import androidx.annotation.Keep

import com.dradaro.ramzancalender.models.FilteredModel
import com.dradaro.ramzancalender.room.PostDb
import com.dradaro.ramzancalender.room.RamzanDao

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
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
    val ramzanDao: RamzanDao = db.getDao()

    /**
     * Runs on Dispatchers.IO; emits Loading with the cached rows, then, online, fetches the month
     * and emits the stored rows as Success or Error; offline, the stored rows as Success.
     */
    override suspend fun getALlData(
        latitude: Double,
        longitude: Double,
        method: Int,
        month: Int,
        year: Int
    ): Flow<Resource<List<FilteredModel>>> = flow {
        // Keeps forwarding every later getAllRamzanData emission under the chosen status, so this
        // flow ends only when that source does.
        AllDataMonth2NetworkBoundFlow(this@RepositaryImpl, latitude, longitude, method, month, year)(this)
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
        AllDataMonth2NetworkBoundFlow(this@RepositaryImpl, latitude, longitude, method, month, year)(this)
    }.flowOn(Dispatchers.IO)

    /**
     * Same steps as getALlData, but school is also passed to the API request.
     */
    override suspend fun getRamzanDataBySchool(
        latitude: Double, longitude: Double, method: Int, month: Int, year: Int, school: Int

    ): Flow<Resource<List<FilteredModel>>> = flow {
        RamzanDataFetcher(this@RepositaryImpl, latitude, longitude, method, month, year, school)
            .collectInto(this)
    }.flowOn(Dispatchers.IO)

}
