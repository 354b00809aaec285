package com.alririx.trac.util;

/**
 * Outcome of an upload through FileUploader, plus the share of the file sent so far.
 */
public interface DumpCallback extends okhttp3.Callback {
    /**
     * @param progress fraction of the file written, 0 to 1
     */
    void onProgress(float progress);
}
