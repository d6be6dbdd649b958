/*
 * Declares an empty class with no state or methods.
 */
package com.gartebex.eventbus

class LayoutState {
}
