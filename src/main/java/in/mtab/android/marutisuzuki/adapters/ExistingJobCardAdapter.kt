/*
 * Fills each row of a job card list from an ExistingJCData item: plain text fields, a serial
 * number, colour coding for final inspection, approval status and a flag code, and text for CCP
 * status. onBindViewHolder also compares the promise date with the current time. When that date is
 * near or past, it makes the promise date cell blink through a ValueAnimator. The first blink
 * started by the adapter posts a looping ringtone on the shared Handler and schedules its stop
 * five seconds later. Blink animators and the backgrounds they replace are kept in two maps keyed
 * by view, so each bind first stops any blink on the recycled cell before deciding on a new one.
 */
package `in`.mtab.android.marutisuzuki.adapters

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView

import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.ResourceIds
import `in`.mtab.android.marutisuzuki.activities.MainActivity
import `in`.mtab.android.marutisuzuki.fragments.JobCardOpeningFragment
import `in`.mtab.android.marutisuzuki.retrofit.data_model.ExistingJCData

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Holds the list by reference and reads it on every bind and count; the fragment supplies the
 * context, the activity and the billed-card callback.
 */
class ExistingJobCardAdapter(
    val fragment: JobCardOpeningFragment,
    private val jobCards: ArrayList<ExistingJCData>,
) : RecyclerView.Adapter<ExistingJobCardAdapter.JobCardViewHolder>() {
    /**
     * Created with no Looper argument, so it runs tasks on the looper of the thread that builds
     * the adapter; both ringtone tasks are posted and removed through it.
     */
    val handler = Handler()
    /**
     * Only startBlinking writes it, and only to true, so startBlinking schedules the ringtone once
     * for the adapter's lifetime.
     */
    private var isBlinking = false
    /**
     * Assigned only inside playRingtone; if the stop task runs first, reading it throws and the
     * stop task's catch logs it.
     */
    private lateinit var player: MediaPlayer
    private var ringtoneType = 0 // 0 for default notification, 1 for alarm

    val playRingtoneTask = Runnable { playRingtone() }
    private fun playRingtone() {
        try {
            // ringtoneType is set by the blink that triggered the sound: a yellow (near) blink
            // picks the notification sound, a red (overdue) blink picks the alarm.
            val ringtoneUri = if (ringtoneType == 0) {
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            } else {
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
            }
            player = MediaPlayer.create(fragment.activity, ringtoneUri)
            // Looping keeps it sounding until stopRingtoneTask, posted 5000 ms later, stops and
            // releases it.
            player.isLooping = true
            player.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private val stopRingtoneTask = object : Runnable {
        override fun run() {
            try {
                player.stop()
                player.release()
                // Removing both tasks drops any pending copies, so nothing replays or stops the
                // released player afterwards.
                handler.removeCallbacks(playRingtoneTask)
                handler.removeCallbacks(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Keyed by the cell view itself; because RecyclerView reuses views, an entry belongs to
     * whichever row the cell last showed.
     */
    private val blinkAnimators = HashMap<View, ValueAnimator>()
    /**
     * Stores a copy made from the drawable's constant state, or null when the view has none;
     * stopBlinking puts it back.
     */
    private val blinkBackgrounds = HashMap<View, Drawable?>()

    /**
     * Does nothing if the view isn't blinking; otherwise it cancels the animator and restores the
     * saved background, removing both map entries.
     */
    private fun stopBlinking(view: View) {
        blinkAnimators.remove(view)?.let {
            it.cancel()
            view.background = blinkBackgrounds.remove(view)
        }
    }

    private fun startBlinking(view: View, isYellow: Boolean) {
        // Saved before the animation starts, because setBackgroundColor in the tint methods
        // replaces the background with a plain colour.
        blinkBackgrounds[view] = view.background?.constantState?.newDrawable()
        if (isYellow) {
            // The value runs 0 to 1 over 500 ms and then back in reverse, so one
            // white-yellow-white cycle takes 1 s and repeats until cancelled; the red branch below
            // times the same way.
            val animator = ValueAnimator.ofFloat(0f, 1f)
            animator.duration = 500 // Adjust blinking speed (milliseconds)
            animator.repeatCount = ValueAnimator.INFINITE
            animator.repeatMode = ValueAnimator.REVERSE
            animator.addUpdateListener { animation ->
                tintYellow(view, animation)
            }
            animator.start()
            blinkAnimators[view] = animator

            // Posting runs playRingtone on the handler's thread, and the stop task fires 5 s
            // later.
            if (!isBlinking) {
                isBlinking = true
                ringtoneType = 0 // Default notification ringtone
                handler.post(playRingtoneTask)
                handler.postDelayed(stopRingtoneTask, 5000) // Stop ringtone after 5 seconds
            }
        } else {
            val animator = ValueAnimator.ofFloat(0f, 1f)
            animator.duration = 500 // Adjust blinking speed (milliseconds)
            animator.repeatCount = ValueAnimator.INFINITE
            animator.repeatMode = ValueAnimator.REVERSE
            animator.addUpdateListener { animation ->
                tintRed(view, animation)
            }
            animator.start()
            blinkAnimators[view] = animator

            if (!isBlinking) {
                isBlinking = true
                ringtoneType = 1 // Alarm ringtone
                handler.post(playRingtoneTask)
                handler.postDelayed(stopRingtoneTask, 5000) // Stop ringtone after 5 seconds
            }
        }
    }

    /**
     * blendARGB mixes each channel: fraction 0 is white, 1 is full yellow, and 0.5 is a pale
     * yellow halfway between.
     */
    private fun tintYellow(view: View, animation: ValueAnimator) {
        val fraction = animation.animatedValue as Float
        val colorFrom = Color.WHITE
        val colorTo = Color.YELLOW
        val blendedColor = ColorUtils.blendARGB(colorFrom, colorTo, fraction)
        view.setBackgroundColor(blendedColor)
    }

    /**
     * Same blend as tintYellow, but toward red.
     */
    private fun tintRed(view: View, animation: ValueAnimator) {
        val fraction = animation.animatedValue as Float
        val colorFrom = Color.WHITE
        val colorTo = Color.RED
        val blendedColor = ColorUtils.blendARGB(colorFrom, colorTo, fraction)
        view.setBackgroundColor(blendedColor)
    }

    /**
     * Caches no views; onBindViewHolder looks up each cell with findViewById on every bind.
     */
    class JobCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: JobCardViewHolder, pos: Int) {
        /**
         * RecyclerView only binds positions below getItemCount, so pos is a valid index into
         * jobCards.
         */
        val existingJCData = jobCards[pos]
        holder.itemView.findViewById<TextView>(ResourceIds.tvSerialNumber)
            .text = (pos + 1).toString()
        holder.itemView.findViewById<TextView>(ResourceIds.tvRegNum)
            .text = existingJCData.RegNum
        holder.itemView.findViewById<TextView>(ResourceIds.tvJcod)
            .text = existingJCData.JCOD
        holder.itemView.findViewById<TextView>(ResourceIds.tvJcNo)
            .text = existingJCData.JCNO
        holder.itemView.findViewById<TextView>(ResourceIds.tvCn)
            .text = existingJCData.CN
        holder.itemView.findViewById<TextView>(ResourceIds.tvContNum)
            .text = existingJCData.CONTNUM
        holder.itemView.findViewById<TextView>(ResourceIds.tvMdl)
            .text = existingJCData.MDL
        holder.itemView.findViewById<TextView>(ResourceIds.tvSrvType)
            .text = existingJCData.SRVTYPE
        holder.itemView.findViewById<TextView>(ResourceIds.tvJcs)
            .text = existingJCData.JCS
        holder.itemView.findViewById<TextView>(ResourceIds.tvSrvSdvName)
            .text = existingJCData.SRVSDVNAME
        holder.itemView.findViewById<TextView>(ResourceIds.tvPromiseDate)
            .text = existingJCData.PROMDT


        /**
         * Case-insensitive; a null or any value other than Y gives grey. Both branches set a
         * colour, so a recycled cell never keeps the previous row's green.
         */
        if (existingJCData.FINAL_INSPECTION.equals("Y", true))
            holder.itemView.findViewById<TextView>(ResourceIds.tvJcNo)
                .setTextColor(
                    ContextCompat.getColor(
                        fragment.requireContext(),
                        R.color.green_text
                    )
                ) else
            holder.itemView.findViewById<TextView>(ResourceIds.tvJcNo)
                .setTextColor(
                    ContextCompat.getColor(
                        fragment.requireContext(),
                        R.color.grey_text
                    )
                )


        /**
         * When APPROVALSTATUS is null the status cell is left untouched, keeping whatever the
         * recycled view showed before.
         */
        if (existingJCData.APPROVALSTATUS != null) {
            var status: String? = existingJCData.APPROVALSTATUS
            // Known codes SA, CUS, A and R are matched ignoring case and replaced with a label and
            // colour; any other code is shown as received, and the text colour stays as the view
            // had it.
            when {
                existingJCData.APPROVALSTATUS.equals("SA", true) -> {
                    holder.itemView.findViewById<TextView>(ResourceIds.tvApprovalStatus)
                        .setTextColor(
                            ContextCompat.getColor(
                                fragment.requireContext(),
                                R.color.yellow_text
                            )
                        )
                    status = "SUBMITTED TO SA"
                }
                existingJCData.APPROVALSTATUS.equals("CUS", true) -> {
                    holder.itemView.findViewById<TextView>(ResourceIds.tvApprovalStatus)
                        .setTextColor(
                            ContextCompat.getColor(
                                fragment.requireContext(),
                                R.color.appBlue
                            )
                        )
                    status = "SUBMITTED TO CUSTOMER"
                }
                existingJCData.APPROVALSTATUS.equals("A", true) -> {
                    holder.itemView.findViewById<TextView>(ResourceIds.tvApprovalStatus)
                        .setTextColor(
                            ContextCompat.getColor(
                                fragment.requireContext(),
                                R.color.green_text
                            )
                        )
                    status = "APPROVED"
                }
                existingJCData.APPROVALSTATUS.equals("R", true) -> {
                    holder.itemView.findViewById<TextView>(ResourceIds.tvApprovalStatus)
                        .setTextColor(
                            ContextCompat.getColor(
                                fragment.requireContext(),
                                R.color.red_text
                            )
                        )
                    status = "REJECTED"
                }
            }

            holder.itemView.findViewById<TextView>(ResourceIds.tvApprovalStatus)
                .text = status
        }

        /**
         * Maps U, A, Y and N to labels ignoring case; a null or other code leaves the cell's
         * earlier text in place.
         */
        if (existingJCData.CCP_ELIGIBLE != null) {
            when {
                existingJCData.CCP_ELIGIBLE.equals("U", true) -> {
                    holder.itemView.findViewById<TextView>(ResourceIds.tvCcpEligible)
                        .text = "CCP Used"
                }
                existingJCData.CCP_ELIGIBLE.equals("A", true) -> {
                    holder.itemView.findViewById<TextView>(ResourceIds.tvCcpEligible)
                        .text = "CCP purchased"
                }
                existingJCData.CCP_ELIGIBLE.equals("Y", true) -> {
                    holder.itemView.findViewById<TextView>(ResourceIds.tvCcpEligible)
                        .text = "CCP eligible"
                }
                existingJCData.CCP_ELIGIBLE.equals("N", true) -> {
                    holder.itemView.findViewById<TextView>(ResourceIds.tvCcpEligible)
                        .text = "CCP Not eligible"
                }

            }

        }

        /**
         * Only the part before the first hyphen is checked, and the checks run A, then B, then C,
         * so the last match wins. For example, "BC-9" gives "BC", which is painted yellow and then
         * blue. A row with no flag, or none of the three, has no background colour.
         */
        holder.itemView.findViewById<TableLayout>(ResourceIds.tableJobCard).background = null
        if (!existingJCData.FLG.isNullOrEmpty()) {
            val flag = existingJCData.FLG!!.split("-")[0]
            if (flag.trim().contains("A")) {
                holder.itemView.findViewById<TableLayout>(ResourceIds.tableJobCard)
                    .setBackgroundColor(Color.parseColor("#ffffff"))
            }

            if (flag.trim().contains("B")) {
                holder.itemView.findViewById<TableLayout>(ResourceIds.tableJobCard)
                    .setBackgroundColor(Color.parseColor("#FFFFE0"))// YELLOW
            }

            if (flag.trim().contains("C")) {
                holder.itemView.findViewById<TableLayout>(ResourceIds.tableJobCard)
                    .setBackgroundColor(Color.parseColor("#ADD8E6"))// BLUE
            }

        }

        /**
         * Runs on every bind before the checks below, so a reused cell stops the previous row's
         * blink and gets its saved background back even if this row doesn't blink.
         */
        stopBlinking(holder.itemView.findViewById(ResourceIds.tvPromiseDate))

        /**
         * Blinking needs a promise date and an approval status that doesn't contain "Closed" in
         * any case; a null or empty status skips it.
         */
        if (!existingJCData.PROMDT.isNullOrEmpty()
            && !existingJCData.APPROVALSTATUS.isNullOrEmpty()
            && !existingJCData.APPROVALSTATUS!!.contains("Closed", true)
        )
            try {
                // The month abbreviation (MMM) is parsed in English. A date that doesn't
                // match throws, and the catch below skips blinking for this row.
                val sdf = SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.ENGLISH)

                val promiseDate = sdf.parse(existingJCData.PROMDT)
                val currentDate = Date()

                Log.e("Promise Date ", sdf.format(promiseDate.time))
                Log.e("Current Date", sdf.format(currentDate.time))

                // dateRes only feeds the log; the blink choice below uses diff and after()
                // instead.
                val dateRes = when {
                    currentDate.after(promiseDate) -> {
                        "Promise date is before current date"
                    }
                    currentDate.before(promiseDate) -> {
                        "Promise date is after current date"
                    }
                    else -> {
                        "Promise date is same as current date"
                    }
                }
                Log.e("Date Matching Result", dateRes)
                // Milliseconds until the promise; negative once it has passed.
                val diff = promiseDate.time - currentDate.time

                // The window is 1 to 2,400,000 ms. A promise in 10 minutes gives diff 600,000, so
                // yellow. A promise an hour ago gives -3,600,000 with after() true, so red. A
                // promise 41 minutes ahead, or a diff of exactly 0, matches neither, and no blink
                // starts.
                if (diff in 1..40 * 60 * 1000L) {
                    // If within 40 minutes, show blinking yellow background using ValueAnimator
                    startBlinking(
                        holder.itemView.findViewById(ResourceIds.tvPromiseDate),
                        true
                    ) // Start blinking
                } else if (currentDate.after(promiseDate)) {
                    // If beyond current date, show blinking red background using ValueAnimator
                    startBlinking(
                        holder.itemView.findViewById(ResourceIds.tvPromiseDate),
                        false
                    ) // Start blinking
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }


        /**
         * Needs exactly Billed, ignoring case. Setting a listener also makes the view clickable,
         * so the else branch clears both; otherwise a reused cell would keep an earlier billed
         * row's listener.
         */
        if (existingJCData.JCS.equals("Billed", true)) holder.itemView.findViewById<TextView>(
            ResourceIds.tvJcs
        ).setOnClickListener {
            fragment.onBilledJCClicked(
                existingJCData
            )
        } else holder.itemView.findViewById<TextView>(ResourceIds.tvJcs).run {
            setOnClickListener(null)
            isClickable = false
        }
        /**
         * Requires the hosting activity to be a MainActivity, or the cast fails. pos is the
         * position at bind time, captured by the lambda.
         */
        holder.itemView.setOnClickListener {
            (fragment.activity as MainActivity).notifyJobCardClicked(
                existingJCData,
                holder.itemView.findViewById(ResourceIds.tableJobCard),
                pos
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JobCardViewHolder {
        // attachToRoot false lets RecyclerView add the view itself, while the layout still gets
        // the parent's layout params.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.listview_exisitingjobcard, parent, false)
        return JobCardViewHolder(view)
    }

    /**
     * Reads the list's current size on each call.
     */
    override fun getItemCount() = jobCards.size
}
