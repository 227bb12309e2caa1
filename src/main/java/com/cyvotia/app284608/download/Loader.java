/*
 * Downloads a key's data into a file chosen by the subclass, then reopens that file and hands it
 * to the subclass's parser if the download status passes a bit test, recording everything on one
 * Result. Subclasses supply four hooks: createResult builds the result, getFile picks the target
 * file, parse fills the result from the stream, and isTempFile decides whether the file is removed
 * afterwards. load calls them in that order. It closes each stream it opens, maps parse failures
 * to status codes, and deletes the file when the download status fails the test or the subclass
 * reports it as temporary.
 */
package com.cyvotia.app284608.download;

import android.content.Context;

import com.cyvotia.app284608.callback.ResultCallback;
import com.cyvotia.app284608.component.AnalyticsComponent;
import com.cyvotia.app284608.log.ErrorReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public abstract class Loader {
    
    private Downloader downloader;
    
    public Loader(Downloader downloader) {
        this.downloader = downloader;
    }
    
    /**
     * Downloads the data for the key into its file and parses it into a result.
     * @param callback - passed on to the downloader
     */
    public final Result load(Context context, Key key, ResultCallback callback) {
        String urlString = key.getKey();
        Result result = createResult();
        File file = null;
        try {
            // getFile runs inside the outer try so the cleanup in the outer finally still runs if
            // it throws; file then stays null, which that cleanup checks before touching it.
            file = getFile(context, key);
            OutputStream outputStream = null;
            try {
                AnalyticsComponent.getLogger().info("Writing data to " + file.getAbsolutePath());
                outputStream = new FileOutputStream(file);
                // The downloader writes straight into the file and returns the status that the bit
                // test below reads; the callback is only passed through.
                int status = downloader.download(urlString, outputStream, callback);
                result.setStatus(status);
                AnalyticsComponent.getLogger().info("Data written to " + file.getAbsolutePath());
                
            }
            catch (FileNotFoundException e) {
                ErrorReporter.report(e);
                // A file that cannot be opened for writing is recorded as a status instead of
                // thrown, and that status then goes through the same bit test below.
                result.setStatus(268435473);
            }
            finally {
                if (outputStream != null) {
                    try {
                        // The writer is closed before the file is reopened for reading; a close
                        // failure is only reported, so the status stays as the download set it.
                        outputStream.close();
                    }
                    catch (IOException e) {
                        ErrorReporter.report(e);
                    }                
                }
            }
        
            // success bit set and failure bit clear
            if ((result.getStatus() & 0x11000000) == 0x01000000) {
                // parse
                InputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(file);
                    // parse receives the same result object and sets the final status itself on
                    // success; the catches below overwrite the status with one code per kind of
                    // failure.
                    parse(result, key, inputStream);
                }
                catch (SAXException e) {
                    result.setStatus(268435729);
                    ErrorReporter.report(e);
                }
                catch (DOMException e) {
                    result.setStatus(268435729);
                    ErrorReporter.report(e);
                }
                catch (ParserConfigurationException e) {
                    result.setStatus(268439569);
                    ErrorReporter.report(e);
                }
                catch (Exception e) {
                    // Any other exception, including an IOException from opening or reading the
                    // file, is logged with the key and given the same status as a failed file
                    // open.
                    ErrorReporter.logError("Connection failure " + key.getKey(), e);
                    result.setStatus(268435473);
                }
                finally{
                    if (inputStream != null){
                        try{
                            inputStream.close();
                        }
                        catch (IOException e){
                            ErrorReporter.report(e);
                        }
                    }
                }
            }
            else {
                // When the status fails the test the written file is removed, so
                // ImageCacheRef.checkCache, which reads this same cache file when ImageLoader is
                // used, does not find a partial download.
                AnalyticsComponent.getLogger().warn("Removing file due to error");
                if (file.exists()) {
                    file.delete();
                }               
            }
        }
        finally {
            // if it's a temp file
            // AND file has been created
            
            if (isTempFile() && file != null && file.exists()) {
                // Runs on every exit path, including exceptions, but only removes files the
                // subclass marks temporary; ImageLoader returns false, so image files are kept for
                // the cache.
                AnalyticsComponent.getLogger().debug("Removing temp file after downlaod");
                file.delete();
            }
        }
        
        return result;
    }
    
    /**
     * Called only after the bit test passes, with a stream over the downloaded file that load
     * closes afterwards; whatever status it leaves on the result is what load returns.
     */
    public abstract void parse(Result result, Key key, InputStream inputStream) throws IOException, ParserConfigurationException, SAXException;
    
    /**
     * Called once per load, before the file is resolved; the returned object carries both the
     * download status and whatever parse stores.
     */
    public abstract Result createResult();
    
    /**
     * The returned file is overwritten on each load; ImageLoader returns the entry's own cache
     * file.
     */
    public abstract File getFile(Context context, Key key);
    
    /**
     * If the returned file is temp file
     */
    public abstract boolean isTempFile();

}
