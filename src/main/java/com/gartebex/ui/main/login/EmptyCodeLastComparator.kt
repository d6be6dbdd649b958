/*
 * Puts countries with a non-empty ISO code first, because false sorts before true; all other pairs
 * compare equal.
 */
package com.gartebex.ui.main.login

import com.gartebex.mapping.model.Country
import java.util.Comparator

class EmptyCodeLastComparator : Comparator<Country> {
    override fun compare(o1: Country, o2: Country): Int {
        return compareValues(o1.isoCode == "", o2.isoCode == "")
    }
}
