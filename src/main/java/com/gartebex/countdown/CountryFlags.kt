/*
 * Maps short lowercase codes to flag drawable resource ids through a table filled once, when the
 * object is first used. Callers pass a code and get the id back, or null when the code has no
 * entry.
 */
package com.gartebex.countdown

import androidx.collection.ArrayMap

import com.gartebex.client.istrinskoetaxi.R

object CountryFlags {

    /**
     * Keys are stored in lowercase and the lookup is exact, so "CZ" finds nothing while "cz" does.
     */
    private val flagsByCode: ArrayMap<String, Int> = ArrayMap()

    fun getFlagResource(acronym: String) =
            flagsByCode[acronym]

    init {
        flagsByCode["cz"] = R.drawable.flag_cz
        flagsByCode["cy"] = R.drawable.ic_cy
        flagsByCode["ca"] = R.drawable.flag_ca
        flagsByCode["ae"] = R.drawable.flag_ae
        flagsByCode["ru"] = R.drawable.flag_ru
        flagsByCode["ua"] = R.drawable.flag_ua
        flagsByCode["by"] = R.drawable.flag_by
        flagsByCode["be"] = R.drawable.flag_be
        // "kz" and "kk" share one drawable, so either key yields the same id.
        val kzFlag = R.drawable.flag_kz
        flagsByCode["kz"] = kzFlag
        flagsByCode["kk"] = kzFlag
        flagsByCode["us"] = R.drawable.flag_us
        // "en" maps to the gb drawable, not to the us one above.
        flagsByCode["en"] = R.drawable.flag_gb
        flagsByCode["tr"] = R.drawable.flag_tr
        flagsByCode["az"] = R.drawable.flag_az
        flagsByCode["uz"] = R.drawable.flag_uz
        flagsByCode["md"] = R.drawable.flag_md
        flagsByCode["am"] = R.drawable.flag_am
        flagsByCode["iq"] = R.drawable.flag_iq
        // "ge" and "ka" likewise share one drawable.
        val geFlag = R.drawable.flag_ge
        flagsByCode["ge"] = geFlag
        flagsByCode["ka"] = geFlag
        flagsByCode["ro"] = R.drawable.flag_ro
        flagsByCode["bg"] = R.drawable.flag_bg
        flagsByCode["ee"] = R.drawable.flag_ee
        flagsByCode["de"] = R.drawable.flag_de
        flagsByCode["kg"] = R.drawable.flag_kg
        flagsByCode["lt"] = R.drawable.flag_lt
        flagsByCode["lv"] = R.drawable.flag_lv
        flagsByCode["my"] = R.drawable.flag_my
        flagsByCode["pl"] = R.drawable.flag_pl
        flagsByCode["tj"] = R.drawable.flag_tj
    }
}
