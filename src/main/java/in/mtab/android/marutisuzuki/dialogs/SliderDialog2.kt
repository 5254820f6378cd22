/*
 * Shows a list of media in a swipeable pager with a page indicator and the first item's Vin as a
 * heading. A Timer fires every 2.5 s and, through SliderTask, posts a step to a Handler. That step
 * moves the pager forward and wraps to the start after the last page. currentPage is shared by the
 * automatic step and the page-change listener, and dismissing the dialog cancels the timer.
 */
package `in`.mtab.android.marutisuzuki.dialogs;

import android.app.Activity;
import android.os.Handler;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import `in`.mtab.android.marutisuzuki.R;
import `in`.mtab.android.marutisuzuki.adapters.ImageSliderAdapter;
import `in`.mtab.android.marutisuzuki.model.MediaModel;

import java.util.Timer;

import me.relex.circleindicator.CircleIndicator;

class SliderDialog2(private var activity: Activity, mediaList:List<MediaModel>) :
    AlertDialog(activity)
{

    private val dialogLayout = layoutInflater.inflate(R.layout.slider_dialog, null)
    private var currentPage = 0

    init {
        setView(dialogLayout)
        // The Vin is only read when the list has an item, so an empty list leaves the heading as
        // it is in the layout.
        if(mediaList.isNotEmpty()){
            dialogLayout.findViewById<TextView>(R.id.tv_vin).text = mediaList[0].Vin
        }
        dialogLayout.findViewById<ViewPager>(R.id.view_pager).adapter = ImageSliderAdapter(activity, mediaList)
        dialogLayout.findViewById<CircleIndicator>(R.id.indicator).setViewPager(dialogLayout.findViewById<ViewPager>(R.id.view_pager))

        // Handler() binds to the looper of the thread that builds the dialog, so Update runs there
        // and not on the Timer thread.
        var handler = Handler()

        // Moves to the next page, starting over after the last one
        var Update = Runnable {
            // With 3 items, the pages shown are 0, 1 and 2. After page 2, currentPage is 3, which
            // equals the size, so the next step shows page 0 again.
            if (currentPage == mediaList.size){
                currentPage = 0;
            }

            dialogLayout.findViewById<ViewPager>(R.id.view_pager).setCurrentItem(currentPage++, true);
        }

        var swipeTimer = Timer()
        // The first step comes 2500 ms after construction, and every 2500 ms after that.
        swipeTimer.schedule(SliderTask(handler,Update), 2500, 2500)

        dialogLayout.findViewById<CircleIndicator>(R.id.indicator).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            override fun onPageScrollStateChanged(p0: Int) {
            }

            // Follows manual swipes so the next automatic step moves on from the page the user
            // chose.
            override fun onPageSelected(p0: Int) {
                // Programmatic steps also land here, and p0 + 1 matches the value currentPage++
                // already left.
                currentPage = p0 + 1
            }
        })

        dialogLayout.findViewById<ImageButton>(R.id.btn_close).setOnClickListener { dismiss() }
        // Without this the Timer would keep posting steps after the dialog closed.
        setOnDismissListener { swipeTimer.cancel() }
    }
}
