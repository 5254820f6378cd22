/*
 * RecyclerView adapter that lists UploadCarImage items as a thumbnail with a caption. Each row
 * derives a drawable resource name from the item's name and uses that drawable as the Glide
 * placeholder, falling back to R.drawable.vin. Rows whose name contains "Car Video", ignoring
 * case, show a video badge. The list is held by reference, so callers must notify the adapter
 * after changing it.
 */
package `in`.mtab.android.marutisuzuki.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.ResourceIds
import `in`.mtab.android.marutisuzuki.model.UploadCarImage

import java.util.Locale

class UploadImageAdapter(
    private val images: ArrayList<UploadCarImage>,
    private val activity: FragmentActivity
) :
    RecyclerView.Adapter<UploadImageAdapter.ImageViewHolder>() {

    override fun getItemCount(): Int = images.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        return ImageViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.summary_horizontal_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val currentItem = images[position]

        // Example: "Front Left" becomes "front_left"; each whitespace character is replaced by an
        // underscore, which matches Android resource naming.
        val imageTypeName = currentItem.imageName.lowercase(Locale.getDefault()).replace(Regex("\\s"), "_")
        // getIdentifier returns 0 when no drawable has that name.
        val id = activity.resources.getIdentifier(
            imageTypeName,
            "drawable",
            activity.packageName
        )
        // A zero id makes the when yield null, so the elvis operator picks the vin drawable.
        val icon = when {
            id != 0 -> {
                activity.resources.getDrawable(id)
            }
            else -> {
                null
            }
        } ?: activity.resources.getDrawable(R.drawable.vin)
        // The placeholder stays visible until imageUri loads.
        Glide
            .with(holder.itemView.context)
            .load(currentItem.imageUri)
            .placeholder(icon)
            .into(holder.itemView.findViewById<ImageView>(ResourceIds.summaryImage))

        holder.itemView.findViewById<TextView>(ResourceIds.summaryImageName).text = currentItem.imageName
        // Both branches set visibility, because recycled holders keep the state from their
        // previous item.
        if (currentItem.imageName.contains("Car Video", true)) {
            holder.itemView.findViewById<ImageView>(ResourceIds.videoIcon).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(ResourceIds.videoIcon).visibility = View.GONE
        }
    }

    class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


}
