/*
 * Declares an empty class whose instances differ only by identity.
 */
package com.gartebex.eventbus

class ScreenState {
}
