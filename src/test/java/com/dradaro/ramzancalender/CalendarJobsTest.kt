/*
 * Runs the view model's calendar requests against a PrayerTimesServer, whose address is saved as
 * base_url before MainActivity starts, and records each state calenderData publishes. Before each
 * test one stored day goes into the table, so each state's data can be checked for the cached
 * rows. The tests cover the query string and day mapping, the school variant, today's flag under a
 * French locale, offline and failing requests, and April's clearing beside March's appending.
 */
package com.dradaro.ramzancalender

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.lifecycle.viewModelScope
import com.dradaro.ramzancalender.models.FilteredModel
import com.dradaro.ramzancalender.network.Resource
import com.dradaro.ramzancalender.viewmodel.MainAppViewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import prayertimes.PrayerTimesServer
import retrofit2.HttpException

/** Jobs 1 to 5: the calendar requests of the view model MainActivity builds, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class CalendarJobsTest {
    private val server = PrayerTimesServer(0)
    private lateinit var viewModel: MainAppViewModel
    /**
     * The collector adds from another thread while the test reads, hence the copy-on-write list.
     */
    private val states = CopyOnWriteArrayList<Resource<List<FilteredModel>>>()
    private val stored = FilteredModel("05:00 Am", "18:00 pm", "Shaʻban 10", "28 Feb 2026", "12:20", "15:40", "19:20", 10, false)

    @Before
    fun start() {
        viewModel = launch("base_url" to server.baseUrl()).viewModel
        // UNDISPATCHED subscribes at once, so the state from before the first request is recorded
        // too.
        viewModel.viewModelScope.launch(start = CoroutineStart.UNDISPATCHED) {
            viewModel.calenderData.collect { states += it }
        }
        // In a fresh table this row gets id 1, hence copy(id = 1) in the assertions.
        runBlocking { viewModel.db.getDao().insertIntoRamzanDb(listOf(stored)) }
    }

    @After
    fun stop() = server.close()

    /**
     * Settles until the newest state matches, so an earlier match in the list doesn't count.
     */
    private fun awaitLast(condition: (Resource<List<FilteredModel>>) -> Boolean): Resource<List<FilteredModel>> {
        settle { states.lastOrNull()?.let(condition) == true }
        return states.last()
    }

    private fun successOf(size: Int) = awaitLast { it is Resource.Success && it.data!!.size == size }

    @Test
    fun aMonthComesAsLoadingWithTheStoredRowsThenSuccessWithItsDaysMapped() {
        viewModel.getRamzanData(31.5497, 74.3436, 0, 3, 2026)
        // 32 rows: the stored day plus March's 31.
        val days = successOf(32).data!!

        // The Loading state already carries the cached rows.
        assertTrue(states.any { it is Resource.Loading && it.data == listOf(stored.copy(id = 1)) })
        // Parameters reach the server in declaration order, and exactly one request is made.
        assertEquals("latitude=31.5497&longitude=74.3436&method=0&month=3&year=2026", server.queries.single())
        val first = days.single { it.currentData == "01 Mar 2026" }
        assertEquals("Ramadan 12", first.hirjriDate)
        // number holds the same day count as the Hijri text.
        assertEquals(12, first.number)
        // Each time keeps its own form: sehri with Am, iftar with pm, Asar with a GMT suffix.
        assertTrue(first.sehri, first.sehri.matches(Regex("\\d\\d:\\d\\d Am")))
        assertTrue(first.iFtari, first.iFtari.matches(Regex("\\d\\d:\\d\\d pm")))
        assertTrue(first.AsarTime, first.AsarTime.matches(Regex("\\d\\d:\\d\\d \\(GMT\\)")))
    }

    @Test
    fun bySchoolAsksForHanafiAndItsAsrIsLater() {
        viewModel.getRamzanData(31.5497, 74.3436, 1, 3, 2026)
        // drop(1) removes the stored day, leaving March's 31.
        val shafi = successOf(32).data!!.drop(1)
        viewModel.getRamzanBySchool(31.5497, 74.3436, 1, 3, 2026)
        // Requests append: the 32 rows plus the 31 by school make 63, and drop(32) keeps only the
        // new ones.
        val hanafi = successOf(63).data!!.drop(32)

        assertTrue(server.queries.last(), server.queries.last().endsWith("&school=1"))
        assertEquals(shafi.map { it.currentData }, hanafi.map { it.currentData })
        // All the times share the HH:MM form, so text order is time order.
        shafi.zip(hanafi).forEach { (s, h) -> assertTrue("${s.AsarTime} ${h.AsarTime}", h.AsarTime > s.AsarTime) }
    }

    @Test
    fun todaysRowIsFlaggedWhateverTheDeviceLanguage() {
        val today = LocalDate.now()
        val readable = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH).format(today)
        val language = Locale.getDefault()
        // A French default locale checks that matching today doesn't depend on the device
        // language; finally restores the old locale for other tests.
        Locale.setDefault(Locale.FRANCE)
        try {
            listOf<() -> Unit>(
                { viewModel.getRamzanData(31.5497, 74.3436, 0, today.monthValue, today.year) },
                { viewModel.getRamzanBySchool(31.5497, 74.3436, 1, today.monthValue, today.year) }
            ).forEach { ask ->
                runBlocking { viewModel.db.getDao().deleteAllRamzanData() }
                // Lets the deletion reach the collector before states is cleared, so only the new
                // request's states are read.
                settle()
                states.clear()
                ask()
                val days = awaitLast { it is Resource.Success && it.data!!.isNotEmpty() }.data!!
                // Exactly one row, today's, is flagged on each path.
                assertEquals(listOf(readable), days.filter { it.isCurrentDate }.map { it.currentData })
            }
        } finally {
            Locale.setDefault(language)
        }
    }

    @Test
    fun offlineNoRequestIsMadeAndTheStoredRowsComeAsSuccess() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A disconnected active network makes NetworkHelper report offline.
        shadowOf(manager).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED)
        )
        viewModel.getRamzanData(31.5497, 74.3436, 0, 3, 2026)
        assertEquals(listOf(stored.copy(id = 1)), successOf(1).data)
        states.clear()
        viewModel.getRamzanBySchool(31.5497, 74.3436, 1, 3, 2026)
        assertEquals(listOf(stored.copy(id = 1)), successOf(1).data)
        // Neither call reached the server.
        assertEquals(emptyList<String>(), server.queries)
    }

    @Test
    fun aFailingRequestGivesErrorWithTheThrowableAndTheStoredRows() {
        // The server answers this request with 400, as the assertion below expects.
        viewModel.getRamzanData(31.5497, 74.3436, 7, 3, 2026)
        val error = awaitLast { it is Resource.Error }
        assertEquals(400, (error.error as HttpException).code())
        assertEquals(listOf(stored.copy(id = 1)), error.data)

        states.clear()
        // With the server closed the connection fails, which gives an IOException rather than an
        // HTTP error.
        server.close()
        viewModel.getRamzanBySchool(31.5497, 74.3436, 1, 4, 2026)
        val offline = awaitLast { it is Resource.Error }
        assertTrue(offline.error is java.io.IOException)
        assertEquals(listOf(stored.copy(id = 1)), offline.data)
    }

    @Test
    fun aprilClearsTheOldRowsMarchIsAddedBesideAndCombinedListHoldsEachDayOnce() {
        viewModel.getRamzanData(31.5497, 74.3436, 0, 3, 2026)
        successOf(32)
        // Asking for March again appends it, so 32 rows become 63.
        viewModel.getRamzanData(31.5497, 74.3436, 0, 3, 2026)
        successOf(63)
        viewModel.getRamzanData2(31.5497, 74.3436, 0, 4, 2026)
        // April's answer replaces the table, so only its 30 days remain.
        val april = successOf(30).data!!
        assertTrue(april.all { it.currentData.endsWith("Apr 2026") })

        val combined = viewModel.combinedList.value.map { it.currentData }
        // combinedList still holds the stored day and March, each day once: 1 + 31 + 30 = 62 rows,
        // in date order.
        assertEquals(1 + 31 + 30, combined.size)
        assertEquals(combined.distinct(), combined)
        assertEquals("28 Feb 2026", combined.first())
        assertEquals("30 Apr 2026", combined.last())
        val readable = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)
        assertEquals(combined.sortedBy { LocalDate.parse(it, readable) }, combined)
    }
}
