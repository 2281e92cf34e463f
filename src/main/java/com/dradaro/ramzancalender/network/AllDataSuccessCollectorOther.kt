/*
 * Wraps each upstream value in Resource.Success and passes it on, the same way
 * AllDataSuccessCollector does.
 */
package com.dradaro.ramzancalender.network

import kotlinx.coroutines.flow.FlowCollector

class AllDataSuccessCollectorOther<T>(private val collector: FlowCollector<Resource.Success<T>>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit(Resource.Success(value))
    }
}
