// Stand-in for the Lenovo game SDK's GamePayRequest, so the project runs here; a game build uses the vendor's jar instead.
package com.lenovo.lsf.gamesdk;

import java.util.LinkedHashMap;
import java.util.Map;

// Keeps its parameters in the order they were added, so a test can read them.
public class GamePayRequest {

    public final Map<String, Object> params = new LinkedHashMap<String, Object>();

    public void addParam(String key, Object value) {
        params.put(key, value);
    }
}
