/*
 * Declares an empty class with no fields, methods or constructor parameters.
 */
package com.gartebex.eventbus

class RetryPolicy {
}
