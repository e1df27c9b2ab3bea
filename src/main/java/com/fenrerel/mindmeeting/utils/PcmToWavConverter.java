/*
 * Writes a 44-byte canonical WAV header built from the PCM file's length and the given format,
 * then copies the PCM bytes after it unchanged. The length is taken before copying, so the source
 * file must not grow during the call.
 */
package com.fenrerel.mindmeeting.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Wraps raw little-endian PCM in a WAV (RIFF) header.
 */
public class PcmToWavConverter {

    public static void convertPcmToWav(File pcmFile, File wavFile, int sampleRate, int channels, int bitsPerSample) throws IOException {
        // Read before the copy; the header stores it as the data chunk size.
        long dataLength = pcmFile.length();
        try (InputStream in = new BufferedInputStream(new FileInputStream(pcmFile));
             OutputStream out = new BufferedOutputStream(new FileOutputStream(wavFile))) {
            writeHeader(out, dataLength, sampleRate, channels, bitsPerSample);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    private static void writeHeader(OutputStream out, long dataLength, int sampleRate, int channels, int bitsPerSample) throws IOException {
        // Bytes per sample frame: 16-bit stereo gives 2 * 16 / 8 = 4.
        int blockAlign = channels * bitsPerSample / 8;
        // Example: 16000 Hz, mono, 16-bit gives 16000 * 2 = 32000 bytes per second.
        long byteRate = (long) sampleRate * blockAlign;
        out.write(new byte[]{'R', 'I', 'F', 'F'});
        // The RIFF size is the file length minus the 8 bytes of "RIFF" and this field, so 36
        // header bytes plus the data.
        writeInt(out, 36 + dataLength);
        out.write(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '});
        // 16 is the size of the fmt chunk body for plain PCM.
        writeInt(out, 16);
        writeShort(out, 1); // PCM
        writeShort(out, channels);
        writeInt(out, sampleRate);
        writeInt(out, byteRate);
        writeShort(out, blockAlign);
        writeShort(out, bitsPerSample);
        out.write(new byte[]{'d', 'a', 't', 'a'});
        writeInt(out, dataLength);
    }

    /**
     * Little-endian, low byte first: 1036 is written as 0C 04 00 00.
     */
    private static void writeInt(OutputStream out, long value) throws IOException {
        out.write((int) (value & 0xff));
        out.write((int) ((value >> 8) & 0xff));
        out.write((int) ((value >> 16) & 0xff));
        out.write((int) ((value >> 24) & 0xff));
    }

    private static void writeShort(OutputStream out, int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }
}
