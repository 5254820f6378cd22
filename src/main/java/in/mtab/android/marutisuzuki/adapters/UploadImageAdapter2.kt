/*
 * Shows car images in a RecyclerView; each row has the image name, the picture, and a video icon
 * when the name contains "Car Video". In mode 20 Glide loads the picture from bitmapImage.
 * Otherwise it loads from imageUri with a spinner placeholder and a 60-second timeout. Both paths
 * fall back to a drawable matched by name. Tapping a picture goes through openImageIntent, which
 * requests camera permission or passes the item and a capture type to the fragment's openIntent.
 */
package `in`.mtab.android.marutisuzuki.adapters

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.ResourceIds
import `in`.mtab.android.marutisuzuki.fragments.TyreDetailsAndOthersFragment
import `in`.mtab.android.marutisuzuki.model.UploadCarImage
import java.util.ArrayList
import java.util.Locale

class UploadImageAdapter2(
    private val fragment: TyreDetailsAndOthersFragment,
    private var images: ArrayList<UploadCarImage>,
    val mode: Int
) : RecyclerView.Adapter<UploadImageAdapter2.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        val adapterView =
            LayoutInflater.from(context).inflate(R.layout.upload_image_adpter_item, parent, false)
        return ViewHolder(adapterView)
    }

    override fun getItemCount(): Int {
        return images.size
    }

    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        val imageUploadModel = images[i]
        val itemView = holder.itemView
        itemView.findViewById<TextView>(ResourceIds.imageNameText).text = imageUploadModel.imageName

        // Turns the display name into a resource name; for example, "Front View" becomes
        // "front_view". getIdentifier returns 0 when no drawable has that name, and R.drawable.vin
        // is used instead.
        val name =
            imageUploadModel.imageName.lowercase(Locale.getDefault()).replace("\\s".toRegex(), "_")
        val resources = fragment.resources

        val resourceId = resources.getIdentifier(
            name, "drawable",
            fragment.activity?.packageName
        )
        val drawable = (if (resourceId != 0) resources.getDrawable(resourceId) else null)
            ?: resources.getDrawable(R.drawable.vin)

        if (mode == 20) {
            Glide.with(fragment.activity!!)
                .load(imageUploadModel.bitmapImage)
                .apply(
                    RequestOptions()
                        .error(drawable)
                )
                .into(holder.itemView.findViewById<ImageView>(ResourceIds.uploadImage))
        } else {
            // A spinning placeholder shows while the URI loads. The 60000 ms timeout limits how
            // long Glide waits before it shows the fallback drawable.
            val circularProgressDrawable = CircularProgressDrawable(
                holder.itemView.findViewById<ImageView>(ResourceIds.uploadImage).context
            )
            circularProgressDrawable.strokeWidth = 2.0f
            circularProgressDrawable.centerRadius = 10.0f
            circularProgressDrawable.start()

            Glide.with(fragment.activity!!)
                .load(imageUploadModel.imageUri)
                .apply(
                    RequestOptions()
                        .timeout(60000)
                        .placeholder(circularProgressDrawable)
                        .error(drawable)
                )

                .into(holder.itemView.findViewById<ImageView>(ResourceIds.uploadImage))
        }

        // The match ignores case, so "car video" also shows the icon.
        if (imageUploadModel.imageName.contains("Car Video", true)) {
            holder.itemView.findViewById<ImageView>(ResourceIds.videoIcon).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(ResourceIds.videoIcon).visibility = View.GONE
        }


        holder.itemView.findViewById<ImageView>(ResourceIds.uploadImage).setOnClickListener {

            // The "Vin" item never opens capture, whatever the mode.
            val isVin = imageUploadModel.imageName == "Vin"

            if (!isVin) {
                // Outside mode 20 only items without an image open the capture
                if (mode != 20) {
                    val imageUri = imageUploadModel.imageUri
                    if (imageUri != null && imageUri.isNotEmpty()) {
                        return@setOnClickListener
                    }
                }

                // Captures the item at the position bound when the listener was set.
                openImageIntent(images[i])
            }
        }


    }

    /**
     * Capture type passed to openIntent: "car" for names containing "Car Video" and "normal"
     * otherwise. It is rewritten on every call.
     */
    private var selectedType = ""

    private fun openImageIntent(imageModel: UploadCarImage) {
        selectedType = if (imageModel.imageName.contains("Car Video", true))
            "car"
        else
            "normal"

        // Runtime permission checks apply only from Android M; older versions open capture
        // directly. Without camera permission, only the request is made here, and its result goes
        // to the fragment with request code 9.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    fragment.context!!,
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                fragment.requestPermissions(
                    arrayOf(Manifest.permission.CAMERA),
                    9
                )
            } else {
                fragment.openIntent(selectedType, imageModel)
            }
        } else {
            fragment.openIntent(selectedType, imageModel)
        }
    }
}
