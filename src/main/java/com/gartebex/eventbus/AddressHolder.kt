/*
 * Declares a class built from one Address2, and the parameter is not kept as a property because it
 * lacks val.
 */
package com.gartebex.eventbus

import com.gartebex.model.Address2

class AddressHolder (address: Address2)
