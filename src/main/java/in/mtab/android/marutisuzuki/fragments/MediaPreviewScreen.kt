/*
 * Shows one media item full-screen, either a streamed video or an image loaded with Glide, chosen
 * by a flag. getInstance packs the path and the flag into the fragment arguments, onAttach reads
 * them back into fields, and onCreateView hands those fields to updateView, which switches which
 * view is visible and starts loading. A close button removes the fragment through the activity's
 * fragment manager.
 */
package `in`.mtab.android.marutisuzuki.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.MediaController
import android.widget.ProgressBar
import android.widget.VideoView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.ResourceIds

class MediaPreviewScreen : Fragment() {
    /**
     * Media location read from the arguments; it is parsed as a URI for video or passed straight
     * to Glide for images.
     */
    var medeaServerPath: String? = null
    var isVideoFile: Boolean? = false
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The keys must match those written in getInstance; when the fragment has no arguments at
        // all, both fields end up null.
        medeaServerPath = arguments?.getString("keyMediaPath")
        isVideoFile = arguments?.getBoolean("keyIsVideo")
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val root: View = inflater.inflate(
            R.layout.review_pager_item, container,
            false
        )
        updateView(root, isVideoFile, medeaServerPath);

        root.findViewById<ImageButton>(ResourceIds.closeButton)?.setOnClickListener {
            activity?.supportFragmentManager?.beginTransaction()
                ?.remove(this)?.commit()
        }
        // Returning true consumes every touch on the preview layout, so those events are not
        // passed on to parent views.
        root.findViewById<LinearLayout>(ResourceIds.previewLayout)?.setOnTouchListener { v, event ->
            Log.e("Clisked::", "PreviewFragment")
            true

        }


        return root
    }
    private fun updateView(root: View, isVideoPath: Boolean?, mediaServerPath: String?) {
        // Video branch: the progress bar stays visible until the player reports that the stream is
        // prepared.
        if (isVideoPath!!) {
            root.findViewById<ImageView>(ResourceIds.previewImage)?.visibility = View.GONE
            root.findViewById<VideoView>(ResourceIds.previewVideo)?.visibility = View.VISIBLE
            root.findViewById<ProgressBar>(ResourceIds.videoProgress)?.visibility = View.VISIBLE

            val mc = MediaController(activity)
            mc.setAnchorView(root.findViewById(ResourceIds.previewVideo));
            root.findViewById<VideoView>(ResourceIds.previewVideo)?.setMediaController(mc);
            root.findViewById<VideoView>(ResourceIds.previewVideo)?.setVideoURI(Uri.parse(mediaServerPath));
            root.findViewById<VideoView>(ResourceIds.previewVideo)?.start()
            // Runs once the media is ready; it hides the spinner and starts playback.
            root.findViewById<VideoView>(ResourceIds.previewVideo)?.setOnPreparedListener {
                root.findViewById<ProgressBar>(ResourceIds.videoProgress)?.visibility = View.GONE
                it.start()
            }
        } else {

            root.findViewById<ImageView>(ResourceIds.previewImage)?.visibility = View.VISIBLE
            root.findViewById<VideoView>(ResourceIds.previewVideo)?.visibility = View.GONE

            // Glide loads the path asynchronously into the image view, with the request tied to
            // the hosting activity.
            Glide.with(activity!!)
                .load(mediaServerPath)
                .into(root.findViewById<ImageView>(ResourceIds.previewImage))
        }
    }

    companion object {
        /**
         * Builds the fragment with its media details; the bundle keys are the ones onAttach reads
         * back.
         */
        fun getInstance(mediaPath: String?,isVideo:Boolean): MediaPreviewScreen {
            val fragment = MediaPreviewScreen()
            val bundle = Bundle()
            bundle.putString("keyMediaPath", mediaPath)
            bundle.putBoolean("keyIsVideo", isVideo)
            fragment.arguments = bundle
            return fragment
        }
    }
}
