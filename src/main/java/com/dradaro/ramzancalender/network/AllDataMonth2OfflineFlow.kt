/*
 * Passes each list from the source flow to AllDataSuccessCollectorOther wrapped around the
 * downstream collector, so collection lasts as long as the source emits.
 */
package com.dradaro.ramzancalender.network

import com.dradaro.ramzancalender.models.FilteredModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AllDataMonth2OfflineFlow(
     private val source: Flow<List<FilteredModel>>
) : Flow<Resource.Success<List<FilteredModel>>> {

    override suspend fun collect(collector: FlowCollector<Resource.Success<List<FilteredModel>>>) {
        source.collect(AllDataSuccessCollectorOther(collector))
    }
}
