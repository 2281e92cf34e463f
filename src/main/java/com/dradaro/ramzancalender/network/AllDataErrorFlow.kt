/*
 * Presents a flow of FilteredModel lists as Resource.Error values, tagging each list with one
 * throwable.
 */
package com.dradaro.ramzancalender.network

import com.dradaro.ramzancalender.models.FilteredModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AllDataErrorFlow(
    private val upstream: Flow<List<FilteredModel>>,
    private val throwable: Throwable
) : Flow<Resource.Error<List<FilteredModel>>> {

    override suspend fun collect(collector: FlowCollector<Resource.Error<List<FilteredModel>>>) {

        // Each collect call restarts the upstream; completion and exceptions pass through
        // unchanged.
        upstream.collect(AllDataErrorCollector(collector, throwable))
    }
}
