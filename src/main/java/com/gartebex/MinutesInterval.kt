/*
 * Lists fixed minute intervals, each holding its length in minutes as type.
 */
package com.gartebex

enum class MinutesInterval(val type: Int) {
  FIVE_MINUTES(5),
  TEN_MINUTES(10),
  FIFTEEN_MINUTES(15),
  TWENTY_FIVE_MINUTES(25),
  FIFTY_MINUTES(50)
}
