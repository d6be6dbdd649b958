// Stand-in for binaryprefs (com.ironz.binaryprefs), not served by the registry: reads back a Persistable's fields.
package com.ironz.binaryprefs.serialization.serializer.persistable.io;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Only strings, ints, longs and booleans can be read here, whereas the library's DataInput also
 * reads floats, doubles and other primitives.
 */
public class DataInput {
    private final DataInputStream in;

    public DataInput(byte[] bytes) {
        in = new DataInputStream(new ByteArrayInputStream(bytes));
    }

    public String readString() {
        try { return in.readBoolean() ? in.readUTF() : null; } catch (IOException e) { throw new IllegalStateException(e); }
    }

    public int readInt() {
        try { return in.readInt(); } catch (IOException e) { throw new IllegalStateException(e); }
    }

    public long readLong() {
        try { return in.readLong(); } catch (IOException e) { throw new IllegalStateException(e); }
    }

    public boolean readBoolean() {
        try { return in.readBoolean(); } catch (IOException e) { throw new IllegalStateException(e); }
    }
}
