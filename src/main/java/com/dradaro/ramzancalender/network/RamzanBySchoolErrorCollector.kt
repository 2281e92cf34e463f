/*
 * Every value received is sent downstream as Resource.Error, paired with the same stored throwable
 * each time.
 */
package com.dradaro.ramzancalender.network

import kotlinx.coroutines.flow.FlowCollector

class RamzanBySchoolErrorCollector<T>(
    private val collector: FlowCollector<Resource.Error<T>>,
    private val throwable: Throwable
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit(Resource.Error(throwable, value))
    }
}
