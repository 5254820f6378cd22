/*
 * Callback contract that hands a finished list of OcasMediaModel items back to the caller.
 */
package `in`.mtab.android.marutisuzuki.utils

import `in`.mtab.android.marutisuzuki.retrofit.data_model.OcasMediaModel

interface AsyncResponse{
    fun processFinished(arr : ArrayList<OcasMediaModel>)
}
