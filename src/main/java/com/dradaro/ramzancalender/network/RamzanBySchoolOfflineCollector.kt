/*
 * Forwards each received value to the downstream collector wrapped in Resource.Success, with no
 * filtering.
 */
package com.dradaro.ramzancalender.network

import kotlinx.coroutines.flow.FlowCollector

class RamzanBySchoolOfflineCollector<T>(
    private val collector: FlowCollector<Resource.Success<T>>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit(Resource.Success(value))
    }
}
