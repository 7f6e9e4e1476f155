/*
 * Keeps one map across calls: fromString adds to it, a repeated key keeps its last value, and
 * value returns null for an absent key.
 */
package org.cocos2dx.cpp;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters that native code passes as one string of "key:value" pairs separated by ",".
 * A "," inside a value travels as (char)1 (see InApps.parce) and is turned back here.
 */
public class ParamCollection
{
    private Map<String, String> params = new HashMap<String, String>();

    public void fromString(String str)
    {
        for (String pair : str.split(","))
        {
            // Only the first colon splits, so "at:12:30" keeps the value 12:30; a piece with no
            // colon, like the lone empty piece from "", is dropped.
            int colon = pair.indexOf(':');
            if (colon < 0) continue;
            params.put(pair.substring(0, colon), pair.substring(colon + 1).replace((char)1, ','));
        }
    }

    public String value(String key)
    {
        return params.get(key);
    }

    public Map<String, String> Map()
    {
        return params;
    }
}
