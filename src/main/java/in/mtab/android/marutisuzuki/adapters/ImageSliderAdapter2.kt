/*
 * A pager adapter that builds one page per media item, showing a caption taken from the file name
 * and loading the image from MediaPath with Glide. instantiateItem inflates the page, adds it to
 * the container and returns the view itself as the page key. That is why isViewFromObject can
 * compare by identity and destroyItem can cast the key back to a View to remove it.
 */
package `in`.mtab.android.marutisuzuki.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.ResourceIds
import `in`.mtab.android.marutisuzuki.retrofit.data_model.OcasMediaModel

class ImageSliderAdapter2(
    private val activity: Activity,
    private var IMAGES: List<OcasMediaModel>
) : PagerAdapter()
{
    /**
     * Created once from the application context and reused for every page.
     */
    private var inflater : LayoutInflater = LayoutInflater.from(activity.applicationContext)

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
    override fun getCount(): Int {
        return IMAGES.size
    }
    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val imageLayout = inflater.inflate(R.layout.slider_item, container, false)

        val fileName = IMAGES[position].FileName
        var imageName = fileName

        // Name is the text between the first "_" and the first ".": "12_rear_door.png" gives "rear
        // door". A fileName without a "." after its first "_" is shown as it is.
        if ("." in fileName && fileName.indexOf(".") >= fileName.indexOf("_") + 1) {
            imageName = fileName.substring(fileName.indexOf("_")+1, fileName.indexOf(".")).replace("_"," ")
        }


        imageLayout.findViewById<TextView>(ResourceIds.tvSliderImageName).text = imageName

        // A new spinner for each page, started here so it animates while serving as Glide's
        // placeholder.
        val circularProgressDrawable = CircularProgressDrawable(imageLayout.findViewById<ImageView>(ResourceIds.ivSliderImage).context)
        circularProgressDrawable.strokeWidth = 2f
        circularProgressDrawable.centerRadius = 10f
        circularProgressDrawable.start()
        // Glide waits up to 60 000 ms for the image before the load fails.
        val options = RequestOptions()
            .timeout(60 * 1000)
        Glide.with(imageLayout.findViewById<ImageView>(ResourceIds.ivSliderImage).context)
            .load(IMAGES[position].MediaPath)
            .apply(options.placeholder(circularProgressDrawable))
            .into(imageLayout.findViewById<ImageView>(ResourceIds.ivSliderImage))

        container.addView(imageLayout, 0)
        return imageLayout
    }
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }
}
