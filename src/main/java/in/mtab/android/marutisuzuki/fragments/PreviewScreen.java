/*
 * Full-screen viewer that pages through OcasMediaModel items passed as a parcelable list under
 * "ocas_model", starting at "Index". updateView shows type 1 as an image and type 3 as a video,
 * swipes on the parent view move index with wrap-around, and the cancel button removes the
 * fragment. The arguments bundle is cleared after reading, so a re-created instance finds no list
 * and removes itself. A progress dialog opened for local video files is closed by the prepared or
 * error listener.
 */
package in.mtab.android.marutisuzuki.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.retrofit.data_model.OcasMediaModel;
import in.mtab.android.marutisuzuki.utils.OnSwipeTouchListener;

import java.io.File;
import java.util.ArrayList;

public class PreviewScreen extends Fragment {

    ImageView imageView;
    VideoView videoView;
    LinearLayout llParent;
    RelativeLayout rlParentView;
    ImageButton imgCancel;
    ArrayList<OcasMediaModel> ocasMediaList;

    /**
     * Current position in ocasMediaList, shared by updateView and both swipe handlers.
     */
    int index = 0;
    ProgressDialog pdialog;

    /**
     * The index must lie within the list. An item type other than 1 or 3 changes nothing, leaving
     * the previous item on screen.
     */
    private void updateView(int index) {
        OcasMediaModel ocasMediaModel = ocasMediaList.get(index);
        if (ocasMediaModel.getIsType() == 1) {
            imageView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            // Paths that do not contain "https" go to setImageURI as a local URI; all other paths
            // are fetched by Glide.
            if (!ocasMediaModel.getFullMediaPath().contains("https")) {

                imageView.setImageURI(Uri.parse(ocasMediaModel.getFullMediaPath()));
            } else {
                Glide.with(getActivity())
                        .load(ocasMediaModel.getFullMediaPath())
                        .into(imageView);

            }
        } else if (ocasMediaModel.getIsType() == 3) {
            imageView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            MediaController mediaController = new MediaController(getActivity());
            mediaController.setAnchorView(videoView);

            videoView.setMediaController(mediaController);

            File imgFile = new File(ocasMediaModel.getFullMediaPath());
            // A path naming an existing file plays from disk behind a progress dialog, and
            // playback starts in the prepared listener. Anything else is treated as a URI and
            // started right away, with no dialog.
            if (imgFile.exists()) {
                videoView.setMediaController(mediaController);
                videoView.setVideoPath(imgFile.getAbsolutePath());
                pdialog = ProgressDialog.show(getActivity(), null, "Loading, Please wait...");
            } else {
                videoView.setVideoURI(Uri.parse(ocasMediaModel.getFullMediaPath()));
                videoView.start();
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.review_pager_item, container, false);
        imageView = viewRoot.findViewById(R.id.imageView);
        videoView = viewRoot.findViewById(R.id.videoView);
        rlParentView = viewRoot.findViewById(R.id.rlParentView);
        imgCancel = viewRoot.findViewById(R.id.imgCancel);
        llParent = viewRoot.findViewById(R.id.llParent);

        if (getArguments() != null) {
            ocasMediaList = getArguments().getParcelableArrayList("ocas_model");
            index = getArguments().getInt("Index", 0);
            // Clearing the bundle in place also removes the list from the fragment's saved
            // arguments.
            getArguments().clear();
        }
        if (ocasMediaList == null) {
            // Re-created after the bundle was emptied: nothing left to show.
            getParentFragmentManager().beginTransaction().remove(this).commit();
            return viewRoot;
        }

        updateView(index);
        // Swiping left advances and swiping right steps back, wrapping at both ends. With 4 items,
        // left from index 3 gives 0 and right from 0 gives 3; a single item stays at 0.
        rlParentView.setOnTouchListener(new OnSwipeTouchListener(getActivity(), new OnSwipeTouchListener.OnSwipeChange() {
            @Override
            public void onSwipeLeft() {
                if (index == ocasMediaList.size() - 1) {
                    index = 0;
                } else index += 1;
                updateView(index);
            }

            @Override
            public void onSwipeRight() {
                if (index == 0) {
                    index = ocasMediaList.size() - 1;
                } else index -= 1;
                updateView(index);
            }
        }));

        videoView.setOnPreparedListener(mp -> {
            if (pdialog != null && pdialog.isShowing()) {
                pdialog.dismiss();
            }
            mp.start();
        });
        // Returning false leaves the error to VideoView's own handling once the dialog is closed.
        videoView.setOnErrorListener((mp, what, extra) -> {
            if (pdialog != null && pdialog.isShowing()) {
                pdialog.dismiss();
            }
            return false;
        });

        imgCancel.setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
            }
        });

        // Returning true consumes every touch on llParent, so touches do not pass to views beneath
        // the preview.
        llParent.setOnTouchListener((view, motionEvent) -> {
            Log.e("Clisked::", "PreviewFragment");
            return true;
        });
        return viewRoot;
    }
}
