/*
 * Mutable holder for one car image, tracking its local forms (URI, bitmap, file) alongside
 * server-side names and paths and whether it has been uploaded.
 */
package `in`.mtab.android.marutisuzuki.model

import android.graphics.Bitmap
import java.io.File

/**
 * Every property is a var with a default, so an instance can start empty and be filled in step by
 * step; nullable strings still default to "".
 */
data class UploadCarImage( var imageName: String="",
                           var serverFileName:String="",
                           var imageUri:String?="",
                           var bitmapImage: Bitmap? = null ,
                           var file: File? = null,
                           var isUploaded: Boolean = false,
                           var serverFilePath:String?="",
                           var MediaPath:String?=""
)
