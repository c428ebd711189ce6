/*
 * Converts watch measurement results between their in-memory Result and Results form and two text
 * formats: an indented JSON document holding a RESULTS array and a VERSION number, and a CSV text
 * with a fixed header row. JSON is read through fromJson, which calls resultFromJsonObject once
 * per array element, and written through toJson, which calls toJsonObject for each result. CSV is
 * written by toCsv using getCSVHeader and toCSVLine, and read by fromCsv using fromCsvLine, with
 * CsvValueEscape quoting the watch name and StringParser supplying fallback numbers. Tick times
 * are kept in JSON as whole sample counts at 44100 per second and turned back into seconds on
 * reading. A CSV line carries no ticks, screen mode, power reserve or tick offset, so these do not
 * survive a CSV round trip.
 */
package com.solnolix.app.results;

import com.solnolix.app.utils.CsvValueEscape;
import com.solnolix.app.utils.StringParser;
import com.solnolix.core.datastructure.WatchTick;
import com.solnolix.core.datastructure.WatchTicks;
import com.solnolix.core.model.BeatsPerHour;
import com.solnolix.core.model.BeatsPerHourKt;
import com.solnolix.core.model.ScreenMode;
import com.solnolix.core.results.PowerReserve;
import com.solnolix.core.results.Result;
import com.solnolix.core.results.Results;
import com.solnolix.core.results.WatchPosition;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultsSerialization {

    /**
     * The reader and the writer share these keys, so renaming one stops files written under the
     * earlier key from being read.
     */
    private static final String RESULTS = "RESULTS";
    private static final String VERSION = "VERSION";
    private static final String WATCH_NAME = "WATCH_NAME";
    private static final String INDEX = "INDEX";
    private static final String UUID = "UUID";
    private static final String TICKS = "TICKS";
    private static final String SCREEN = "SCREEN";
    private static final String AUTO_BPH = "AUTO_BPH";
    private static final String AUTO_RATE = "AUTO_RATE";
    private static final String BEAT_ERROR = "BEAT_ERROR";
    private static final String TIMESTAMP = "TIMESTAMP";
    private static final String POSITION_ID = "POSITION_ID";
    private static final String POWER_RESERVE = "POWER_RESERVE";
    private static final String MANUAL_TICKS_OFFSET = "MANUAL_TICKS_OFFSET";
    private static final String AMPLITUDE = "AMPLITUDE";


    /**
     * The INDEX value is used as the time just as it is, with no division by 44100, and amplitude
     * is set to 0; getLong throws JSONException when INDEX is absent.
     */
    protected static WatchTick watchTickFromJsonObject(JSONObject jsonObject) throws JSONException {
        double time = jsonObject.getLong(INDEX);
        double amp = 0;
        WatchTick tick = new WatchTick(time,amp);
        return tick;
    }

    /**
     * UUID, WATCH_NAME, AUTO_BPH and POSITION_ID are required, and a missing one makes its getter
     * throw JSONException. All other keys are optional.
     */
    public static Result resultFromJsonObject(JSONObject jsonObject) throws JSONException {
        Result result = new Result(jsonObject.getString(UUID));
        result.setWatchName(jsonObject.getString(WATCH_NAME));
        if (jsonObject.has(AUTO_RATE)) {
            result.setRate(jsonObject.getDouble(AUTO_RATE));
        }
        if (jsonObject.has(BEAT_ERROR)) {
            result.setBeatError(jsonObject.getDouble(BEAT_ERROR));
        }
        BeatsPerHour autoBPH = BeatsPerHourKt.fromInt(jsonObject.getInt(AUTO_BPH));
        result.setAutoBPH(autoBPH);
        // A missing timestamp reads as 0.
        if (jsonObject.has(TIMESTAMP)) {
            result.setTimestamp(jsonObject.getLong(TIMESTAMP));
        } else {
            result.setTimestamp(0L);
        }

        // An unknown position name makes valueOf throw IllegalArgumentException, which is caught
        // so the result keeps CH.
        WatchPosition watchPosition = WatchPosition.CH;
        try {
            watchPosition = WatchPosition.valueOf(jsonObject.getString(POSITION_ID));
        } catch (IllegalArgumentException e) {
        }
        result.setPosition(watchPosition);
        if (jsonObject.has(POWER_RESERVE)) {
            // Here an unknown name is not caught, so the IllegalArgumentException from valueOf
            // escapes this method and also escapes fromJson.
            PowerReserve powerReserve = PowerReserve.valueOf(jsonObject.getString(POWER_RESERVE));
            result.setPowerReserve(powerReserve);
        }
        if (jsonObject.has(TICKS)) {
            JSONArray ticksJson = jsonObject.getJSONArray(TICKS);
            WatchTicks ticks = new WatchTicks();
            for (int i = 0; i < ticksJson.length(); i++) {
                // Ticks are stored as sample indices at 44100 per second, so 88200 reads back as
                // 2.0 seconds; amplitude is always set to 0.
                WatchTick watchTick = new WatchTick(ticksJson.getLong(i) / 44100.0, 0.0);
                ticks.add(watchTick);
            }
            result.setTicks(ticks);
        }
        if (jsonObject.has(MANUAL_TICKS_OFFSET)) {
            result.setTicks_offset(jsonObject.getInt(MANUAL_TICKS_OFFSET));
        }
        if (jsonObject.has(AMPLITUDE)) {
            result.setAmplitude(jsonObject.getInt(AMPLITUDE));
        }
        // When SCREEN is absent the screen mode stays unset, while a present but unreadable value
        // falls back to BASIC.
        if (jsonObject.has(SCREEN)) {
            try {
                ScreenMode screenMode = ScreenMode.valueOf(jsonObject.getString(SCREEN));
                result.setScreenMode(screenMode);
            } catch (Exception e) {
                result.setScreenMode(ScreenMode.BASIC);
            }
        }
        return result;
    }

    protected static String getCSVHeader() {
        // The eight columns must keep the same order as the values written by toCSVLine and read
        // by fromCsvLine.
        return "uuid,timestamp,name,position,bph,rate,beatError,amp";
    }

    protected static String toCSVLine(Result result) {
        StringBuffer sb = new StringBuffer();
        sb.append(result.getUuid() + ",");
        // Integer division stores whole seconds, and fromCsvLine multiplies small values back, so
        // 5000123 ms is written as 5000 and read back as 5000000, losing the 123 ms.
        sb.append((result.getTimestamp() / 1000) + ",");
        sb.append(CsvValueEscape.encode(result.getWatchName()) + ",");
        sb.append(result.getPosition().toString() + ",");
        sb.append(result.getAutoBPH().getBph() + ",");
        if (result.getRate() != null) {
            sb.append(String.format(Locale.ROOT, "%.0f",result.getRate()) + ",");
        } else {
            sb.append(",");
        }
        if (result.getBeatError() != null) {
            // Locale.ROOT keeps the decimal mark a '.', so a locale comma cannot split this value
            // into two CSV columns.
            sb.append(String.format(Locale.ROOT, "%.1f",result.getBeatError()) + ",");
        } else {
            sb.append(",");
        }
        // Amplitude is the last column and has no trailing comma; when it is null the column stays
        // empty, and fromCsvLine then leaves the amplitude unset.
        if (result.getAmplitude() != null) {
            sb.append(result.getAmplitude());
        } else {
            sb.append("");
        }
        return sb.toString();
    }

    public static Results fromCsv(String csv) {
        // The loop starts at index 1 because the first line is the header, and lines that
        // fromCsvLine rejects as too short are skipped.
        String[] lines = csv.split("\n");
        Results results = new Results();
        for (int i = 1; i < lines.length; i++) {
            Result r = fromCsvLine(lines[i]);
            if (r != null) {
                results.addResult(r);
            }
        }
        return results;
    }

    /**
     * Uses the default locale, unlike toCSVLine, so the decimal mark may be a comma; for example
     * 3.14159 with 2 decimals gives "3.14", and null gives "-".
     */
    public static String roundDouble(Double d, int decimals) {
        if (d == null) {
            return "-";
        } else {
            return String.format("%." + decimals + "f", d);
        }

    }

    protected static Result fromCsvLine(String line) {
        List<String> valueStrings = CsvValueEscape.tokenize(line);
        // Needs at least the seven columns from uuid to beatError; the eighth column, amplitude,
        // is optional.
        if (valueStrings.size() >= 7) {
            Result r = new Result();
            r.setUuid(valueStrings.get(0));
            // An unparsable timestamp becomes 0 and stays 0 after the seconds check below.
            long timestamp = StringParser.parseLong(valueStrings.get(1),0);
            if (timestamp < 1023450561000L) timestamp *= 1000;  // small values are taken as seconds and converted to milliseconds
            r.setTimestamp(timestamp);
            r.setWatchName(CsvValueEscape.decode(valueStrings.get(2)));
            // An unknown position or a non-numeric bph throws here, uncaught, so fromCsv stops at
            // that line.
            r.setPosition(WatchPosition.valueOf(valueStrings.get(3)));
            BeatsPerHour bph = new BeatsPerHour(Integer.valueOf(valueStrings.get(4)));
            r.setAutoBPH(bph);
            // An empty rate or beat error reads back as 0, not as null.
            r.setRate(StringParser.parseDouble(valueStrings.get(5),0));
            r.setBeatError(StringParser.parseDouble(valueStrings.get(6),0));
            if ((valueStrings.size() >= 8) && (valueStrings.get(7).length() > 0)){
                r.setAmplitude(StringParser.parseInt(valueStrings.get(7),0));
            }
            return r;
        }
        return null;
    }



    public static Results fromJson(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        Results results = new Results();
        if (jsonObject.has(RESULTS)) {
            JSONArray resultsJson = jsonObject.getJSONArray(RESULTS);
            for (int i = 0; i < resultsJson.length(); i++) {
                Result result = resultFromJsonObject(resultsJson.getJSONObject(i));
                results.addResult(result);
            }
            // VERSION is only read when RESULTS is present, and in that case getInt throws if
            // VERSION is missing.
            results.setVersion(jsonObject.getInt(VERSION));
        }
        return results;
    }

    /**
     * Lines are joined with "\n" and get none after the last, so an empty list gives only the
     * header followed by "\n"; the Results overload below produces the same text.
     */
    public static String toCsv(List<Result> results) {
        StringBuffer sb = new StringBuffer();
        sb.append(getCSVHeader() + "\n");
        for (int i = 0; i < results.size(); i++) {
            sb.append(toCSVLine(results.get(i)));
            if (i < results.size() -1) {
                sb.append("\n");
            }
        }
        return sb.toString();
    }

    public static String toCsv(Results results) {
        StringBuffer sb = new StringBuffer();
        sb.append(getCSVHeader() + "\n");
        for (int i = 0; i < results.getResults().size(); i++) {
            Result result = results.getResults().get(i);
            sb.append(toCSVLine(result));
            if (i < results.getResults().size() -1) {
                sb.append("\n");
            }
        }
        return sb.toString();
    }

    public static String toJson(Results results) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        JSONArray resultsJson = new JSONArray();
        for (int i = 0; i < results.getResults().size(); i++) {
            resultsJson.put(toJsonObject(results.getResults().get(i)));
        }
        jsonObject.put(RESULTS, resultsJson);
        jsonObject.put(VERSION, results.getVersion());
        // The argument 4 indents nested JSON by four spaces.
        return jsonObject.toString(4);
    }

    public static JSONObject toJsonObject(Result result) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(WATCH_NAME, result.getWatchName());
        jsonObject.put(UUID, result.getUuid());
        if (result.getRate() != null) {
            jsonObject.put(AUTO_RATE, result.getRate());
        }
        if (result.getBeatError() != null) {
            jsonObject.put(BEAT_ERROR, result.getBeatError());
        }
        if (result.getAmplitude() != null) {
            jsonObject.put(AMPLITUDE, result.getAmplitude());
        }
        jsonObject.put(AUTO_BPH, result.getAutoBPH().getBph());
        jsonObject.put(TIMESTAMP, result.getTimestamp());
        if (result.getScreenMode() != null) {
            jsonObject.put(SCREEN, result.getScreenMode().toString());
        } else {
            jsonObject.put(SCREEN, ScreenMode.BASIC);
        }
        jsonObject.put(POSITION_ID, result.getPosition().toString());
        if (result.getPowerReserve() != null) {
            jsonObject.put(POWER_RESERVE, result.getPowerReserve().toString());
        }
        if (result.getTicks() != null) {
            JSONArray ticks = new JSONArray();
            for (int i = 0; i < result.getTicks().size(); i++) {
                // Seconds are multiplied by 44100 and the cast to long cuts off the fraction, so
                // 2.5 s is stored as 110250, which is what resultFromJsonObject divides back.
                double tick = result.getTicks().get(i).getTime()*44100;
                ticks.put((long) tick);
            }
            jsonObject.put(TICKS, ticks);
        }
        if (result.getTicks_offset() != null) {
            jsonObject.put(MANUAL_TICKS_OFFSET,result.getTicks_offset());
        }
        return jsonObject;
    }
}
