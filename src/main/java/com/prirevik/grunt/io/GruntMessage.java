package com.prirevik.grunt.io;

import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;
import com.prirevik.net.client.Message;
import com.prirevik.net.client.MessageListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of every wire message: the wire name, then the body in the format of its version.<br>
 * A request may carry handlers for the replies it expects, one per reply class.
 */
public abstract class GruntMessage implements Message {
    private final String name;
    private GruntVersion version = GruntVersion.V2;
    private final Map<Class<?>, MessageListener<?>> handlers = new LinkedHashMap<Class<?>, MessageListener<?>>();

    protected GruntMessage(String name) {
        this.name = name;
    }

    /**
     * The decoder has read the name already; the subclass reads the body, so nothing is read here.
     */
    protected GruntMessage(String name, MarkableInputStream in) throws IOException {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public GruntVersion getVersion() {
        return version;
    }

    public void setVersion(GruntVersion version) {
        this.version = version;
    }

    /**
     * Reads the tag byte in front of a field.
     */
    protected FieldAction readFieldAction(int tag, InputStream in) throws IOException {
        int read = in.read();
        if (read == tag) {
            return FieldAction.READ;
        }
        return read == 0 ? FieldAction.SKIP : FieldAction.RETURN;
    }

    /**
     * Writes the fields in the current format, each tagged with 16.
     */
    public abstract void writeFields(SizePrefixedOutputStream out) throws IOException;

    /**
     * Writes the fields in the legacy format, each after an int 42.
     */
    public abstract void writeLegacyFields(SizePrefixedOutputStream out) throws IOException;

    /**
     * Writes the whole message: the name, then the body in the format of its version.
     */
    public void write(SizePrefixedOutputStream out) throws IOException {
        StreamUtils.writeString(out, name);
        if (version == GruntVersion.V1) {
            writeLegacyFields(out);
        } else {
            out.write(43);
            writeFields(out);
        }
    }

    public <M extends Message> void addHandler(Class<M> type, MessageListener<M> handler) {
        handlers.put(type, handler);
    }

    @SuppressWarnings("unchecked")
    public <M extends Message> MessageListener<M> getHandler(Class<M> type) {
        return (MessageListener<M>) handlers.get(type);
    }

    /**
     * True when a reply to this message is awaited by a handler of its own.
     */
    public boolean hasHandlers() {
        return !handlers.isEmpty();
    }
}
