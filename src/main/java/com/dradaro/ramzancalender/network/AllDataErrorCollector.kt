/*
 * Re-emits each upstream value as a Resource.Error that carries one fixed throwable.
 */
package com.dradaro.ramzancalender.network

import kotlinx.coroutines.flow.FlowCollector

class AllDataErrorCollector<T>(
    private val collector: FlowCollector<Resource.Error<T>>,
    private val throwable: Throwable
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Every emission shares this throwable; only the data part differs.
        collector.emit(Resource.Error(throwable, value))
    }

}
