/*
 * Stand-in for the public prayer-times web API, which can't be reached here: a small HTTP server on
 * loopback that answers the calendar query the app sends. Each day's timings are computed with the
 * adhan package, the Hijri date with java.time's HijrahDate; times are in UTC, "HH:mm (GMT)".
 */
package prayertimes;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.Madhab;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoField;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PrayerTimesServer implements AutoCloseable {
    private static final String BASE_PATH = "/v1/";
    private static final DateTimeFormatter READABLE = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter HIJRI_MONTH = DateTimeFormatter.ofPattern("MMMM", Locale.ENGLISH);

    /** The query string of every calendar request received, in order. */
    public final List<String> queries = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    /** Starts on the given loopback port, or a free one for 0. */
    public PrayerTimesServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(BASE_PATH + "calendar", this::calendar);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE_PATH;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void calendar(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        queries.add(query == null ? "" : query);
        String body;
        int status = 200;
        try {
            body = month(parse(query));
        } catch (IllegalArgumentException e) {
            status = 400;
            body = "{\"code\":400,\"status\":\"BAD_REQUEST\",\"data\":\"" + e.getMessage() + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private static double number(Map<String, String> params, String name, double min, double max) {
        String value = params.get(name);
        try {
            double number = Double.parseDouble(value);
            if (number >= min && number <= max) {
                return number;
            }
        } catch (NullPointerException | NumberFormatException ignored) {
            // reported below
        }
        throw new IllegalArgumentException("Please specify a valid " + name + ".");
    }

    private static int whole(Map<String, String> params, String name, int min, int max) {
        double number = number(params, name, min, max);
        if (number != Math.rint(number)) {
            throw new IllegalArgumentException("Please specify a valid " + name + ".");
        }
        return (int) number;
    }

    private static String month(Map<String, String> params) {
        double latitude = number(params, "latitude", -90, 90);
        double longitude = number(params, "longitude", -180, 180);
        // Only methods 0 and 1 are accepted here, and 1 maps to the Karachi parameters. The public
        // API accepts many more method numbers, so other values give a 400 here that they would
        // not give there.
        int method = whole(params, "method", 0, 1);
        int month = whole(params, "month", 1, 12);
        int year = whole(params, "year", 1, 9999);
        int school = params.containsKey("school") ? whole(params, "school", 0, 1) : 0;

        CalculationParameters parameters;
        if (method == 1) {
            parameters = CalculationMethod.KARACHI.getParameters();
        } else {
            // Shia Ithna-Ashari
            parameters = new CalculationParameters(16, 14);
        }
        parameters.madhab = school == 1 ? Madhab.HANAFI : Madhab.SHAFI;
        Coordinates coordinates = new Coordinates(latitude, longitude);

        StringJoiner days = new StringJoiner(",", "[", "]");
        for (LocalDate day = LocalDate.of(year, month, 1); day.getMonthValue() == month; day = day.plusDays(1)) {
            PrayerTimes times = new PrayerTimes(coordinates,
                    new DateComponents(day.getYear(), day.getMonthValue(), day.getDayOfMonth()), parameters);
            HijrahDate hijri = HijrahDate.from(day);
            // The public API gives each time in the location's own time zone with that zone's
            // abbreviation, plus more timings and date fields per day. This server writes only
            // these five times, in UTC, and these few date fields.
            days.add("{\"timings\":{\"Fajr\":\"" + time(times.fajr) + "\",\"Dhuhr\":\"" + time(times.dhuhr)
                    + "\",\"Asr\":\"" + time(times.asr) + "\",\"Maghrib\":\"" + time(times.maghrib)
                    + "\",\"Isha\":\"" + time(times.isha) + "\"},\"date\":{\"readable\":\"" + READABLE.format(day)
                    + "\",\"hijri\":{\"day\":\"" + String.format("%02d", hijri.get(ChronoField.DAY_OF_MONTH))
                    + "\",\"month\":{\"en\":\"" + HIJRI_MONTH.format(hijri) + "\"}}}}");
        }
        return "{\"code\":200,\"status\":\"OK\",\"data\":" + days + "}";
    }

    private static String time(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date) + " (GMT)";
    }
}
