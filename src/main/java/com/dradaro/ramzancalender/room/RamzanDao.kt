/*
 * Reads and writes the two tables. Inserts replace on an id conflict, but an id of 0 is generated
 * afresh, so every row is added. Deleting clears only the day table, and the day query is a Flow
 * that Room re-emits after each change to that table.
 */
package com.dradaro.ramzancalender.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dradaro.ramzancalender.models.BackUpModel
import com.dradaro.ramzancalender.models.FilteredModel
import kotlinx.coroutines.flow.Flow

@Dao
interface RamzanDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertIntoRamzanDb(data: List<FilteredModel>): List<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertIntoBackUpDb(data: List<BackUpModel>): List<Long>

    @Query("DELETE FROM filteredmodel ")
    suspend fun deleteAllRamzanData()

    @Query("SELECT * FROM filteredmodel")
    fun getAllRamzanData(): Flow<List<FilteredModel>>

    @Query("Select * from backupmodel")
    suspend fun backUpModel(): List<BackUpModel>
}
