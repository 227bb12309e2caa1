/*
 * Wraps a fixed string so it can be passed to a loader as a Key.
 */
package com.cyvotia.app284608.download;

public final class StringKey implements Key {
    
    private String key;
    
    public StringKey(String key) {
        this.key = key;
    }
    
    @Override
    public final String getKey() {
        return key;
    }
    

}
