// Stand-in for binaryprefs (com.ironz.binaryprefs), not served by the registry: an object stored in Preferences.
package com.ironz.binaryprefs.serialization.serializer.persistable;

import com.ironz.binaryprefs.serialization.serializer.persistable.io.DataInput;
import com.ironz.binaryprefs.serialization.serializer.persistable.io.DataOutput;

public interface Persistable {
    void readExternal(DataInput in);

    void writeExternal(DataOutput out);

    Persistable deepClone();
}
