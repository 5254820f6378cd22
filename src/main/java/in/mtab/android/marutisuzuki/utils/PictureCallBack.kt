package `in`.mtab.android.marutisuzuki.utils

/**
 * Told by the camera scan tab when a picture has been taken and saved.
 */
interface PictureCallBack {
    fun onPictureClicked(imagePath: String)
}
