/*
 * Presents a flow of FilteredModel lists as Resource.Success values by collecting the upstream
 * through AllDataSuccessCollector.
 */
package com.dradaro.ramzancalender.network

import com.dradaro.ramzancalender.models.FilteredModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AllDataSuccessFlow(private val upstream: Flow<List<FilteredModel>>) :
    Flow<Resource.Success<List<FilteredModel>>> {

    override suspend fun collect(collector: FlowCollector<Resource.Success<List<FilteredModel>>>) {

        // Ends or fails exactly when the upstream does.
        upstream.collect(AllDataSuccessCollector(collector))
    }
}
