/*
 * Gson targets for the calendar response: a list of days, each with five prayer timings, a
 * readable date, and the Hijri day with its English month name. SerializedName maps the API's
 * capitalised timing keys, and any JSON key without a field is ignored.
 */
package com.dradaro.ramzancalender.models

import com.google.gson.annotations.SerializedName

/**
 * The prayer-times API's calendar response, as far as the app reads it.
 */
data class RamzanResponse(val data: List<DayData>)

data class DayData(val timings: Timings, val date: DateInfo)

data class Timings(
    @SerializedName("Fajr") val fajr: String,
    @SerializedName("Dhuhr") val dhuhr: String,
    @SerializedName("Asr") val asr: String,
    @SerializedName("Maghrib") val maghrib: String,
    @SerializedName("Isha") val isha: String
)

data class DateInfo(val readable: String, val hijri: HijriDate)

data class HijriDate(val day: String, val month: HijriMonth)

data class HijriMonth(val en: String)
