/*
 * Shows a flash dialog holding either an image loaded with Glide or a streamed video, chosen by
 * the type and link given to newInstance. The dialog cannot be cancelled by back press or an
 * outside tap, and its close button works only after the view model's splashDone value delivers
 * true. onViewCreated starts the view model's splash timer and observes splashDone;
 * onCanCloseFlashChanged then sets closeAllowed, and onDestroy cancels the timer.
 */
package `in`.mtab.android.marutisuzuki.views

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.MediaController
import android.widget.ProgressBar
import android.widget.Toast
import android.widget.VideoView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.ResourceIds
import `in`.mtab.android.marutisuzuki.viewmodels.ServiceViewModel2
import java.util.Locale

class FlashNewsDialog : DialogFragment() {
    private var viewModel: ServiceViewModel2? = null
    /**
     * After recording permission, it writes false back to splashDone; the observer then receives
     * false, which is ignored, so closeAllowed stays true.
     */
    private fun onCanCloseFlashChanged(canCloseFlash: Boolean) {
        if (canCloseFlash) {
            closeAllowed = true

            viewModel?.splashDone?.setValue(false)
        }
    }

    /**
     * Starts false and is set only by onCanCloseFlashChanged; onCloseClicked reads it.
     */
    private var closeAllowed = false

    companion object {
        /**
         * The "file_type" and "file_path" keys are the same ones onViewCreated reads back.
         */
        fun newInstance(type: String?, link: String?): FlashNewsDialog {
            val args = Bundle()
            args.putString("file_type", type)
            args.putString("file_path", link)
            val fragment = FlashNewsDialog()
            fragment.arguments = args
            return fragment
        }
    }


    override fun getTheme(): Int {
        return R.style.DialogTheme
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Together with setCanceledOnTouchOutside(false), this leaves the close button as the only
        // way out through onCloseClicked.
        isCancelable = false
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.setCanceledOnTouchOutside(false)
        return inflater.inflate(R.layout.flash_news_layout, container, false)
    }

    override fun onDestroy() {
        viewModel?.cancelSplashTimer()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(ResourceIds.serviceLogo).setImageResource(R.drawable.ic_ms_service_logo_new_large)
        // ViewModelProvider(this) scopes the view model to this fragment, so the same instance
        // serves until the fragment is gone.
        viewModel = ViewModelProvider(this)[ServiceViewModel2::class.java]
        viewModel?.startSplashTimer()
        // Observing with viewLifecycleOwner ties the observer to the view, so it stops when the
        // view is destroyed.
        viewModel?.splashDone?.observe(viewLifecycleOwner) {
            onCanCloseFlashChanged(
                it
            )
        }

        val fileType = arguments?.getString("file_type")
        val link = arguments?.getString("file_path")

        // Lowercasing makes "IMAGE" or "Video" match too; a null or other type skips both branches
        // and leaves the media views as the layout declares them.
        when(fileType?.lowercase(Locale.getDefault())) {
            "image" -> {
                requireView().findViewById<ImageView>(ResourceIds.flashImage).visibility =
                    View.VISIBLE
                requireView().findViewById<VideoView>(ResourceIds.flashVideo).visibility =
                    View.GONE
                // With an empty or null link, the image view is shown but nothing is loaded into
                // it.
                if (!TextUtils.isEmpty(link)) {
                    // The spinning drawable serves as Glide's placeholder until the image arrives.
                    val circularProgressDrawable = CircularProgressDrawable(context!!)
                    circularProgressDrawable.setStrokeWidth(2.0F)
                    circularProgressDrawable.setCenterRadius(10.0F)
                    circularProgressDrawable.start()

                    val requestOptions = RequestOptions().placeholder(
                        circularProgressDrawable)

                    val request = Glide.with(this)
                        .load(link).apply(requestOptions)
                    request.into( requireView().findViewById<ImageView>(ResourceIds.flashImage))
                }
            }
            "video" -> {
                requireView().findViewById<ImageView>(ResourceIds.flashImage).visibility =
                    View.GONE
                requireView().findViewById<VideoView>(ResourceIds.flashVideo).visibility =
                    View.VISIBLE
                // The progress bar stays visible until onVideoPrepared hides it.
                requireView().findViewById<ProgressBar>(ResourceIds.flashProgress).visibility =
                    View.VISIBLE
                val mediaController = MediaController(context)
                mediaController.setAnchorView( requireView().findViewById<VideoView>(ResourceIds.flashVideo))
                requireView().findViewById<VideoView>(ResourceIds.flashVideo).setMediaController(mediaController)
                requireView().findViewById<VideoView>(ResourceIds.flashVideo).setVideoURI(Uri.parse(link))
                requireView().findViewById<VideoView>(ResourceIds.flashVideo).start()

                // Playback is requested before this listener is set, and onVideoPrepared starts
                // the player again once it is ready.
                requireView().findViewById<VideoView>(ResourceIds.flashVideo).setOnPreparedListener { mp ->
                    onVideoPrepared(mp)
                }

            }

        }








        requireView().findViewById<ImageButton>(ResourceIds.flashCloseButton).setOnClickListener { onCloseClicked(it) }
    }

    private fun onVideoPrepared(mp: MediaPlayer) {
        // It uses the nullable view because preparation can finish after the view is gone.
        view?.findViewById<ProgressBar>(ResourceIds.flashProgress)?.visibility = View.GONE
        mp.start()
    }

    private fun onCloseClicked(v: View?) {
        // Playback is stopped before dismissal; until closing is allowed, a toast asks the user to
        // wait.
        if(closeAllowed) {
            view?.findViewById<VideoView>(ResourceIds.flashVideo)?.stopPlayback()
            dialog?.dismiss()
        } else {
            Toast.makeText(
                context, context?.resources?.getString(R.string.flash_wait_msg),
                Toast.LENGTH_SHORT
            ).show()
        }
    }


}
