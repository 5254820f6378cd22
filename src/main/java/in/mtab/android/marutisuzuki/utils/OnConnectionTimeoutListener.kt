/*
 * Single no-argument callback; implementers decide what onConnectionTimeout does.
 */
package `in`.mtab.android.marutisuzuki.utils

interface OnConnectionTimeoutListener {
    fun onConnectionTimeout()
}
