package com.gartebex.cache

class CacheEntry(
    private var url: String?,
    private var version: Int,
    private var key: String?,
    private var path: String?,
    private var etag: String?
) : b.e.a.n.b.m.a {

    /**
     * Leaves version at -1 and every string null until l fills them.
     */
    constructor() : this(null, -1, null, null, null)

    fun getUrl() = key
    fun getEtag() = etag
    fun getVersion() = version
    fun getKey() = url
    fun getPath() = path

    /**
     * Reads fields in the order o writes them: url, version, key, path, etag.
     */
    override fun l(rd: b.e.a.n.b.m.c.a) {
        url = rd.f()
        version = rd.d()
        key = rd.f()
        path = rd.f()
        etag = rd.f()
    }

    override fun o(wt: b.e.a.n.b.m.c.b_2) {
        wt.f(url)
        wt.d(version)
        wt.f(key)
        wt.f(path)
        wt.f(etag)
    }

    /**
     * Returns a new entry holding the same field values.
     */
    override fun q(): b.e.a.n.b.m.a {
        return CacheEntry(this.url, this.version, this.key, this.path, this.etag)
    }
}
