package com.gartebex.di.core

/**
 * A class with no members, so constructing it has no effect.
 */
class StorageModule
