/*
 * Orders language entries alphabetically by display name, using natural string order.
 */
package com.gartebex.ui.main.settings

import com.gartebex.model.AcronymEntry

class LanguageNameComparator : Comparator<AcronymEntry> {
    override fun compare(first: AcronymEntry, second: AcronymEntry): Int {
        return  compareValues(first.displayName,second.displayName)
    }
}
