package com.obvanix.sdk.mbi.network;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数,按加入顺序保存键值对
 */
public class Parameter {

    private final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    public Parameter() {
    }

    public Parameter add(String key, String value) {
        params.put(key, value == null ? "" : value);
        return this;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
