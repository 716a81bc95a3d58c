/*
 * Turns an incoming link into a launch of MainActivity and then closes itself. The trimmed data
 * string of the intent is kept in a field, four named query values are read from it by
 * extractParam and passed on as extras, and every key=value pair is also passed on as a map.
 */
package com.torvora.app.sjkh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SchemeActivity extends Activity {
    private String uri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent it = new Intent(this, MainActivity.class);
        // Must be set before any extractParam call, because that method reads this field.
        this.uri = getIntent().getDataString().trim();
        String indexUrl = extractParam("indexUrl");
        String cookieName = extractParam("cookiename");
        String cookiePath = extractParam("cookiePath");
        String uploadPicUrl = extractParam("uploadPicUrl");
        it.putExtra("indexUrl", indexUrl);
        it.putExtra("cookiePath", cookiePath);
        it.putExtra("cookiename", cookieName);
        it.putExtra("uploadPicUrl", uploadPicUrl);
        Map<String, String> map = new HashMap();
        if (this.uri.contains("com.torvora.khapp.videoplusv2://?")) {
            String small = this.uri.substring(this.uri.indexOf("?") + 1);
            // Pairs are collected only when the query holds an '&', so a query with a single pair
            // gives an empty map.
            if (small.contains("&")) {
                String[] keyValueArr = small.split("&");
                if (keyValueArr != null && keyValueArr.length > 0) {
                    for (String str : keyValueArr) {
                        if (!TextUtils.isEmpty(str)) {
                            // For "a=1=2" the stored value is "1"; a piece such as "a=" or "a" is
                            // skipped, and a repeated key keeps its last value.
                            String[] keyValue = str.split("=");
                            if (keyValue != null && keyValue.length > 1) {
                                map.put(keyValue[0], keyValue[1]);
                            }
                        }
                    }
                }
            }
        }
        it.putExtra("map", (Serializable) map);
        startActivity(it);
        finish();
    }

    private String extractParam(String key) {
        String newStr;
        String value = null;
        int index = this.uri.indexOf(key + "=");
        // Skips a match that is only the tail of a longer name, such as "xindexUrl=", by moving on
        // until the match follows '?' or '&'.
        while (index > 0 && this.uri.charAt(index - 1) != '?' && this.uri.charAt(index - 1) != '&') {
            index = this.uri.indexOf(key + "=", index + 1);
        }
        // A missing key returns null.
        if (index != -1) {
            newStr = this.uri.substring((key.length() + index) + 1, this.uri.length());
            Log.v("newStr", newStr);
            // For "?a=1&indexUrl=h&b=2", newStr is "h&b=2" and the value stops at the '&', giving
            // "h".
            int last = newStr.indexOf("&");
            if (last == -1) {
                last = newStr.length();
            }
            value = newStr.substring(0, last);
            Log.v("value", value);
        }
        return value;
    }
}
