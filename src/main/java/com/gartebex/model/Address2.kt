/*
 * Parcelable address made of a formatted line and a list of components, each tagged with an
 * AddressLevel, from which it derives display strings. Every lookup goes through findComponent,
 * which tries levels in a priority order the caller gives. The resolve helpers, displayName and
 * getTitleAndSubtitle build on those lookups and fall back to formattedName when nothing matches.
 * addAlias and removeAliases change the same mutable list in place, so later derived strings
 * reflect those calls.
 */
package com.gartebex.model

import android.os.Parcel
import android.os.Parcelable
import timber.log.Timber

class Address2(
    val formattedName: String,
    val components: MutableList<AddressComponent>?,
    val types: AddressType?,
    var position: Point2?

) : Parcelable {

    /**
     * Reads in writeToParcel's order: the name, then an int flag for each nullable field, where 0
     * means null; components also carry a size after the flag.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        if (source.readInt() == 0) null else MutableList(source.readInt()) {
            AddressComponent.CREATOR.createFromParcel(source)
        },
        if (source.readInt() == 0) null else AddressType.CREATOR.createFromParcel(source),
        if (source.readInt() == 0) null else Point2.CREATOR.createFromParcel(source)
    )


    // Returns the first component matching the earliest level in the given order
    private fun findComponent(vararg levels: AddressLevel) =
        levels.asSequence().mapNotNull { level -> components?.find { it.addressLevel == level } }
            .firstOrNull()

    /**
     * Returns the LEVEL_4 name only when LEVEL_5 and LEVEL_4 both exist with different names.
     * Without LEVEL_5, the settlement is LEVEL_4's own name, so the first branch gives
     * formattedName.
     */
    private fun resolveShortName() = when {
        resolveSettlement() == findComponent(AddressLevel.LEVEL_4)?.name -> formattedName
        else -> findComponent(AddressLevel.LEVEL_4)?.name ?: formattedName
    }

    /**
     * Priority is LEVEL_6, then LEVEL_5, then LEVEL_4. Example: components LEVEL_4 "B" and LEVEL_5
     * "C" give "C", whatever their order in the list; with no LEVEL_6 this matches
     * resolveSettlement.
     */
    private fun resolveLocality(): String {
        val res: AddressComponent? = findComponent(
            AddressLevel.LEVEL_6, AddressLevel.LEVEL_5,
            AddressLevel.LEVEL_4
        )
        return res?.name ?: formattedName
    }

    private fun resolveSettlement(): String {
        val res: AddressComponent? = findComponent(AddressLevel.LEVEL_5, AddressLevel.LEVEL_4)
        return res?.name ?: formattedName
    }

    /**
     * Adds a MY_ADDRESS_ALIAS entry, not ALIAS. It does nothing when components is null, and
     * repeated calls add duplicates that removeAliases clears together.
     */
    fun addAlias(aliasName: String) {
        components?.add(
            AddressComponent(
                aliasName,
                AddressLevel.MY_ADDRESS_ALIAS
            )
        )
    }

    fun getAliasComponent(): AddressComponent? = findComponent(AddressLevel.ALIAS)

    /**
     * Most specific level first, from LEVEL_6 down to LEVEL_1; COUNTRY is not included.
     */
    val administrativeComponent: AddressComponent? get() =
        findComponent(
            AddressLevel.LEVEL_6, AddressLevel.LEVEL_5,
            AddressLevel.LEVEL_4, AddressLevel.LEVEL_3, AddressLevel.LEVEL_2, AddressLevel.LEVEL_1
        )

    /**
     * Joins the parts found with ", ": administrative "D", street "Main" and house "5" give "D,
     * Main, 5".
     */
    val fullAddress: String get() {
        val builder = StringBuilder()
        val admin = administrativeComponent
        admin?.let { builder.append(it.name) }

        val street = getStreetComponent()
        street?.let { builder.append(", ").append(it.name) }

        val house = getHouseNumberComponent()
        house?.let { builder.append(", ").append(it.name) }

        return builder.toString()
    }

    /**
     * Priority: ALIAS name, then street and number joined by a space, then street alone, then the
     * most specific administrative level including COUNTRY. A house number with no street falls
     * through to the administrative lookup.
     */
    val displayName: String get() {
        if (components == null) return formattedName

        getAliasComponent()?.let { alias ->
            return alias.name
        }

        val streetName = getStreetComponent()?.name
        val streetNumber = getHouseNumberComponent()?.name

        if (streetName != null && streetNumber != null) {
            return "$streetName $streetNumber"
        }

        if (streetName != null && streetNumber == null) {
            return streetName
        }

        val administrative = findComponent(
            AddressLevel.LEVEL_6, AddressLevel.LEVEL_5,
            AddressLevel.LEVEL_4, AddressLevel.LEVEL_3, AddressLevel.LEVEL_2, AddressLevel.LEVEL_1,
            AddressLevel.COUNTRY
        )
        administrative?.let { return it.name }

        Timber.e("Parsing address error ($formattedName). Components list didn't contains any administrative level.")

        return formattedName
    }

    /**
     * Returns at the first case that applies: MY_ADDRESS_ALIAS, then ALIAS, then street and house,
     * then localities.
     */
    fun getTitleAndSubtitle(): Pair<String, String> {
        val title = findComponent(AddressLevel.MY_ADDRESS_ALIAS)?.name
        if (title != null) {
            val remainder = displayName
            return Pair(title, remainder)
        }

        getAliasComponent()?.let { alias ->
            val locality = if (getStreetAndHouse().isNotEmpty()) {
                getStreetAndHouse()
            } else {
                resolveLocality()
            }

            return Pair(alias.name, locality)
        }

        if (getStreetAndHouse().isNotEmpty()) {
            return Pair(getStreetAndHouse(), resolveLocality())
        }

        if (resolveLocality().isNotEmpty()) {
            // Example: with only LEVEL_5 "C" and LEVEL_4 "B", locality and settlement are both
            // "C", so the subtitle is resolveShortName, here "B", giving ("C", "B"). Adding
            // LEVEL_6 "D" gives ("D", "C").
            val settlement = if (resolveSettlement() == resolveLocality()) resolveShortName()
            else resolveSettlement()

            return Pair(resolveLocality(), settlement)
        }

        if (resolveSettlement().isNotEmpty()) {
            return Pair(resolveSettlement(), resolveShortName())
        }

        Timber.e("Parsing address error ($formattedName). Components list didn't contains any administrative level.")

        return Pair(formattedName, "")
    }

    /** First and second of [getTitleAndSubtitle]. */
    val title: String get() = getTitleAndSubtitle().first
    /**
     * Each property calls getTitleAndSubtitle separately, so reading both runs the lookups twice.
     */
    val subtitle: String get() = getTitleAndSubtitle().second

    /** The components (null when the place has none), read by the saved-address screens. */
    val addressInfo: List<AddressComponent>? get() = components
    val addressDetails: List<AddressComponent>? get() = components
    val coordinates: Point2? get() = position

    fun getShortAddressString(): String = subtitle

    fun getHouseNumberComponent(): AddressComponent? =
        findComponent(AddressLevel.HOUSE_NUMBER)

    fun getStreetComponent(): AddressComponent? =
        findComponent(AddressLevel.STREET)

    /**
     * Street "Main" with house "5" gives "Main, 5"; a house with no street gives ", 5", which
     * getTitleAndSubtitle treats as non-empty.
     */
    fun getStreetAndHouse(): String {
        val builder = StringBuilder()
        val streetComponent = getStreetComponent()
        streetComponent?.let { builder.append(it.name) }

        val houseNumberComponent = getHouseNumberComponent()
        houseNumberComponent?.let { builder.append(", ").append(it.name) }
        return builder.toString()
    }

    fun removeAliases() {
        components?.removeAll { it.addressLevel == AddressLevel.MY_ADDRESS_ALIAS }
    }

    /**
     * Each nullable field gets a flag int, 1 for present or 0 for null, before its data;
     * components also write their count so the constructor knows how many to read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(formattedName)
        if (components == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(components.size)
            components.forEach { it.writeToParcel(this, flags) }
        }
        if (types == null) {
            writeInt(0)
        } else {
            writeInt(1)
            types.writeToParcel(this, flags)
        }
        val point = position
        if (point == null) {
            writeInt(0)
        } else {
            writeInt(1)
            point.writeToParcel(this, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Address2> = object : Parcelable.Creator<Address2> {
            override fun createFromParcel(source: Parcel): Address2 = Address2(source)
            override fun newArray(size: Int): Array<Address2?> = arrayOfNulls(size)
        }
    }

    /**
     * Compares all four constructor fields. hashCode combines the same fields with multiplier 31,
     * using 0 for nulls, so the two stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Address2) return false

        if (formattedName != other.formattedName) return false
        if (components != other.components) return false
        if (types != other.types) return false
        if (position != other.position) return false
        return true
    }

    override fun hashCode(): Int {
        var result = formattedName.hashCode()
        result = 31 * result + (components?.hashCode() ?: 0)
        result = 31 * result + (types?.hashCode() ?: 0)
        result = 31 * result + (position?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Address(formattedName=$formattedName, components=$components, types=$types, position=$position)"
    }

}
