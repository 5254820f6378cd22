/*
 * Same paging viewer as PreviewScreen, but for RecallCQCarImage items passed under "recall_model".
 * updateView plays an item as video only when its display number is 37, and loads every other
 * item's thumb through Glide as an image. The arguments are read but not cleared, so a re-created
 * instance reloads the same list and starting index. The progress dialog is closed only by the
 * prepared listener or by the user, since it is cancelable.
 */
package in.mtab.android.marutisuzuki.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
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
import in.mtab.android.marutisuzuki.model.RecallCQCarImage;
import in.mtab.android.marutisuzuki.utils.OnSwipeTouchListener;

import java.util.ArrayList;

public class RecallPreviewScreen extends Fragment {

    ImageView imageView;
    VideoView videoView;
    LinearLayout llParent;
    RelativeLayout rlParentView;
    ImageButton imgCancel;
    /**
     * Filled only from the arguments, yet onCreateView calls updateView regardless, so the
     * fragment must be created with a "recall_model" list.
     */
    ArrayList<RecallCQCarImage> ocasMediaList;

    int index = 0;
    ProgressDialog pdialog;

    /**
     * getThumb supplies what setVideoPath receives in the video case and what Glide loads in the
     * image case.
     */
    private void updateView(int index) {
        RecallCQCarImage ocasMediaModel = ocasMediaList.get(index);
        Log.e("Videourl",ocasMediaModel.getThumb()+" ->"+ocasMediaModel.getDisplayno());
        if (ocasMediaModel.getDisplayno() == 37) {

            {
                imageView.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                Log.e("Videourl","2"+ocasMediaModel.getThumb());
                MediaController mediaController = new MediaController(getActivity());
                mediaController.setAnchorView(videoView);

                videoView.setMediaController(mediaController);
                videoView.setVideoPath(ocasMediaModel.getThumb());

                pdialog = ProgressDialog.show(getActivity(), null, "Loading, Please wait...");
                // Cancelable, so the user can dismiss the dialog if the video never prepares.
                pdialog.setCancelable(true);
                // start is also called from the prepared listener once loading finishes.
                videoView.start();


            }

        } else {
            Glide.with(getActivity())
                    .load(ocasMediaModel.getThumb())
                    .into(imageView);

            imageView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);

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
            ocasMediaList = getArguments().getParcelableArrayList("recall_model");
            index = getArguments().getInt("Index", 0);

        }

        updateView(index);
        // Swiping wraps around the list the same way as in PreviewScreen: with 3 items, left from
        // index 2 returns to 0.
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

        // Removes the fragment through the hosting activity's fragment manager, and does nothing
        // once the fragment is detached.
        imgCancel.setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
            }
        });

        // Consumes every touch on llParent; the log call is its only other effect.
        llParent.setOnTouchListener((view, motionEvent) -> {
            Log.e("Clisked::", "PreviewFragment");
            return true;
        });
        return viewRoot;
    }
}
