/*
 * Declares an empty class that holds no fields and defines no methods.
 */
package com.gartebex.eventbus

class NavigationState {
}
