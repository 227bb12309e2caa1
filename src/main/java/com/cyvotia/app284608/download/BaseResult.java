/*
 * Holds the status code that every result shares; the constructor sets a fixed starting value that
 * the download and parse steps later overwrite.
 */
package com.cyvotia.app284608.download;

public abstract class BaseResult implements Result {
    
    private int status;
    
    public BaseResult() {
        // status before anything has been loaded
        status = 268435456;
    }
   
    @Override
    public final int getStatus() {
        return status;
    }

    @Override
    public final void setStatus(int status) {
        this.status = status;
    }
}
