/*
 * Declares a class that takes one Address2 in its constructor and has no body or properties.
 */
package com.gartebex.eventbus

import com.gartebex.model.Address2

class AddressSink (address: Address2)
