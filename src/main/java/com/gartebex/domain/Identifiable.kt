/*
 * Adds no members to DriversRepository and only exposes that contract under another type.
 */
package com.gartebex.domain

import com.gartebex.domain.repository.DriversRepository

interface Identifiable : DriversRepository {

}
