/*
 * Compresses outgoing messages and inflates incoming ones for a connection, passing every byte
 * through a rolling XOR key, with one key per direction. wrap deflates a whole message into
 * length-prefixed chunks, then transforms the result with outKey. unwrap first undoes the
 * transform with inKey, then inflates each chunk in turn. Each key and its index advance with
 * every byte and are never reset, so both ends must process the same bytes in the same order for
 * the streams to stay aligned. Close-time exceptions are kept so that later failures can log where
 * the channel was closed.
 */
package com.prirevik.greedforglory.dc.model;

import com.prirevik.net.client.DataWrapper;
import com.prirevik.io.stream.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Implementation of {@link DataWrapper} that wraps and unwraps using zlib and does obfuscate the
 * data.
 */
public class ZlibCodec implements DataWrapper {

    private final static Logger logger = Logger.getLogger(ZlibCodec.class.getName());

    // Errors when closing the input/output stream of the channel
    private Exception inputCloseError;
    /**
     * Both this and inputCloseError hold an exception created at close time, so its stack trace
     * shows where the close came from when a later wrap or unwrap fails.
     */
    private Exception outputCloseError;

    // Keys for the obfuscation of data
    private byte[] inKey;
    private byte[] outKey;

    // The index for the obfuscation key
    private int readIndex;
    /**
     * Positions in inKey and outKey; each moves down one place per byte and wraps from 0 to the
     * last slot.
     */
    private int writeIndex;

    // Inflater and deflater to use for compression, and buffers for their output
    private final Inflater inflater;
    private final Deflater deflater;
    /**
     * 512-byte scratch buffers; longer outputs are produced over several inflate or deflate calls.
     */
    private byte[] inflateBuffer;
    private byte[] deflateBuffer;

