/*
 * Lists media items as fixed-size thumbnails with a caption, and opens a SliderDialog over the
 * full list when any thumbnail is tapped. onBindViewHolder either starts a Glide load from
 * MediaPath or, for a blank path, clears the view so a recycled holder drops its earlier image.
 * The public carImages field is overwritten on each bind, so it holds whichever item was bound
 * last.
 */
package `in`.mtab.android.marutisuzuki.adapters

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.ResourceIds
import `in`.mtab.android.marutisuzuki.dialogs.SliderDialog
import `in`.mtab.android.marutisuzuki.retrofit.data_model.OcasMediaModel

class UploadImageAdapter3(arrlist: ArrayList<OcasMediaModel>,private val activity: Activity) : RecyclerView.Adapter<UploadImageAdapter3.ViewHolder>(){
    private var images: ArrayList<OcasMediaModel> =  arrlist
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    lateinit var carImages : OcasMediaModel

    /**
     * The dialog receives the whole images list and no position, so it is built the same way
     * whichever thumbnail was tapped.
     */
    private fun showDialog() {
        val dialog: Dialog = SliderDialog(activity, images)
        /*
         * Checking if window object is not null then change its background color and transparency
         */
        if (dialog.window != null) {
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        /*
         * Allow touch outside view of dialogue and make its appearance
         */
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(
            R.layout.upload_image_adpter_item, parent,false))
    }

    override fun getItemCount(): Int {
        return images.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        carImages = images[position]

        // A fixed 160 by 100 size in raw pixels, since ConstraintLayout.LayoutParams takes pixel
        // values, set again on every bind.
        val layout_params = ConstraintLayout.LayoutParams(160, 100)
        holder.itemView.findViewById<ImageView>(ResourceIds.ivUploadImage).layoutParams = layout_params

        if(!carImages.MediaPath.isNullOrBlank())
        {
            val circularProgressDrawable = CircularProgressDrawable(holder.itemView.findViewById<ImageView>(ResourceIds.ivUploadImage).context)
            circularProgressDrawable.strokeWidth = 2f
            circularProgressDrawable.centerRadius = 10f
            circularProgressDrawable.start()
            val options = RequestOptions()
                .timeout(60 * 1000)
            Glide.with(activity).load(carImages.MediaPath).apply(options.placeholder(circularProgressDrawable)).into(holder.itemView.findViewById<ImageView>(ResourceIds.ivUploadImage))
        }
        else
        {
            // Cancels any pending load on this recycled view before blanking it, so a late result
            // cannot fill a row whose item has no path.
            Glide.with(activity).clear(holder.itemView.findViewById<ImageView>(ResourceIds.ivUploadImage))
            holder.itemView.findViewById<ImageView>(ResourceIds.ivUploadImage).setImageDrawable(null)
        }
        // Shown name: text between the first "_" and the first ".", underscores as spaces
        var imageName = carImages.FileName
        // If the name has no ".", or its first "." comes before the first "_", substring throws
        // and the full FileName is kept. With no "_", the caption starts at index 0, so
        // "photo.jpg" shows "photo".
        try {
           imageName = carImages.FileName.substring(carImages.FileName.indexOf("_")+1, carImages.FileName.indexOf(".")).replace("_"," ")
        }
        catch (ex : Exception){ex.printStackTrace()}

        holder.itemView.findViewById<TextView>(ResourceIds.tvUploadImageName).text = imageName

        holder.itemView.findViewById<ImageView>(ResourceIds.ivUploadImage).setOnClickListener {
            showDialog()
        }

    }
}
