/*
 * Room entity for the backup table: the same seven text fields as a stored day, without number or
 * the today flag, under a generated id.
 */
package com.dradaro.ramzancalender.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class BackUpModel(
    val sehri: String,
    val iFtari: String,
    val hirjriDate: String,
    val currentData: String,
    val zuharTiming: String,
    val AsarTime: String,
    val ishaTime: String,
    @PrimaryKey(autoGenerate = true) val id: Int = 0
)
