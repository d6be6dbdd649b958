/*
 * Contact's names and phone; id and middleName are parameters only, not stored.
 */
package com.gartebex.model

class ContactInfo(
    id: Long,
    val firstName: String,
    middleName: String?,
    val lastName: String,
    val phone: String
)
