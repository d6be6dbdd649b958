package com.gartebex.mapping.dto

import com.google.gson.annotations.SerializedName

class PhoneRegistrationRequest(val confirmationType: String, val phone: String, val extraInfo: String? = null)

/** siteKey is set only when the server asks for reCAPTCHA. */
class PhoneRegistrationResult(val clientId: Long, val siteKey: SiteKey?, val noteText: NoteTextNetworkModel?) {
    class SiteKey(val android: String?)
}

class NoteTextNetworkModel(val text: String?)

class ConfirmationResult(val userId: Long, val secretKey: String)

class FcmTokenRequest(val token: String)

/** The body of every error answer. */
class ErrorResponse(val code: Int, val message: String)

class FirstScreenInfo(val flag: Boolean)

class ServiceParams(val paymentMethod: PaymentMethod, val requestId: String?)

/** A payment method as the requests carry it; description is the allow flag. */
class PaymentMethod(val type: String?, val id: Long?, val name: String?, @SerializedName("allow") val description: Boolean?)

class PaymentMethodDto(val type: String, val id: Long?, val name: String?, val allow: Boolean?)

/** A country the phone number can be registered in; key is its number mask. */
class Country(val name: String, val isoCode: String, val phoneCode: String, val key: String?)
