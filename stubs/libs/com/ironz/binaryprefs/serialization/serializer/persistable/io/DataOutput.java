// Stand-in for binaryprefs (com.ironz.binaryprefs), not served by the registry: writes a Persistable's fields.
package com.ironz.binaryprefs.serialization.serializer.persistable.io;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Only strings, ints, longs and booleans can be written here, whereas the library's DataOutput
 * also writes floats, doubles and other primitives.
 */
public class DataOutput {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);

    public void writeString(String value) {
        writeBoolean(value != null);
        try { if (value != null) out.writeUTF(value); } catch (IOException e) { throw new IllegalStateException(e); }
    }

    public void writeInt(int value) {
        try { out.writeInt(value); } catch (IOException e) { throw new IllegalStateException(e); }
    }

    public void writeLong(long value) {
        try { out.writeLong(value); } catch (IOException e) { throw new IllegalStateException(e); }
    }

    public void writeBoolean(boolean value) {
        try { out.writeBoolean(value); } catch (IOException e) { throw new IllegalStateException(e); }
    }

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }
}
