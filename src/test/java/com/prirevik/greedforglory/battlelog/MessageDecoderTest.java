/*
 * Exercises MessageDecoder in both directions for every wire name it knows. The first test reads
 * its private static idsByName map by reflection. For each name it decodes an empty body, then
 * round-trips an instance filled by fill in each GruntVersion, and finally checks that format byte
 * 44 is refused. body frames a name plus optional bytes the way the decoder expects them. decode
 * and write are the two directions, each working on one SizePrefixedOutputStream buffer. fill and
 * value walk the public fields recursively, using the counter next so that every generated value
 * differs from its default and from the others.
 */
package com.prirevik.greedforglory.battlelog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.grunt.io.GruntVersion;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class MessageDecoderTest {
    /**
     * Shared by every value call in a test. It starts at 1, so no generated number equals a zero
     * default.
     */
    private int next = 1;

    @Test
    public void everyMessageReadsBackInBothFormats() throws Exception {
        // The field is static, so it is read below with a null receiver.
        Field ids = MessageDecoder.class.getDeclaredField("idsByName");
        ids.setAccessible(true);
        Map<?, ?> names = (Map<?, ?>) ids.get(null);
        // Pins the number of known names, so adding or dropping a message fails the test until
        // this count changes with it.
        assertEquals(146, names.size());
        for (Object name : names.keySet()) {
            String wireName = (String) name;
            // An empty body decodes to the defaults, in the legacy format.
            GruntMessage empty = decode(body(wireName));
            // A default instance set to V1, to compare its bytes with the decoded empty body.
            GruntMessage fresh = empty.getClass().getConstructor().newInstance();
            fresh.setVersion(GruntVersion.V1);
            assertEquals(wireName, GruntVersion.V1, empty.getVersion());
            // Equal bytes show that an empty body leaves every field at its default.
            assertArrayEquals(wireName, write(fresh), write(empty));
            for (GruntVersion version : GruntVersion.values()) {
                GruntMessage message = empty.getClass().getConstructor().newInstance();
                fill(message, 0);
                message.setVersion(version);
                // Each field gets a different non-default value, so a field lost or swapped
                // between versions changes the bytes written again from the decoded copy.
                byte[] bytes = write(message);
                GruntMessage back = decode(bytes);
                assertEquals(wireName, message.getClass(), back.getClass());
                assertEquals(wireName, version, back.getVersion());
                assertArrayEquals(wireName + " " + version, bytes, write(back));
            }
            try {
                // A RuntimeException is the only expected outcome. An IOException is not caught
                // and fails the test as an error.
                decode(body(wireName, 44));
                fail(wireName + " took format byte 44");
            } catch (RuntimeException expected) {
            }
        }
    }

    @Test
    public void unknownNameDecodesToNull() throws IOException {
        // An unknown name followed by a format byte must give null rather than throw.
        assertNull(MessageDecoder.getInstance().decode(new MarkableInputStream(body("Revenge2", 43))));
    }

    @Test
    public void battleLogsReadsOnPastItsBlocks() throws IOException {
        BattleLogs logs = new BattleLogs();
        BattleRecord attack = new BattleRecord();
        attack.id = 3L;
        logs.attackLog.battles.add(attack);
        BattleRecord defense = new BattleRecord();
        defense.id = 4L;
        logs.defenseLog.battles.add(defense);
        logs.userID = 5L;
        // The three parts hold the distinct ids 3, 4 and 5. A reader that stopped short of, or
        // misaligned on, a block would return a wrong or missing defense id or userID.
        BattleLogs back = (BattleLogs) decode(write(logs));
        assertEquals(Long.valueOf(4L), back.defenseLog.battles.get(0).id);
        assertEquals(Long.valueOf(5L), back.userID);
    }

    private static byte[] body(String wireName, int... bytes) throws IOException {
        SizePrefixedOutputStream out = new SizePrefixedOutputStream();
        StreamUtils.writeString(out, wireName);
        for (int b : bytes) {
            // OutputStream.write keeps only the low eight bits of each int.
            out.write(b);
        }
        return out.toByteArray();
    }

    private static GruntMessage decode(byte[] bytes) throws IOException {
        return (GruntMessage) MessageDecoder.getInstance().decode(new MarkableInputStream(bytes));
    }

    private static byte[] write(GruntMessage message) throws IOException {
        SizePrefixedOutputStream out = new SizePrefixedOutputStream();
        message.write(out);
        return out.toByteArray();
    }

    /** Gives every public field a value of its own, unlike its default, nested objects to a few levels. */
    private void fill(Object target, int depth) throws Exception {
        // getFields returns public fields only, inherited ones included.
        for (Field field : target.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            Object value = value(field.getType(), field.getGenericType(), field.get(target), depth);
            // Final fields are not reassigned. A final collection or map is still filled, because
            // value clears and adds into the current object it is handed.
            if (value != null && !Modifier.isFinal(field.getModifiers())) {
                field.set(target, value);
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object value(Class<?> type, Type generic, Object current, int depth) throws Exception {
        // A number is taken even for types that end in null, so the sequence can skip.
        int n = next++;
        if (type == Integer.class || type == int.class) {
            return n;
        } else if (type == Long.class || type == long.class) {
            // For n = 2 this gives 2^34 + 2 = 17179869186. The bits above 32 are set, so a writer
            // that truncated to int would not read back equal.
            return ((long) n << 33) + n;
        } else if (type == Float.class || type == float.class) {
            // The fractional half shows any writer that rounds floats to integers.
            return n + 0.5f;
        } else if (type == Boolean.class || type == boolean.class) {
            return true;
        } else if (type == String.class) {
            return "s" + n;
        } else if (type == Date.class) {
            // n seconds after the epoch. The long literal keeps n * 1000 from overflowing int.
            return new Date(n * 1000L);
        } else if (type.isEnum()) {
            Object[] constants = type.getEnumConstants();
            // Skips the first constant when there are several. With four constants and n = 7 the
            // index is 1 + 7 % 3 = 2. A single constant is returned as is.
            return constants[constants.length == 1 ? 0 : 1 + n % (constants.length - 1)];
        } else if (GruntMessage.class.isAssignableFrom(type)) {
            Object nested = type.getConstructor().newInstance();
            // Stops recursion for messages that nest their own type. Deeper nested messages stay
            // at their defaults.
            if (depth < 4) {
                fill(nested, depth + 1);
            }
            return nested;
        }
        Type[] args = generic instanceof ParameterizedType ? ((ParameterizedType) generic).getActualTypeArguments() : null;
        // Raw types, too deep a nesting, or a last type argument that is not a plain class (a
        // wildcard or another parameterized type) leave the field untouched.
        if (depth > 3 || args == null || !(args[args.length - 1] instanceof Class)) {
            return null;
        } else if (Collection.class.isAssignableFrom(type)) {
            // Two elements, so a list written by columns shows a mix-up between them.
            Collection list = current != null ? (Collection) current : new ArrayList();
            // The current instance is reused so that final fields also get filled.
            list.clear();
            list.add(value((Class<?>) args[0], args[0], null, depth + 1));
            list.add(value((Class<?>) args[0], args[0], null, depth + 1));
            return list;
        } else if (Map.class.isAssignableFrom(type)) {
            // One entry, as a map read back may iterate its keys in another order.
            Map map = current != null ? (Map) current : new HashMap();
            map.clear();
            map.put(value((Class<?>) args[0], args[0], null, depth + 1), value((Class<?>) args[1], args[1], null, depth + 1));
            return map;
        }
        return null;
    }
}
