/*
 * Ride order payload with ids, route, passenger count, desired time, cost, and an optional comment
 * and promo code, flattened into a Parcel field by field; CREATOR must read in exactly the write
 * order.
 */
package com.gartebex.model

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

class RideRequest(val rideId: Long,
                  val tariffId: Long?,
                  var clientId: Long,
                  var origin: String, var passengers: Long,
                  var destination: String,
                  var desiredDateTime: String,
                  var cost: BigDecimal,
                  var comment: String?,
                  var promoCode: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(rideId)
        // Nullable tariff id: presence flag followed by the value
        if (tariffId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(tariffId)
        }
        out.writeLong(clientId)
        out.writeString(origin)
        out.writeLong(passengers)
        out.writeString(destination)
        out.writeString(desiredDateTime)
        // The BigDecimal cost goes through Java serialization, and the reader casts the result
        // back to BigDecimal.
        out.writeSerializable(cost)
        out.writeString(comment)
        out.writeString(promoCode)
    }


    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<RideRequest> = object : Parcelable.Creator<RideRequest> {
            override fun createFromParcel(source: Parcel): RideRequest {
                // Argument order matches writeToParcel: rideId, flagged tariffId, clientId,
                // origin, passengers, destination, desiredDateTime, cost, comment, promoCode;
                // origin, destination and desiredDateTime are required, so a null there makes !!
                // throw, while comment and promoCode may come back null.
                return RideRequest(source.readLong(),
                        if (source.readInt() == 0) null else source.readLong(),
                        source.readLong(), source.readString()!!, source.readLong(), source.readString()!!, source.readString()!!, source.readSerializable() as BigDecimal,
                        source.readString(), source.readString())
            }

            override fun newArray(size: Int): Array<RideRequest?> {
                return arrayOfNulls(size)
            }
        }
    }


}
