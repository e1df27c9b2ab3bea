/*
 * Streams a file as an OkHttp request body and reports cumulative bytes sent to an optional
 * listener after each chunk. OkHttp reads contentType and contentLength for the headers, then
 * calls writeTo, which opens the file again on every call, so a repeated write sends it again from
 * the start.
 */
package com.fenrerel.mindmeeting.http.service;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class ProgressRequestBody extends RequestBody {

    /**
     * Upper bound in bytes on each read from the file, so progress is reported at least once per
     * 2048 bytes written.
     */
    private static final int DEFAULT_BUFFER_SIZE = 2048;

    private final File file;
    private final ProgressListener progressListener;
    private final MediaType contentType;

    public ProgressRequestBody(File file, ProgressListener progressListener, MediaType contentType) {
        this.file = file;
        this.progressListener = progressListener;
        this.contentType = contentType;
    }
    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() throws IOException {
        // The length is read from the file when this is called, and writeTo reads it again for the
        // progress total.
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        try {
            source = Okio.source(file);
            long total = file.length();
            long read=0;
            long count;
            Buffer buf=new Buffer();

            // read returns -1 only at end of file; count may be smaller than the limit, and
            // writing exactly count bytes empties buf before the next read.
            while ((count=source.read(buf, DEFAULT_BUFFER_SIZE)) != -1) {
                read += count;
                sink.write(buf,count);
                if (progressListener != null) {
                    // Example: a 5000-byte file reports 2048/5000, 4096/5000, then 5000/5000, on
                    // whichever thread is writing the body.
                    progressListener.onProgress(read, total);
                }
            }
        } finally {
            if (source!= null) {
                source.close();
            }
        }
    }


    public interface ProgressListener {
        void onProgress(long currentBytes, long totalBytes);
    }
}
