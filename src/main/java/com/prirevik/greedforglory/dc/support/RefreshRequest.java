/*
 * Holds a refresh kind and a mutable map of named parameters that go with it.
 */
package com.prirevik.greedforglory.dc.support;

import java.util.HashMap;
import java.util.Map;

public class RefreshRequest {
    public RefreshType type;
    public Map<String, Object> params = new HashMap<>();
}
