/*
 * Static helpers that write and read primitives and strings in a little-endian binary format on
 * plain streams. Ints take four bytes and longs eight, least significant byte first. Floats travel
 * as their int bits, booleans as one byte, and strings as an int byte count followed by UTF-8
 * bytes. Every single-byte read passes through requireByte, so a stream that ends mid-value throws
 * EOFException. Readers must use the same order and types as the writers.
 */
package com.prirevik.io.stream;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class StreamUtils {

    public static void writeLong(OutputStream stream, long value) throws IOException {
        // OutputStream.write keeps only the low 8 bits, so each shift picks out the next byte. For
        // example, 0x0102 writes 0x02, then 0x01, then six zero bytes.
        stream.write((int)value);
        stream.write((int)(value >> 8));
        stream.write((int)(value >> 16));
        stream.write((int)(value >> 24));
        stream.write((int)(value >> 32));
        stream.write((int)(value >> 40));
        stream.write((int)(value >> 48));
        stream.write((int)(value >> 56));
    }
    
    public static long readLong(InputStream stream) throws IOException {
        // Each later byte is cast to long before shifting. An int shift of 32 or more would wrap,
        // because int shift distances use only five bits.
        return requireByte(stream.read()) +
               (((long)requireByte(stream.read())) << 8) +
               (((long)requireByte(stream.read())) << 16) +
               (((long)requireByte(stream.read())) << 24) +
               (((long)requireByte(stream.read())) << 32) +
               (((long)requireByte(stream.read())) << 40) +
               (((long)requireByte(stream.read())) << 48) +
               (((long)requireByte(stream.read())) << 56);
    }
    
    public static void writeInt(OutputStream stream, int value) throws IOException {
        stream.write(value);
        stream.write(value >> 8);
        stream.write(value >> 16);
        stream.write(value >> 24);
    }

    /**
     * The top byte shifted into bit 24 carries the sign. For example, four 0xFF bytes give
     * 16777215 plus -16777216, which is -1, matching writeInt(-1).
     */
    public static int readInt(InputStream stream) throws IOException {
        return requireByte(stream.read()) +
                (requireByte(stream.read()) << 8) +
                (requireByte(stream.read()) << 16) +
                (requireByte(stream.read()) << 24);
    }
    
    public static void writeFloat(OutputStream stream, float value) throws IOException {
        writeInt(stream, Float.floatToIntBits(value));
    }

    public static float readFloat(InputStream stream) throws IOException {
        return Float.intBitsToFloat(readInt(stream));
    }
    
    /**
     * A null value is rejected before anything is written. The length counts UTF-8 bytes, not
     * chars, so "é" is written with length 2.
     */
    public static void writeString(OutputStream stream, String value) throws IOException {
        if (value == null) { throw new IOException("the parameter 'value' is null"); }
            byte[] strData = value.getBytes("UTF-8");
            writeInt(stream, strData.length);
            stream.write(strData);
    }

    public static String readString(InputStream stream) throws IOException {
        // Accepts any non-negative size; readBoundedString adds an upper limit.
        byte[] strData = readStringBytes(stream, readInt(stream));
        return new String(strData, "UTF-8");
    }
    
    public static String readBoundedString(InputStream stream, int maxSize) throws IOException {
        int size = readInt(stream);
        // Only the upper bound is checked here; a negative size is rejected in readStringBytes.
        if (size > maxSize) { throw new IOException("String size of " + size + " excedes the max size " + maxSize + " for this field"); }
        byte[] strData = readStringBytes(stream, size);
        return new String(strData, "UTF-8");
    }

    /**
     * Reads in chunks of at most 8192 bytes and grows the result as data arrives, so a large
     * claimed size is not allocated up front. Size 0 returns an empty array without reading. The
     * loop is needed because read may return fewer bytes than requested; for example, size 10000
     * needs at least reads of 8192 and 1808 bytes.
     */
    private static byte[] readStringBytes(InputStream stream, int size) throws IOException {
        if (size < 0) { throw new IOException("String size of " + size + " is negative"); }
        byte[] chunk = new byte[Math.min(size, 8192)];
        ByteArrayOutputStream data = new ByteArrayOutputStream(chunk.length);
        while (data.size() < size) {
            int read = stream.read(chunk, 0, Math.min(chunk.length, size - data.size()));
            if (read == -1) {
                throw new EOFException();
            }
            data.write(chunk, 0, read);
        }
        return data.toByteArray();
    }
    
    public static void writeBoolean(OutputStream stream, boolean value) throws IOException {
        stream.write(value ? 1 : 0);
    }

    public static boolean readBoolean(InputStream stream) throws IOException {
        // Any byte other than 1, such as 2 or 255, reads as false.
        return requireByte(stream.read()) == 1;
    }

    /**
     * InputStream.read returns -1 at end of stream. Turning that into EOFException keeps -1 out of
     * the byte arithmetic in the readers.
     */
    private static int requireByte(int value) throws EOFException {
        if (value == -1) {
            throw new EOFException();
        }

        return value;
    }
}
