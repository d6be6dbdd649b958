/*
 * Declares OrderDefaults as an empty class with no state or behaviour.
 */
package com.gartebex.domain.network

class OrderDefaults
