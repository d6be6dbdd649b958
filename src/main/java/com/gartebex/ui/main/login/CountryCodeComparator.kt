/*
 * Orders countries by ISO code in natural string order, so an empty code sorts before any
 * non-empty one.
 */
package com.gartebex.ui.main.login

import com.gartebex.mapping.model.Country
import java.util.Comparator

class CountryCodeComparator : Comparator<Country> {
    override fun compare(o1: Country, o2: Country): Int {
        return compareValues(o1.isoCode, o2.isoCode)
    }
}
