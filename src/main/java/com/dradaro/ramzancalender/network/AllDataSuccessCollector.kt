/*
 * Re-emits each upstream value downstream wrapped in Resource.Success, one for one and in order.
 */
package com.dradaro.ramzancalender.network

import kotlinx.coroutines.flow.FlowCollector

class AllDataSuccessCollector<T>(private val collector: FlowCollector<Resource.Success<T>>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit(Resource.Success(value))
    }
}
