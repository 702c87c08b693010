// Stand-in for RxConfig (not served): one config node; a key with no local value serves the caller's default.
package com.rxconfig.app;

import java.util.HashMap;
import java.util.Map;

public class RxConfigNode {

    private final Map<String, String> values = new HashMap<>();

    RxConfigNode() {
    }

    /**
     * Sets a value locally (a test or a run stands in for the server with it).
     */
    public synchronized void setValue(String key, String value) {
        values.put(key, value);
    }

    public synchronized String getString(String key, String defaultValue) {
        String value = values.get(key);
        return value == null ? defaultValue : value;
    }

    public synchronized boolean getBool(String key, boolean defaultValue) {
        String value = values.get(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    /**
     * A key with no value gives "" (callers fall back on their own when it is empty).
     */
    public String getEString(String key) {
        return getString(key, "");
    }
}
