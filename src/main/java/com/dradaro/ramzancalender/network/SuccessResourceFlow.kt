/*
 * Adapts a flow of FilteredModel lists into a flow of Success states, wrapping each upstream
 * emission one-to-one and finishing when the upstream finishes.
 */
package com.dradaro.ramzancalender.network

import com.dradaro.ramzancalender.models.FilteredModel

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SuccessResourceFlow(private val upstream: Flow<List<FilteredModel>>) :
    Flow<Resource.Success<List<FilteredModel>>> {

    @InternalCoroutinesApi
    override suspend fun collect(collector: FlowCollector<Resource.Success<List<FilteredModel>>>) {
        upstream.collect(object : FlowCollector<List<FilteredModel>> {
            override suspend fun emit(value: List<FilteredModel>) {
                // Each list is wrapped as it arrives, so collection stays suspended while upstream
                // keeps emitting.
                collector.emit(Resource.Success(value))
            }
        })
    }
}
