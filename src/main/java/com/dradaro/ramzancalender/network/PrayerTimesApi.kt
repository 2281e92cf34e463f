/*
 * Retrofit interface for the calendar endpoint, one month per call. Both calls send their query
 * parameters in declaration order, and the second adds school last. A non-2xx answer throws
 * HttpException, and a failed connection throws an IOException.
 */
package com.dradaro.ramzancalender.network

import com.dradaro.ramzancalender.models.RamzanResponse
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The prayer-times API's calendar endpoint, one month a request.
 */
interface PrayerTimesApi {
    @GET("calendar")
    suspend fun getRamzanData(
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
        @Query("method") method: Int,
        @Query("month") month: Int,
        @Query("year") year: Int
    ): RamzanResponse

    @GET("calendar")
    suspend fun getRamzanDataBySchool(
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
        @Query("method") method: Int,
        @Query("month") month: Int,
        @Query("year") year: Int,
        @Query("school") school: Int
    ): RamzanResponse
}
