/*
 * Room database holding the stored days and the backup rows in one file. At version 1, changing
 * either entity's columns without raising the version makes Room refuse to open it.
 */
package com.dradaro.ramzancalender.room

import androidx.room.Database
import androidx.room.RoomDatabase
import com.dradaro.ramzancalender.models.BackUpModel
import com.dradaro.ramzancalender.models.FilteredModel

@Database(entities = [FilteredModel::class, BackUpModel::class], version = 1)
abstract class PostDb : RoomDatabase() {
    abstract fun getDao(): RamzanDao
}
