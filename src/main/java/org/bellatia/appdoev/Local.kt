/*
 * Holds one place record, an optional id and name, and implements Parcelable so it can be carried
 * in an Intent or Bundle.
 */
package org.bellatia.appdoev

import android.os.Parcel
import android.os.Parcelable

data class Local (
    var id: String?,
    var local: String?
) : Parcelable {
    /**
     * Reads the two strings in the same order writeToParcel writes them, id then local; changing
     * either order breaks the round trip.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(local)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Local> {
        override fun createFromParcel(parcel: Parcel): Local {
            return Local(parcel)
        }

        override fun newArray(size: Int): Array<Local?> {
            return arrayOfNulls(size)
        }
    }

}
