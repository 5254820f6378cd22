/*
 * Copies title, name, type and image into nullable, reassignable properties.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

class NewsItemModel (title : String, name : String, type : String, image : Int){
    var title: String? = title
    var name: String? = name
    var type: String? = type
    /**
     * Starts null, then init fills it.
     */
    var image: Int? = null

    init {
        this.image = image;
    }
}
