/*
 * Levels that tag address components, from country down to house and aliases.
 */
package com.gartebex.model

enum class AddressLevel {
    COUNTRY, LEVEL_1, LEVEL_2, LEVEL_3, LEVEL_4, LEVEL_5, LEVEL_6,
    STREET, HOUSE_NUMBER, ALIAS, MY_ADDRESS_ALIAS;

    companion object
}
