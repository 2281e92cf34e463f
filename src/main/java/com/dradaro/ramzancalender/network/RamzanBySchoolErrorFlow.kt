package com.dradaro.ramzancalender.network

import com.dradaro.ramzancalender.models.FilteredModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Wraps each list emitted by the source in a Resource.Error carrying the throwable.
 */
class RamzanBySchoolErrorFlow(
    private val source: Flow<List<FilteredModel>>,
    private val throwable: Throwable
) : Flow<Resource.Error<List<FilteredModel>>> {
    /**
     * The source is collected fully, and each list becomes its own Resource.Error that carries
     * this throwable.
     */
    override suspend fun collect(collector: FlowCollector<Resource.Error<List<FilteredModel>>>) {
        source.collect(RamzanBySchoolErrorCollector(collector, throwable))
    }
}
