/*
 * Adds carrier details and device identifiers to the header JSON. Operator name and code come from
 * TelephonyManager when it is available, and the identifiers come from params.deviceIds. In new
 * user mode, mc and build_serial are overwritten from deviceIds or removed when empty, and
 * google_aid is removed. These keys therefore change only if earlier collection already wrote
 * them.
 */
package com.bytedance.applog.header;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 采集运营商信息
 */
public final class TelephonyInfo extends InfoProvider {

    private final Context context;
    private final Params params;

    public TelephonyInfo(Context context, Params params) {
        super(false, false);
        this.context = context;
        this.params = params;
    }

    @Override
    protected final boolean collect(JSONObject json) throws JSONException {

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSystemService may return null, in which case carrier and mcc_mnc are skipped.
        if (telephonyManager != null) {
            Params.putValue(json, "carrier", telephonyManager.getNetworkOperatorName());//运营商名字
            Params.putValue(json, "mcc_mnc", telephonyManager.getNetworkOperator());//运营商代码
        }
        Params.putValue(json, "clientudid", params.deviceIds.getClientUdid());
        Params.putValue(json, "openudid", params.deviceIds.getOpenUdid());
        Params.putValue(json, "udid", params.deviceIds.getUdid());
        Params.putValue(json, "serial_number", params.deviceIds.getSerialNumber());

        if (NetworkUtils.isNewUserMode(context)) {
            String macAddr = params.deviceIds.getMacAddress();
            if (TextUtils.isEmpty(macAddr)) {
                json.remove("mc");
            } else {
                Params.putValue(json, "mc", macAddr);
            }

            // build_serial takes the same serial number already written as serial_number.
            String builderSerial = params.deviceIds.getSerialNumber();
            if (TextUtils.isEmpty(builderSerial)) {
                json.remove("build_serial");
            } else {
                Params.putValue(json, "build_serial", builderSerial);
            }
            json.remove("google_aid");
        }

        // SIM serials are read only when params allows it. Each serial becomes an object holding
        // sim_serial_number, collected in an array under the same key; e.g. two SIMs give a
        // two-element array. A null result adds nothing.
        if (params.canReadSimSerials()) {
            String[] iccids = params.deviceIds.getSimSerialNumbers();
            if (iccids != null) {
                JSONArray iccidArray = new JSONArray();
                for (String iccid : iccids) {
                    iccidArray.put(new JSONObject().put("sim_serial_number", iccid));
                }
                json.put("sim_serial_number", iccidArray);
            }
        }
        return true;
    }
}
