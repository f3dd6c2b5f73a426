/*
 * Holds a count with a year, month, day, three weekday labels and a weekday order, all nullable,
 * and makes it Parcelable so it can travel in Android Intents and Bundles.
 */
package org.bellatia.appdoev

import android.os.Parcel
import android.os.Parcelable

data class MetricaRegistroSemanal(
        var quantidade: Int?,
        var ano: Int?,
        var mes: Int?,
        var dia: Int?,
        var diaSemana: String?,
        var diaSemanaReduzido: String?,
        var diaSemanaSigla: String?,
        var ordemDiaSemana: Int?
) : Parcelable{
        /**
         * Reads in exactly the order writeToParcel writes: four ints, three strings, then
         * ordemDiaSemana. Reordering either side shifts every later field. The as? Int cast yields
         * null instead of throwing.
         */
        constructor(parcel: Parcel) : this(
                parcel.readValue(Int::class.java.classLoader) as? Int,
                parcel.readValue(Int::class.java.classLoader) as? Int,
                parcel.readValue(Int::class.java.classLoader) as? Int,
                parcel.readValue(Int::class.java.classLoader) as? Int,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readValue(Int::class.java.classLoader) as? Int
        )

        /**
         * writeValue, unlike writeInt, keeps a null Int? across the round trip.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeValue(quantidade)
                parcel.writeValue(ano)
                parcel.writeValue(mes)
                parcel.writeValue(dia)
                parcel.writeString(diaSemana)
                parcel.writeString(diaSemanaReduzido)
                parcel.writeString(diaSemanaSigla)
                parcel.writeValue(ordemDiaSemana)
        }

        override fun describeContents(): Int {
                return 0
        }

        /**
         * Android finds this static CREATOR by name to rebuild instances.
         */
        companion object CREATOR : Parcelable.Creator<MetricaRegistroSemanal> {
                override fun createFromParcel(parcel: Parcel): MetricaRegistroSemanal {
                        return MetricaRegistroSemanal(parcel)
                }

                override fun newArray(size: Int): Array<MetricaRegistroSemanal?> {
                        return arrayOfNulls(size)
                }
        }
}
