/*
 * Declares an empty public class with no fields or methods.
 */
package com.gartebex.map.base;

public class MapBase {}
