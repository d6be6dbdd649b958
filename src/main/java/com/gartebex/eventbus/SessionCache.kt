/*
 * Declares an empty class that has no properties and no behaviour.
 */
package com.gartebex.eventbus

class SessionCache {
}
