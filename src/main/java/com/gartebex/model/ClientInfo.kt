/*
 * Mutable client profile fields, each nullable and defaulting to null.
 */
package com.gartebex.model

import android.net.Uri

data class ClientInfo(var name: String? = null, var gender: Int? = null, var birthDate: String? = null, var photoPath: Uri? = null, var email: String? = null)
