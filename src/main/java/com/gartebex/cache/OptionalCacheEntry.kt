/*
 * Cache record with four nullable fields that binaryprefs stores through Persistable.
 * writeExternal writes a null count as 0 and a null enabled as false, so after a round trip those
 * two nulls come back as 0 and false.
 */
package com.gartebex.cache

class OptionalCacheEntry(
    private var name: String? = null,
    private var count: Long? = null,
    private var label: String? = null,
    private var enabled: Boolean? = null
) : com.ironz.binaryprefs.serialization.serializer.persistable.Persistable {

    override fun deepClone(): com.ironz.binaryprefs.serialization.serializer.persistable.Persistable {
        return OptionalCacheEntry(this.name, this.count, this.label, this.enabled)
    }

    fun getEnabled(): Boolean? {
        return enabled
    }

    fun getCount(): Long? {
        return count
    }

    fun getName(): String? {
        return name
    }

    fun getLabel(): String? {
        return label
    }

    /**
     * A null name is stored as an empty string. Read order must match writeExternal.
     */
    override fun readExternal(rd: com.ironz.binaryprefs.serialization.serializer.persistable.io.DataInput) {
        name = rd.readString() ?: ""
        count = rd.readLong()
        label = rd.readString()
        enabled = rd.readBoolean()
    }

    override fun writeExternal(wt: com.ironz.binaryprefs.serialization.serializer.persistable.io.DataOutput) {
        wt.writeString(name)
        // Example: a null count is written as 0L, and readExternal then sets count to 0 rather
        // than null.
        wt.writeLong(count ?: 0)
        wt.writeString(label)
        wt.writeBoolean(enabled ?: false)
    }

}
