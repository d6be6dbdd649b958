/*
 * Pairs a nullable user id with a nullable user name, and both are read-only properties.
 */
package com.gartebex.eventbus

class UserIdName (val userId: Long?, val userName: String?)
