/*
 * Wraps a nullable, mutable list of PLISTList items, so a null list and an empty list are
 * different states.
 */
package `in`.mtab.android.marutisuzuki.model

import java.util.ArrayList

data class GETQAINS (

        var PLIST: ArrayList<PLISTList>?
)
