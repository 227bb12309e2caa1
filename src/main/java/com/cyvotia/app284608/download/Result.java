/*
 * Carries a status code that Loader.load sets first from the download and then from the parse.
 */
package com.cyvotia.app284608.download;

public interface Result {
    
    public void setStatus(int status);
    
    public int getStatus();

}
