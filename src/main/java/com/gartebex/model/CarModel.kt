/*
 * Pairs a brand name with a model name; both are fixed at construction.
 */
package com.gartebex.model

class CarModel(val brand: String, val model: String)
