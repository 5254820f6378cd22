/*
 * Declares a callback interface whose single method, setTabData, takes no arguments.
 */
package `in`.mtab.android.marutisuzuki.fragments

interface TabChangeListener {
    fun setTabData()
}
