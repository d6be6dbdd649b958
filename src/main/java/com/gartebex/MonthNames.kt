/*
 * Holds the twelve month names with endings, in calendar order and with no undefined entry.
 */
package com.gartebex

import com.gartebex.client.istrinskoetaxi.R

object MonthNames {
  /**
   * Index i holds month i + 1, so index 0 is January and index 11 is December.
   */
  val monthResources = listOf(
    R.string.month_of_january,
    R.string.month_of_february,
    R.string.month_of_march,
    R.string.month_of_april,
    R.string.month_of_may,
    R.string.month_of_june,
    R.string.month_of_jule,
    R.string.month_of_august,
    R.string.month_of_september,
    R.string.month_of_october,
    R.string.month_of_november,
    R.string.month_of_december
  )
}
