/*
 * Checks the Room cache through the database that MainActivity's view model holds. One test
 * follows the day query's Flow as rows are inserted, deleted and cleared. The other writes backup
 * rows and reads them back.
 */
package com.dradaro.ramzancalender

import com.dradaro.ramzancalender.models.BackUpModel
import com.dradaro.ramzancalender.models.FilteredModel
import com.dradaro.ramzancalender.room.PostDb
import com.dradaro.ramzancalender.room.RamzanDao
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 5 and 6: the Room cache that MainActivity builds. */
@RunWith(RobolectricTestRunner::class)
class CalendarCacheTest {
    private lateinit var db: PostDb
    private lateinit var dao: RamzanDao

    @Before
    fun start() {
        db = launch().viewModel.db
        dao = db.getDao()
    }

    private fun day(date: String) =
        FilteredModel("04:50 Am", "18:10 pm", "Ramadan 1", date, "12:15", "15:40", "19:30", 1, false)

    @Test
    fun storedDaysAreReadBackAndTheFlowFollowsEveryWrite() {
        // The collector adds from an IO thread while the test thread reads, hence the
        // copy-on-write list.
        val seen = CopyOnWriteArrayList<List<FilteredModel>>()
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch { dao.getAllRamzanData().collect { seen += it } }
        // Waiting for the first emission, the empty table, keeps later waits from being met by a
        // list seen earlier.
        settle { seen.lastOrNull() == emptyList<FilteredModel>() }

        val days = listOf(day("01 Mar 2026"), day("02 Mar 2026"))
        runBlocking { dao.insertIntoRamzanDb(days) }
        settle { seen.last().size == 2 }
        // Ids are zeroed before comparing because Room generated them, 1 and 2 in a fresh table,
        // as the next line checks.
        assertEquals(days, seen.last().map { it.copy(id = 0) })
        assertEquals(listOf(1, 2), seen.last().map { it.id })

        runBlocking { dao.deleteAllRamzanData() }
        settle { seen.last().isEmpty() }

        runBlocking {
            dao.insertIntoRamzanDb(days)
            dao.insertIntoBackUpDb(listOf(BackUpModel("04:50 Am", "18:10 pm", "Ramadan 1", "01 Mar 2026", "12:15", "15:40", "19:30")))
        }
        settle { seen.last().size == 2 }
        // clearAllTables refuses the main thread, which the test runs on, so it is sent to IO; it
        // empties both tables, as the backup read below shows.
        runBlocking(Dispatchers.IO) { db.clearAllTables() }
        settle { seen.last().isEmpty() }
        assertEquals(emptyList<BackUpModel>(), runBlocking { dao.backUpModel() })
        scope.cancel()
    }

    @Test
    fun backUpRowsAreWrittenAndReadBack() {
        val rows = listOf(
            BackUpModel("04:50 Am", "18:10 pm", "Ramadan 1", "01 Mar 2026", "12:15", "15:40", "19:30"),
            BackUpModel("04:49 Am", "18:11 pm", "Ramadan 2", "02 Mar 2026", "12:15", "15:41", "19:31")
        )
        runBlocking { dao.insertIntoBackUpDb(rows) }
        // The query has no ORDER BY; the test expects the rows back in insertion order.
        assertEquals(rows, runBlocking { dao.backUpModel() }.map { it.copy(id = 0) })
    }
}
