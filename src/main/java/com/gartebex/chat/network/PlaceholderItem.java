/*
 * Declares an empty public class with no fields, constructors or methods of its own.
 */
package com.gartebex.chat.network;

public class PlaceholderItem {
}
