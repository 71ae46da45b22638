/*
 * Copies every byte from the given stream into the file at outputPath through a 1024-byte buffer,
 * creating the file or overwriting it.
 */
package com;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamFileWriter {

    InputStream input;
    String outputPath;

    public StreamFileWriter(InputStream input, String outputPath) {
        this. input = input;
        this.outputPath = outputPath;
    }

    public final void writeToFile() throws IOException {
        OutputStream output = new BufferedOutputStream(new FileOutputStream(new File(outputPath)));

        byte[] buffer = new byte[1024];

        int length;

        try {
            // read returns -1 only at the end of the stream; a read of 0 bytes writes nothing and
            // loops again.
            while ((length = input.read(buffer)) >= 0) {

                output.write(buffer, 0, length);
            }
            output.flush();
        } finally {
            // The file is closed even when a read or write throws; the input stream is not closed
            // here.
            output.close();
        }
    }
}
