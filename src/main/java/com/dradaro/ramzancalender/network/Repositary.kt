/*
 * Contract the view model reads calendar data through. Each call suspends and hands back a flow of
 * Resource states, Loading, Success or Error, each able to carry the day list. MainActivity builds
 * the implementation from the API, the database and NetworkHelper.
 */
package com.dradaro.ramzancalender.network

import com.dradaro.ramzancalender.models.FilteredModel
import kotlinx.coroutines.flow.Flow

interface Repositary {
    suspend fun getALlData(
        latitude: Double, longitude: Double, method: Int, month: Int, year: Int
    ): Flow<Resource<List<FilteredModel>>>

    suspend fun getALlDataMonth2(
        latitude: Double, longitude: Double, method: Int, month: Int, year: Int
    ): Flow<Resource<List<FilteredModel>>>

    /** school 1 is Hanafi's. */
    suspend fun getRamzanDataBySchool(
        latitude: Double, longitude: Double, method: Int, month: Int, year: Int, school: Int = 1
    ): Flow<Resource<List<FilteredModel>>>
}
