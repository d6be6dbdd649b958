/*
 * Cache record of url, version, key, path and etag that binaryprefs stores through its Persistable
 * interface. writeExternal and readExternal stream the fields in one fixed order, and deepClone
 * copies the values into a new entry.
 */
package com.gartebex.cache

class CacheEntry(
    internal var url: String?,
    internal var version: Int,
    internal var key: String?,
    internal var path: String?,
    internal var etag: String?
) : com.ironz.binaryprefs.serialization.serializer.persistable.Persistable {

    /**
     * Leaves version at -1 and every string null until readExternal fills them.
     */
    constructor() : this(null, -1, null, null, null)

    fun getUrl() = url
    fun getEtag() = etag
    fun getVersion() = version
    fun getKey() = key
    fun getPath() = path

    /**
     * Reads fields in the order writeExternal writes them: url, version, key, path, etag.
     */
    override fun readExternal(rd: com.ironz.binaryprefs.serialization.serializer.persistable.io.DataInput) {
        url = rd.readString()
        version = rd.readInt()
        key = rd.readString()
        path = rd.readString()
        etag = rd.readString()
    }

    /**
     * Any change to this order, or any added field, must be made in readExternal too, or stored
     * entries are read back into the wrong fields.
     */
    override fun writeExternal(wt: com.ironz.binaryprefs.serialization.serializer.persistable.io.DataOutput) {
        wt.writeString(url)
        wt.writeInt(version)
        wt.writeString(key)
        wt.writeString(path)
        wt.writeString(etag)
    }

    override fun deepClone(): com.ironz.binaryprefs.serialization.serializer.persistable.Persistable {
        return CacheEntry(this.url, this.version, this.key, this.path, this.etag)
    }
}
