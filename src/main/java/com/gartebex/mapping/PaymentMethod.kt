/*
 * Models the ways a client can pay as a sealed hierarchy in which each subclass fixes the server
 * type string in its call to the base constructor, so the type itself is never parceled: the
 * CREATOR used on the way back decides it. The base writeToParcel writes allow, id and name, and
 * the private creator helper reads those three back in the same order and hands them to a
 * constructor, so a subclass taking (allow, id, name) can use creator(::Subclass) directly.
 * OtherPaymentMethod appends balance and priority and has its own CREATOR.
 */
package com.gartebex.mapping

import android.content.res.Resources
import android.os.Parcel
import android.os.Parcelable
import com.gartebex.client.istrinskoetaxi.R

/** A way to pay; type is the server's kind: "cash", "credit_card", "contractor" or "personalAccount". */
sealed class PaymentMethod(val type: String, val id: Long? = null, val name: String? = null, val allow: Boolean? = null) : Parcelable {
    abstract val iconRes: Int
    /**
     * Falls back to the server-given name, with null read as empty; the cash and personal-account
     * methods override it with a string resource.
     */
    open fun title(res: Resources): String = name.orEmpty()
    open val details: String? get() = null

    override fun describeContents() = 0

    /**
     * writeValue tags each value with its kind, so a null allow or id survives the round trip and
     * comes back as null through readValue.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeValue(allow)
        out.writeValue(id)
        out.writeString(name)
    }
}

/**
 * T is reified so arrayOfNulls can build a typed array; make is crossinline because it runs inside
 * the creator object's method rather than in the caller.
 */
private inline fun <reified T> creator(crossinline make: (Boolean?, Long?, String?) -> T) = object : Parcelable.Creator<T> {
    override fun createFromParcel(p: Parcel): T = make(p.readValue(null) as Boolean?, p.readValue(null) as Long?, p.readString())
    override fun newArray(size: Int) = arrayOfNulls<T>(size)
}

/** Cash. */
class NamedPaymentMethod(name: String? = null) : PaymentMethod("cash", name = name) {
    override val iconRes get() = R.drawable.ic_coins_36dp
    override fun title(res: Resources) = res.getString(R.string.cash)

    companion object {
        // Only the name is rebuilt; the allow and id read from the parcel are dropped, as this
        // constructor takes neither.
        @JvmField val CREATOR = creator { _, _, name -> NamedPaymentMethod(name) }
    }
}

/** A method that can top up the personal account. */
sealed class DebtPaymentMethod(type: String, id: Long?, name: String?, allow: Boolean?) : PaymentMethod(type, id, name, allow)

/** A bound bank card; name holds the masked number. */
open class CardPaymentMethod(allow: Boolean? = null, id: Long? = null, name: String? = null) :
    DebtPaymentMethod("credit_card", id, name, allow) {
    override val iconRes get() = R.drawable.ic_credit_card_36dp
    /** The card system's name and the last four digits of the masked number. */
    open val cardTitle: String get() = "Mastercard"
    /**
     * Last four characters of the masked number, e.g. "5536 **** **** 7788" gives "7788"; a name
     * shorter than four characters is returned whole.
     */
    val cardNumber: String get() = name.orEmpty().takeLast(4)
    val additionalTitle: String get() = cardTitle

    companion object {
        @JvmField val CREATOR = creator(::CardPaymentMethod)
    }
}

/** Cards told apart by the first digit of the number: 2, 4 and 6. */
class FirstCardPaymentMethod(allow: Boolean? = null, id: Long? = null, name: String? = null) : CardPaymentMethod(allow, id, name) {
    override val cardTitle get() = "Mir"
    companion object {
        @JvmField val CREATOR = creator(::FirstCardPaymentMethod)
    }
}

class SecondCardPaymentMethod(allow: Boolean? = null, id: Long? = null, name: String? = null) : CardPaymentMethod(allow, id, name) {
    override val cardTitle get() = "Visa"
    companion object {
        @JvmField val CREATOR = creator(::SecondCardPaymentMethod)
    }
}

class AltCardPaymentMethod(allow: Boolean? = null, id: Long? = null, name: String? = null) : CardPaymentMethod(allow, id, name) {
    override val cardTitle get() = "Maestro"
    companion object {
        @JvmField val CREATOR = creator(::AltCardPaymentMethod)
    }
}

/** Paid by a contractor (counteragent). */
class ResourcePaymentMethod(allow: Boolean? = null, id: Long? = null, name: String? = null) :
    PaymentMethod("contractor", id, name, allow) {
    override val iconRes get() = R.drawable.ic_counteragent
    fun additionalInfo(): String = ""

    companion object {
        @JvmField val CREATOR = creator(::ResourcePaymentMethod)
    }
}

/** The personal account; a negative balance is a debt. */
class OtherPaymentMethod(var balance: Float = 0f, val priority: Int = 0, id: Long? = null, name: String? = null) :
    PaymentMethod("personalAccount", id, name) {
    override val iconRes get() = R.drawable.ic_credit_card_36dp
    override fun title(res: Resources) = res.getString(R.string.personal_account)
    fun description(res: Resources): String = res.getString(R.string.dialog_alert_in_debt_info)
    fun balanceTitle(res: Resources): String = res.getString(R.string.dialog_alert_in_debt_title)

    /**
     * super runs first so the three base fields precede balance and priority; CREATOR below must
     * read in exactly this order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeFloat(balance)
        out.writeInt(priority)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<OtherPaymentMethod> {
            override fun createFromParcel(p: Parcel): OtherPaymentMethod {
                // Reads and discards the allow slot, which this class never sets, to reach id and
                // name before the two extra fields.
                p.readValue(null); val id = p.readValue(null) as Long?; val name = p.readString()
                return OtherPaymentMethod(p.readFloat(), p.readInt(), id, name)
            }
            override fun newArray(size: Int) = arrayOfNulls<OtherPaymentMethod>(size)
        }
    }
}
