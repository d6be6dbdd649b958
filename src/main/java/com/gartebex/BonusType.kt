/*
 * Pairs bonus constants with their string forms. findByLpType returns the constant whose lpType
 * matches and throws NoSuchElementException when none does.
 */
package com.gartebex

enum class BonusType (val lpType: String) {
  NONE("none"),
  BASIC("basic-bonus"),
  VIP("ext-bonus-referral-vip"),
  UNREGISTERED("unregistered"),
  UNDEFINE("undefine");

  companion object {
    fun findByLpType(findLpType: String): BonusType {
      return values().first { it.lpType == findLpType }
    }
  }
}
