package com.dradaro.ramzancalender.models

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One day of the calendar as it is stored and shown.
 */
@Entity
data class FilteredModel(
    val sehri: String,
    val iFtari: String,
    val hirjriDate: String,
    val currentData: String,
    val zuharTiming: String,
    val AsarTime: String,
    val ishaTime: String,
    val number: Int,
    val isCurrentDate: Boolean,
    @PrimaryKey(autoGenerate = true) val id: Int = 0
)
