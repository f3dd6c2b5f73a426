/*
 * Holds a weekday name and numeric code that can be passed between Android components as a
 * Parcelable, with CREATOR rebuilding instances.
 */
package org.bellatia.appdoev

import android.os.Parcel
import android.os.Parcelable

data class DiaDaSemana(var nome:String, var codigo:Int): Parcelable {
    /**
     * Reads in the order writeToParcel writes, name then code; changing one order without the
     * other corrupts the data.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nome)
        parcel.writeInt(codigo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DiaDaSemana> {
        override fun createFromParcel(parcel: Parcel): DiaDaSemana {
            return DiaDaSemana(parcel)
        }

        override fun newArray(size: Int): Array<DiaDaSemana?> {
            return arrayOfNulls(size)
        }
    }
}
