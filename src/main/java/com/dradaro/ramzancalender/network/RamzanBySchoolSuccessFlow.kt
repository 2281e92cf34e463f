/*
 * Turns a database list flow into a success flow by collecting the source through
 * RamzanBySchoolSuccessCollector. It keeps no state of its own and completes when the source
 * completes.
 */
package com.dradaro.ramzancalender.network

import com.dradaro.ramzancalender.models.FilteredModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Wraps each list emitted by the source in a Resource.Success.
 */
class RamzanBySchoolSuccessFlow(
    private val source: Flow<List<FilteredModel>>
) : Flow<Resource.Success<List<FilteredModel>>> {
    override suspend fun collect(collector: FlowCollector<Resource.Success<List<FilteredModel>>>) {
        source.collect(RamzanBySchoolSuccessCollector(collector))
    }
}
