/*
 * Wraps every value in Resource.Success before passing it downstream; RamzanBySchoolSuccessFlow
 * uses it this way.
 */
package com.dradaro.ramzancalender.network

import kotlinx.coroutines.flow.FlowCollector

class RamzanBySchoolSuccessCollector<T>(
    private val collector: FlowCollector<Resource.Success<T>>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit(Resource.Success(value))
    }
}
