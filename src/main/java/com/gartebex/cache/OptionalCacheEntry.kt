package com.gartebex.cache

class OptionalCacheEntry(
    private var name: String? = null,
    private var count: Long? = null,
    private var label: String? = null,
    private var enabled: Boolean? = null
) : b.e.a.n.b.m.a {

    override fun q(): b.e.a.n.b.m.a {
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
     * A null name is stored as an empty string. Read order must match o.
     */
    override fun l(rd: b.e.a.n.b.m.c.a) {
        name = rd.f() ?: ""
        count = rd.e()
        label = rd.f()
        enabled = rd.c()
    }

    /**
     * A null count or enabled is written as 0 or false, never as null.
     */
    override fun o(wt: b.e.a.n.b.m.c.b_2) {
        wt.f(name)
        wt.e(count ?: 0)
        wt.f(label)
        wt.c(enabled ?: false)
    }

}
