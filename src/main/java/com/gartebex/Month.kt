/*
 * Gives each month constant two string resources: the plain name and the name with an ending. The
 * UNDEFINE constant uses the same resource for both, so callers get a fallback when no month is
 * found.
 */
package com.gartebex

import com.gartebex.client.istrinskoetaxi.R

enum class Month(val monthStringResource: Int, val monthStringResourceWithEnding: Int) {
  JANUARY(R.string.month_january, R.string.month_of_january),
  FEBRUARY(R.string.month_february, R.string.month_of_february),
  MARCH(R.string.month_march, R.string.month_of_march),
  APRIL(R.string.month_april, R.string.month_of_april),
  MAY(R.string.month_may, R.string.month_of_may),
  JUNE(R.string.month_june, R.string.month_of_june),
  JULY(R.string.month_jule, R.string.month_of_jule),
  AUGUST(R.string.month_august, R.string.month_of_august),
  SEPTEMBER(R.string.month_september, R.string.month_of_september),
  OCTOBER(R.string.month_october, R.string.month_of_october),
  NOVEMBER(R.string.month_november, R.string.month_of_november),
  DECEMBER(R.string.month_december, R.string.month_of_december),
  UNDEFINE(R.string.month_undefine, R.string.month_undefine);

  companion object {
    /**
     * Only characters at indexes 5 and 6 matter. For a ten-character input, 7 characters are kept
     * and then the first 5 are dropped, so "....-11-.." yields NOVEMBER. Any other pair gives
     * UNDEFINE. An input shorter than 7 characters makes removeRange throw
     * IndexOutOfBoundsException.
     */
    fun fromCompletionDate(completionDate: String): Month {
      // Keeps the first 7 characters, then drops the first 5, leaving the month digits
      return when (completionDate.removeRange(7, completionDate.length).removeRange(0, 5)) {
        "01" -> JANUARY
        "02" -> FEBRUARY
        "03" -> MARCH
        "04" -> APRIL
        "05" -> MAY
        "06" -> JUNE
        "07" -> JULY
        "08" -> AUGUST
        "09" -> SEPTEMBER
        "10" -> OCTOBER
        "11" -> NOVEMBER
        "12" -> DECEMBER
        else -> UNDEFINE
      }
    }
  }
}
