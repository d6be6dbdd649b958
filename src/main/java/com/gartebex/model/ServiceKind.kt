/*
 * A service kind with an optional rule, position, tariffs, label and description.
 */
package com.gartebex.model

class ServiceKind(val kind: String, val enabled: String?, val rule: OrderFormParams?, val position: Point2?,
                  val options: List<Tariff>?, val label: String?, val description: String?)
