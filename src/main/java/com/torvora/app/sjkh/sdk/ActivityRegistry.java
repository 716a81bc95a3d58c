/*
 * Maps integer activity ids to fully qualified activity class names, which CrhServiceImpl loads by
 * reflection to launch screens.
 */
package com.torvora.app.sjkh.sdk;

import java.util.HashMap;
import java.util.Map;

public class ActivityRegistry {
    private static Map<Integer, String> map = new HashMap<>();

    static {
        map.put(ActivityIds.ACTIVITY_INDEX_ID, "com.torvora.app.sjkh.MainActivity");
    }

    /**
     * Returns null for any id not put in the static block.
     */
    public static String getClassName(Integer activityId) {
        return map.get(activityId);
    }



    static public class ActivityIds {
        public static int ACTIVITY_INDEX_ID = 0;


    }




}
