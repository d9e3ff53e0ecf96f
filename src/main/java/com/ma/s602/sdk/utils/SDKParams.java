/*
 * Holds string configuration values and returns them converted to boxed types. Each typed getter
 * returns null for an absent key and otherwise parses the stored text with that type's valueOf.
 */
package com.ma.s602.sdk.utils;

import java.util.HashMap;
import java.util.Map;

public class SDKParams {
    private Map<String, String> configs;

    public SDKParams() {
        this.configs = new HashMap<>();
    }

    /**
     * Copies every entry; a null map gives an empty set of values.
     */
    public SDKParams(Map<String, String> params) {
        this();
        if (params != null) {
            for (String key : params.keySet()) {
                put(key, params.get(key));
            }
        }
    }

    public boolean contains(String key) {
        return this.configs.containsKey(key);
    }

    /**
     * Boolean.valueOf never throws: only "true" in any letter case gives true, so "yes" gives
     * false.
     */
    public Boolean getBoolean(String key) {
        String value = getString(key);
        return value == null ? null : Boolean.valueOf(value);
    }

    /**
     * Numeric getters throw NumberFormatException when the text doesn't parse or is out of range,
     * e.g. "300" for getByte or "1.5" for getInt.
     */
    public Byte getByte(String key) {
        String value = getString(key);
        return value == null ? null : Byte.valueOf(value);
    }

    public Double getDouble(String key) {
        String value = getString(key);
        return value == null ? null : Double.valueOf(value);
    }

    public Float getFloat(String key) {
        String value = getString(key);
        return value == null ? null : Float.valueOf(value);
    }

    public Integer getInt(String key) {
        String value = getString(key);
        return value == null ? null : Integer.valueOf(value);
    }

    public Long getLong(String key) {
        String value = getString(key);
        return value == null ? null : Long.valueOf(value);
    }

    public Short getShort(String key) {
        String value = getString(key);
        return value == null ? null : Short.valueOf(value);
    }

    /**
     * A key stored with a null value also returns null, the same as an absent key.
     */
    public String getString(String key) {
        if (this.configs.containsKey(key)) {
            return this.configs.get(key);
        }
        return null;
    }

    /**
     * Replaces any earlier value for the same key.
     */
    public void put(String key, String value) {
        this.configs.put(key, value);
    }

    /**
     * Writes one key=value line per entry, in HashMap iteration order, which is unspecified.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (String key : this.configs.keySet()) {
            builder.append(key);
            builder.append("=");
            builder.append(this.configs.get(key));
            builder.append("\n");
        }
        return builder.toString();
    }
}
