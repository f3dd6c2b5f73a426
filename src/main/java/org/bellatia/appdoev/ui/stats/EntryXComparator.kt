/*
 * Orders chart entries by ascending x; each argument is cast to Entry.
 */
package org.bellatia.appdoev.ui.stats

import com.github.mikephil.charting.data.Entry
import java.util.Comparator

class EntryXComparator<T> : Comparator<T>{
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as Entry).x, (o2 as Entry).x)
    }
}
