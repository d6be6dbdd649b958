/*
 * Tariff with options and a minimum cost; icon, description, costChangeStep, hint and
 * showEstimation may be null.
 */
package com.gartebex.model

import java.math.BigDecimal

data class Tariff(val id: Long, val name: String, val icon: String?, val description: String?,
                  val options: List<OrderOption>, val minCost: BigDecimal,
                  val costChangeAllowed: Boolean, val costChangeStep: BigDecimal?,
                  val hint: String?, val showEstimation: Boolean?)
