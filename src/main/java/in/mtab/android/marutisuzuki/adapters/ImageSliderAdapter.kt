/*
 * ViewPager adapter that shows one page per MediaModel, with a title taken from the file name and
 * an image that Glide loads from MediaPath behind a spinner placeholder. instantiateItem inflates
 * a page and adds it to the container, and destroyItem removes it. The inflated view is itself the
 * key object returned to the pager, so isViewFromObject is a plain equality check. The list is
 * read on every call to getCount and instantiateItem.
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
import `in`.mtab.android.marutisuzuki.model.MediaModel

class ImageSliderAdapter(private val activity: Activity, private var IMAGES: List<MediaModel>) :
    PagerAdapter() {

    /**
     * Built from the application context once per adapter and reused for every page.
     */
    private var inflater: LayoutInflater = LayoutInflater.from(activity.applicationContext)

    /**
     * Runs for each page the pager brings into range, and may run again for a position after
     * destroyItem has released it.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val slider: View = inflater.inflate(R.layout.slider_item, container, false)
        var name: String
        val fileName = (IMAGES[position].FileName)
        if (fileName.contains(".")) {
            fileName.contains("_")
        }
        // the label is the part between the last "_" and the last "."
        val lastIndex = fileName.lastIndexOf(".").let { if (it < 0) fileName.length else it }
        val startIndex = fileName.lastIndexOf("_", lastIndex) + 1
        // For "front_left_door.jpg" this gives "door". With no "_", startIndex is 0 and the title
        // is the whole name before the last ".". A name without "." ends the title at the end of
        // the name, and a "_" after the last "." is not used.
        name = fileName.substring(startIndex, lastIndex)
        name = name.replace("_", " ")

        slider.findViewById<TextView>(ResourceIds.sliderTitle).text = name

        // The spinner stays visible until Glide delivers the image or the load fails.
        val circularProgressDrawable = CircularProgressDrawable(
            slider.findViewById<ImageView>(ResourceIds.sliderImage).context
        )
        circularProgressDrawable.strokeWidth = 2f
        circularProgressDrawable.centerRadius = 10f
        circularProgressDrawable.start()

        // Glide decodes at most 500 by 500 pixels and waits up to 60000 ms before failing the
        // request.
        Glide
            .with(slider.findViewById<ImageView>(ResourceIds.sliderImage).context)
            .load(IMAGES[position].MediaPath)
            .apply(
                RequestOptions()
                    .override(500, 500)
                    .timeout(60000)
                    .placeholder(circularProgressDrawable)
            )
            .into(slider.findViewById<ImageView>(ResourceIds.sliderImage))
        // Index 0 places the page first among the container's children; the pager positions pages
        // itself, so the order does not set the page order.
        container.addView(slider, 0)
        return slider
    }

    override fun getCount(): Int {
        return IMAGES.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    /**
     * Removes the same view that instantiateItem returned for this position.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

}
