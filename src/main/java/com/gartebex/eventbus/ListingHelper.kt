/*
 * Declares an empty class with no members or behaviour.
 */
package com.gartebex.eventbus

class ListingHelper {
}
