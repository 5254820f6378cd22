/*
 * Shows an auto-advancing image carousel of OcasMediaModel items with a page indicator and a close
 * button. onStart creates a Timer whose PostRunnableTask posts the update runnable to the handler
 * every 2500 ms. Each update moves the pager to pageIndex and advances it, and onStop cancels the
 * timer and removes pending posts. Manual swipes feed back through onPageSelected, so automatic
 * turning continues from the page the user chose.
 */
package in.mtab.android.marutisuzuki.dialogs;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.ResourceIds;
import in.mtab.android.marutisuzuki.adapters.ImageSliderAdapter2;
import in.mtab.android.marutisuzuki.retrofit.data_model.OcasMediaModel;

import java.util.List;
import java.util.Timer;

import kotlin.jvm.internal.Intrinsics;

import me.relex.circleindicator.CircleIndicator;

public final class SliderDialog extends AlertDialog {
    private Activity activity;
    private final View dialogView;

    /**
     * Page the next tick shows. It stays in 0..mediaList.size(), where size means wrap to 0.
     */
    private int pageIndex = 0;

    private Handler handler;
    private Runnable update;
    private Timer timer;

    public SliderDialog(Activity activity, final List<OcasMediaModel> mediaList) {
        super(activity);
        Intrinsics.checkNotNullParameter(activity,"activity");
        Intrinsics.checkNotNullParameter(mediaList,"mediaList");
        this.activity=activity;

        dialogView = getLayoutInflater().inflate(R.layout.slider_dialog,null);
        setView(dialogView);

        ((TextView)dialogView.findViewById(ResourceIds.sliderTitle)).setText("");

        ViewPager pager = dialogView.findViewById(ResourceIds.sliderPager);
        ImageSliderAdapter2 adapter = new ImageSliderAdapter2(this.activity, mediaList);
        pager.setAdapter(adapter);

        CircleIndicator indicator = dialogView.findViewById(ResourceIds.sliderIndicator);
        indicator.setViewPager(pager);

        SliderDialog dialog = this;
        // Created on the constructor's thread, so posted updates run on that thread's looper.
        handler = new Handler();
        // Moves to the next page, wrapping back to the first after the last one
        update = () -> {
            // With three items the ticks show pages 0, 1 and 2. pageIndex then reaches 3 and is
            // reset, so the next tick shows page 0. The very first tick targets page 0, which is
            // already on screen.
            if (dialog.pageIndex == mediaList.size()) {
                dialog.pageIndex = 0;
            }
            pager.setCurrentItem(dialog.pageIndex++, true);
        };

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Points at the page after the selected one. Selecting the last page gives size,
                // which update wraps to 0.
                pageIndex = i + 1;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        ImageButton button = dialogView.findViewById(ResourceIds.sliderClose);
        button.setOnClickListener(view -> dialog.dismiss());
    }

    /**
     * The first turn comes 2500 ms after the dialog starts and then every 2500 ms. The Timer
     * thread only posts, so the page change runs on the handler's thread.
     */
    @Override
    protected void onStart() {
        super.onStart();
        timer = new Timer();
        timer.schedule(new PostRunnableTask(handler, update), 2500, 2500);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Drops an update that was posted but has not yet run, so no page change happens after the
        // dialog stops.
        handler.removeCallbacks(update);
    }
}
