/*
 * Callback that hands a list of RecallMediaModel items to processFinished.
 */
package `in`.mtab.android.marutisuzuki.utils

import `in`.mtab.android.marutisuzuki.retrofit.data_model.RecallMediaModel

interface RecallAsyncResponse {
    fun processFinished(arr: ArrayList<RecallMediaModel>)
}
