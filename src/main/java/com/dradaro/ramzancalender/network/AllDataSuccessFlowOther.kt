/*
 * Wraps a flow of FilteredModel lists so that collectors receive each list as Resource.Success,
 * through AllDataSuccessCollectorOther.
 */
package com.dradaro.ramzancalender.network

import com.dradaro.ramzancalender.models.FilteredModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Behaves like AllDataSuccessFlow.
 */
class AllDataSuccessFlowOther(private val upstream: Flow<List<FilteredModel>>) :
    Flow<Resource.Success<List<FilteredModel>>> {

    override suspend fun collect(collector: FlowCollector<Resource.Success<List<FilteredModel>>>) {

        // Only Success is emitted; upstream exceptions reach the caller of collect.
        upstream.collect(AllDataSuccessCollectorOther(collector))
    }
}
