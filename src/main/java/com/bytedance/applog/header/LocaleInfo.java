/*
 * Fills the header JSON with locale and time-zone fields: language from the context's resource
 * configuration, region from the default locale, and the default zone's ID plus two offsets in
 * different units.
 */
package com.bytedance.applog.header;

import android.content.Context;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 时区信息<br>
 * {@code language}<br>
 * {@code timezone}<br>
 * {@code region}<br>
 */
final class LocaleInfo extends InfoProvider {

    private final Context context;

    LocaleInfo(Context context) {
        super(true, true);
        this.context = context;
    }


    @Override
    protected final boolean collect(JSONObject json) throws JSONException {

        String language = context.getResources().getConfiguration().locale.getLanguage();
        Params.putValue(json, "language", language);

        // Raw offset in whole hours, truncated toward zero by integer division and clamped to
        // -12..12, without daylight saving; e.g. 19800000 ms (+5:30) gives 5.
        int timezoneRawOffset = TimeZone.getDefault().getRawOffset() / (60 * 60 * 1000);
        if (timezoneRawOffset < -12) {
            timezoneRawOffset = -12;
        }
        if (timezoneRawOffset > 12) {
            timezoneRawOffset = 12;
        }
        json.put("timezone", timezoneRawOffset);

        String region = Locale.getDefault().getCountry();
        Params.putValue(json, "region", region);

        Calendar calendar = Calendar.getInstance();
        TimeZone tz = calendar.getTimeZone();
        String tz_name = tz.getID();
        Params.putValue(json, "tz_name", tz_name);

        // Unlike timezone, this is in seconds and includes daylight saving at the current instant,
        // e.g. 19800 for +5:30.
        int tz_offset = tz.getOffset(System.currentTimeMillis()) / (1000);
        json.put("tz_offset", tz_offset);
        return true;
    }
}
