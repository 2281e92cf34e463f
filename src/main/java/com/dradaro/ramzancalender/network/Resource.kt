/*
 * Models a result state with optional data and error: Loading and Error may carry cached data,
 * while Success always carries data.
 */
package com.dradaro.ramzancalender.network

import androidx.annotation.Keep

@Keep
sealed class Resource<T>(var data: T? = null, val error: Throwable? = null) {

    class Loading<T>(data: T? = null): Resource<T>(data)
    class Success<T>(data: T): Resource<T>(data)
    class Error<T>(throwable: Throwable, data: T? = null): Resource<T>(data, throwable)

}
