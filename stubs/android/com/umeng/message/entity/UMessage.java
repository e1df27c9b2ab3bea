// Stand-in for Umeng push's UMessage: one push message, with its custom key/value pairs in extra.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    public String title;
    public String text;
    public Map<String, String> extra;

    /**
     * Umeng's UMessage is built from a JSONObject instead.
     */
    public UMessage(String title, String text, Map<String, String> extra) {
        this.title = title;
        this.text = text;
        this.extra = extra != null ? extra : new HashMap<>();
    }
}
