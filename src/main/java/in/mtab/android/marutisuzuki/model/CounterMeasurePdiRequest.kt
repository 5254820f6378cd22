/*
 * Carries one mutable, nullable Vin with a default, so an instance can be built without arguments.
 */
package `in`.mtab.android.marutisuzuki.model

data class CounterMeasurePdiRequest(
    var Vin: String? = ""
)
