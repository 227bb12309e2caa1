/*
 * Round-trips object state through a map of String keys and values.
 */
package com.cyvotia.app284608.cache.store;

import java.util.Map;

public interface MapSerializable {
    public Map toMap();

    public void fromMap(Map map);
}