    /**
     * Constructs the input stream handler.
     */
    public ZlibCodec() {
        inputCloseError = null;
        outputCloseError = null;

        // Placeholder keys; these must be kept in sync with the server side decoding key
        inKey = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 };
        outKey = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 };

        inflater = new Inflater();
        deflater = new Deflater();
        inflateBuffer = new byte[512];
        deflateBuffer = new byte[512];
    }

    @Override
    public byte[] unwrap(byte[] b) throws IOException {
        // The key pass changes the caller's array in place before parsing.
        try {
            for (int i = 0; i < b.length; i++) {
                b[i] = encodeByte(b[i]);
            }

            ByteArrayOutputStream baout = new ByteArrayOutputStream();

            inflater.reset();

            int index = 0;
            while (index < b.length) {
                // Each chunk starts with a 4-byte length whose first byte is the lowest: the bytes
                // 05 00 00 00 give 5, and the next 5 bytes are the compressed chunk.
                int b1 = b[index++] & 0xFF;
                int b2 = b[index++];
                int b3 = b[index++];
                int b4 = b[index++];
                int length = b1 + (b2 << 8) + (b3 << 16) + (b4 << 24);
                // The inflater is not reset between chunks, so the chunks of one message form a
                // single zlib stream.
                inflater.setInput(b, index, length);
                index += length;

                while (true) {
                    int read;
                    try {
                        // Returns 0 once the chunk's input is used up or the stream ends, which
                        // ends the inner loop.
                        read = inflater.inflate(inflateBuffer, 0, inflateBuffer.length);
                    } catch (DataFormatException e) {
                        throw new IOException("Problem inflating data");
                    }
                    if (read != 0) {
                        baout.write(inflateBuffer, 0, read);
                    } else {
                        break;
                    }
                }
            }
            inflater.reset();
            return baout.toByteArray();
        } catch (IllegalStateException e) {
            if (inputCloseError != null) {
                logger.log(Level.WARNING, "Error when wraping in, but connection already closed", inputCloseError);
            }
            throw new IOException(e);
        } catch (IOException e) {
            if (inputCloseError != null) {
                logger.log(Level.WARNING, "Error when wraping in, but connection already closed", inputCloseError);
            }
            throw e;
        } catch (RuntimeException e) {
            if (inputCloseError != null) {
                logger.log(Level.WARNING, "Error when wraping in, but connection already closed", inputCloseError);
            }
            throw e;
        }
    }

    @Override
    public byte[] wrap(byte[] b) throws IOException {
        byte[] result=null;
        try {
            // Reset so that each message is a separate zlib stream; unwrap likewise resets before
            // each message.
            deflater.reset();
            deflater.setInput(b);
            ByteArrayOutputStream baout = new ByteArrayOutputStream();

            int read;
            while (true) {
                // Before finish, deflate returns 0 once it has taken all the input and is holding
                // it back, which ends this loop. Anything it did emit is written as a chunk
                // preceded by its length.
                read = deflater.deflate(deflateBuffer);
                if (read != 0) {
                    StreamUtils.writeInt(baout, read);
                    baout.write(deflateBuffer, 0, read);
                } else {
                    break;
                }
            }
            // finish forces out the buffered data and the stream trailer, again in chunks of at
            // most 512 bytes.
            deflater.finish();
            while (!deflater.finished()) {
                read = deflater.deflate(deflateBuffer);
                if (read != 0) {
                    StreamUtils.writeInt(baout, read);
                    baout.write(deflateBuffer, 0, read);
                } else {
                    break;
                }
            }
            deflater.reset();

            result=baout.toByteArray();
            // The key pass covers length prefixes and data alike, matching unwrap, which removes
            // it before parsing lengths.
            for(int i=0;i<result.length;i++){
                result[i]=decodeByte(result[i]);
            }
        } catch (IOException e) {
            if (outputCloseError != null) {
                logger.log(Level.WARNING, "Error when wraping in, but connection already closed", outputCloseError);
            }
            throw e;
        } catch (NullPointerException e) {
            logger.log(Level.WARNING, "Null pointer exception on connection close");
        } catch (RuntimeException e) {
            if (outputCloseError != null) {
                logger.log(Level.WARNING, "Error when wraping in, but connection already closed", outputCloseError);
            }
            throw e;
        }
        return result;
    }

    /**
     * Decode a byte using the obfuscation key.
     * 
     * @param b The byte to decode
     * @return The decoded byte
     */
    private byte encodeByte(byte b) {
        // Mixes the current slot with the next one, then rotates it left by one bit: a set top bit
        // wraps into bit 0, so 0x81 becomes 0x03.
        inKey[readIndex] = (byte) (inKey[readIndex] ^ inKey[(readIndex + 1) % inKey.length]);
        if ((inKey[readIndex] & 0x80) == 0x80) {
            inKey[readIndex] = (byte) ((inKey[readIndex] << 1) | (byte) 1);
        } else {
            inKey[readIndex] = (byte) (inKey[readIndex] << 1);
        }
        // The index then moves down one, from 0 to 7 with an 8-byte key. The input is XORed with
        // the slot at the new index, not the slot just changed.
        readIndex = (readIndex + inKey.length - 1) % (inKey.length);
        return (byte) (b ^ inKey[readIndex]);
    }

    /**
     * Encode a byte using the obfuscation key.
     * 
     * @param b The byte to encode
     * @return The encoded byte
     */
    private byte decodeByte(byte b) {
        // The same steps as encodeByte, but on outKey and writeIndex, so the two directions keep
        // separate state.
        outKey[writeIndex] = (byte) (outKey[writeIndex] ^ outKey[(writeIndex + 1) % outKey.length]);
        if ((outKey[writeIndex] & 0x80) == 0x80) {
                outKey[writeIndex] = (byte) ((outKey[writeIndex] << 1) | (byte) 1);
        } else {
                outKey[writeIndex] = (byte) (outKey[writeIndex] << 1);
        }
        writeIndex = (writeIndex + outKey.length - 1) % (outKey.length);
        return (byte) (b ^ outKey[writeIndex]);
    }

    @Override
    public void closeInput() {
        // Records where the input side was closed; ending the inflater makes later unwrap calls
        // fail.
        inputCloseError = new Exception();
        inflater.end();
    }

    @Override
    public void closeOutput() {
        outputCloseError = new Exception();
        // Ends the inflater as well as the deflater, so after closeOutput unwrap fails too.
        inflater.end();
        deflater.end();
    }

}
