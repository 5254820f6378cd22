/*
 * Shows one row per tyreName entry, each with a make dropdown, a tyre number and two pressure
 * fields. Positions 0 to 4 map onto the job card's FR, FL, RR, RL and spare wheel fields. Until a
 * make is picked, bindTyreDetails fills rows from mPdiJobCardDetails. The first pick in any row
 * but the last sets pendingSelect and lastSelectedMake and rebinds, so setupRow copies that make
 * into the other non-last rows. isRowEmpty reads a row back and saves it into the view model
 * through saveTyreDetails, using descToCode.
 */
package `in`.mtab.android.marutisuzuki.b

import android.app.Activity
import android.content.Context
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.adapters.BatteryMakeAdapter
import `in`.mtab.android.marutisuzuki.viewmodels.PdiJobCardViewModel
import `in`.mtab.android.marutisuzuki.model.BatteryMakeResultResponse
import `in`.mtab.android.marutisuzuki.model.PdiJobCardDetails
import `in`.mtab.android.marutisuzuki.utils.ConstantsPdi
import `in`.mtab.android.marutisuzuki.utils.mandatoryField

class TyreDetailAdapter(
    private val tyreName: ArrayList<String>,
    private val context: Context,
    private val mode: Int,
    private val mPdiJobCardDetails: PdiJobCardDetails,
    private var tyreMakelist: List<BatteryMakeResultResponse>
) : RecyclerView.Adapter<TyreDetailAdapter.TyreViewHolder>() {

    /**
     * One adapter is shared by every row's make field. Only updateBatteryMakes replaces it.
     */
    private var makeAdapter = BatteryMakeAdapter(context, R.layout.battery_make_item, tyreMakelist)
    /**
     * Becomes true on the first dropdown pick in a non-last row. While it is true, binds copy
     * lastSelectedMake into rows and skip the saved job card values.
     */
    private var pendingSelect: Boolean = false
    /**
     * onBindViewHolder dereferences this with !! whenever pendingSelect is true, so it must be set
     * before then.
     */
    private var lastSelectedMake: BatteryMakeResultResponse? = null
    fun getPendingSelect(): Boolean {
        return pendingSelect
    }

    /**
     * Setting false makes the next bind show saved values again, and the next pick in a non-last
     * row spreads to the other rows again. Setting true requires lastSelectedMake to be non-null.
     */
    fun setPendingSelect(select: Boolean) {
        pendingSelect = select
    }

    /**
     * Returns the code of the first entry whose description matches exactly. Unmatched text comes
     * back unchanged. For example, with an entry (LIST_DESC "D", LIST_CODE "C"), "D" gives "C" and
     * "E" gives "E", so a hand-typed make is saved as its own code.
     */
    private fun descToCode(desc: String): String {
        for (batteryMake in tyreMakelist) {
            if (batteryMake.LIST_DESC == desc) {
                return batteryMake.LIST_CODE
            }
        }
        return desc
    }

    /**
     * Reverse lookup with the same first-match rule and the same fallback of returning the input.
     */
    private fun codeToDesc(code: String): String {
        for (batteryMake in tyreMakelist) {
            if (batteryMake.LIST_CODE == code) {
                return batteryMake.LIST_DESC
            }
        }
        return code
    }

    // Replace the make list, rebuild the dropdown adapter and rebind all rows.
    fun updateBatteryMakes(allPois: List<BatteryMakeResultResponse>) {
        tyreMakelist = allPois
        makeAdapter = BatteryMakeAdapter(context, R.layout.battery_make_item, tyreMakelist)
        // Each row's field keeps the adapter set at its last bind, so only a rebind hands it the
        // new makeAdapter.
        notifyDataSetChanged()
    }

    class TyreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TyreViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.tyre_detail_item, parent, false)
        return TyreViewHolder(view)
    }

    /**
     * Only positions 0 to 4 have job card fields in bindTyreDetails and saveTyreDetails, so any
     * further rows are neither filled nor saved.
     */
    override fun getItemCount(): Int {
        return tyreName.size
    }

    override fun onBindViewHolder(holder: TyreViewHolder, position: Int) {

        // Typed text filters the list only from two characters on, while the tap listener below
        // opens it at any length.
        holder.itemView.findViewById<AutoCompleteTextView>(R.id.sp_tyre_make).threshold = 2
        holder.itemView.findViewById<AutoCompleteTextView>(R.id.sp_tyre_make).setAdapter(makeAdapter)

        val tyreNameView = holder.itemView.findViewById<TextView>(R.id.tv_tyre_name)
        tyreNameView.text = tyreName[position].mandatoryField()

        // Show the dropdown on tap
        holder.itemView.findViewById<AutoCompleteTextView>(R.id.sp_tyre_make).setOnTouchListener { view, event ->
            (view as AutoCompleteTextView).showDropDown()
            // Returning false lets the field's own touch handling run, so it still gains focus
            // and the keyboard after the dropdown opens.
            false
        }

        // If a make was already picked, pre-populate every row except the last one
        if (pendingSelect && holder.bindingAdapterPosition != itemCount - 1) {
            // Runs on every bind while pendingSelect is true. With five rows, rows 0 to 3 get the
            // picked make and a focus request on their tyre number. Row 4 gets neither this nor
            // bindTyreDetails, so its views keep what they already show.
            setupRow(holder, lastSelectedMake!!.LIST_DESC, position)
        }

        // When the user picks a row from the dropdown
        holder.itemView.findViewById<AutoCompleteTextView>(R.id.sp_tyre_make)
            .setOnItemClickListener { parent, view, itemPosition, id ->
                val batteryMake = parent.adapter.getItem(itemPosition) as BatteryMakeResultResponse?
                if (pendingSelect || holder.bindingAdapterPosition == itemCount - 1) {
                    // A make was already applied, or this is the last row: only fill this row
                    setupRow(holder, batteryMake!!.LIST_DESC, position)
                } else {
                    // This is the first selection — remember it and wire up all rows
                    pendingSelect = !pendingSelect
                    // pendingSelect was false on this branch, so the toggle above sets it to true.
                    // The make is kept so every later rebind can copy it, not just this one.
                    lastSelectedMake = batteryMake
                    // Rebind every row so the selected make is applied to each
                    notifyDataSetChanged()
                }
            }

        // No make picked yet: show the saved job card values
        if (!pendingSelect) {
            // Skipped once pendingSelect is set, so later rebinds leave the tyre numbers and
            // pressures the user typed in place.
            bindTyreDetails(holder.itemView, position)
        }
    }

    /**
     * Puts desc in the make field, enables the other three inputs and focuses the tyre number. The
     * watchers then move focus to pressure-before after four characters and to pressure-after
     * after two.
     */
    private fun setupRow(holder: TyreViewHolder, desc: String, position: Int) {
        holder.itemView.findViewById<AutoCompleteTextView>(R.id.sp_tyre_make).setText(desc)
        holder.itemView.findViewById<EditText>(R.id.et_tyre_number).isEnabled = true
        holder.itemView.findViewById<EditText>(R.id.et_tyre_number).requestFocus()
        // Only row 0 gets this listener. It pulls focus back to an empty tyre number while the
        // keyboard is open. The context must be an Activity, or the cast fails when focus leaves.
        if (position == 0) holder.itemView.findViewById<EditText>(R.id.et_tyre_number).onFocusChangeListener =
            object : View.OnFocusChangeListener {
                override fun onFocusChange(view: View?, hasFocus: Boolean) {
                    if (!hasFocus) {
                        val editText = view as EditText
                        val length = editText.text.toString().length

                        if (length == 0) {
                            // Keep focus on the empty tyre number while the keyboard is open
                            if (ConstantsPdi.isKeyboardOpen(context as Activity)) {
                                // Posted so the request runs after the current focus change
                                // completes rather than inside it.
                                editText.post { editText.requestFocus() }
                            }
                        }
                    }
                }
            }
        holder.itemView.findViewById<EditText>(R.id.et_pressure_after).isEnabled = true
        holder.itemView.findViewById<EditText>(R.id.et_pressure_before).isEnabled = true

        replaceWatcher(holder.itemView.findViewById(R.id.et_tyre_number), TyreNumberWatcher(holder))
        replaceWatcher(holder.itemView.findViewById(R.id.et_pressure_before), PressureWatcher(holder))
    }

    /**
     * Keeps the current watcher in the field's tag, keyed by the field's own id, and removes the
     * previous one first. Without this, every rebind would stack another watcher, and each edit
     * would issue one focus request per copy.
     */
    private fun replaceWatcher(editText: EditText, watcher: TextWatcher) {
        (editText.getTag(editText.id) as? TextWatcher)?.let { editText.removeTextChangedListener(it) }
        editText.addTextChangedListener(watcher)
        editText.setTag(editText.id, watcher)
    }

    /**
     * Saves the row into the view model first, so calling this also saves. It returns true only
     * when the make, the tyre number and both pressures are all non-blank after trimming.
     */
    fun isRowEmpty(itemView: View, homeViewModel: PdiJobCardViewModel, index: Int): Boolean {
        saveTyreDetails(itemView, homeViewModel, index)

        val make = itemView.findViewById<AutoCompleteTextView>(R.id.sp_tyre_make).text.trim()
        val number = itemView.findViewById<EditText>(R.id.et_tyre_number).text.trim()
        val rating = itemView.findViewById<EditText>(R.id.et_pressure_after).text.trim()
        val pressure = itemView.findViewById<EditText>(R.id.et_pressure_before).text.trim()

        return make.isNotBlank() &&
                number.isNotBlank() &&
                rating.isNotBlank() &&
                pressure.isNotBlank()
    }

    /**
     * Fills a row from mPdiJobCardDetails: 0 FR, 1 FL, 2 RR, 3 RL, 4 spare wheel. Other positions
     * leave the views as they are. When mode is 10, the stored code goes through codeToDesc;
     * otherwise the stored _DESC field is shown unchanged.
     */
    private fun bindTyreDetails(view: View, position: Int) {
        when (position) {
            0 -> {
                view.findViewById<AutoCompleteTextView>(R.id.sp_tyre_make).setText(
                    if (mode == 10) codeToDesc(mPdiJobCardDetails.MK_RIGHT_FRONT)
                    else mPdiJobCardDetails.MK_RIGHT_FRONT_DESC
                )
                view.findViewById<EditText>(R.id.et_tyre_number).setText(mPdiJobCardDetails.TYRE_NO_FR)
                view.findViewById<EditText>(R.id.et_pressure_after).setText(mPdiJobCardDetails.TAR_FR)
                view.findViewById<EditText>(R.id.et_pressure_before).setText(mPdiJobCardDetails.TBR_FR)
            }

            1 -> {
                view.findViewById<AutoCompleteTextView>(R.id.sp_tyre_make).setText(
                    if (mode == 10) codeToDesc(mPdiJobCardDetails.MK_LEFT_FRONT)
                    else mPdiJobCardDetails.MK_LEFT_FRONT_DESC
                )
                view.findViewById<EditText>(R.id.et_tyre_number).setText(mPdiJobCardDetails.TYRE_NO_FL)
                view.findViewById<EditText>(R.id.et_pressure_after).setText(mPdiJobCardDetails.TAR_FL)
                view.findViewById<EditText>(R.id.et_pressure_before).setText(mPdiJobCardDetails.TBR_FL)
            }

            2 -> {
                view.findViewById<AutoCompleteTextView>(R.id.sp_tyre_make).setText(
                    if (mode == 10) codeToDesc(mPdiJobCardDetails.MK_RIGHT_REAR)
                    else mPdiJobCardDetails.MK_RIGHT_REAR_DESC
                )
                view.findViewById<EditText>(R.id.et_tyre_number).setText(mPdiJobCardDetails.TYRE_NO_RR)
                view.findViewById<EditText>(R.id.et_pressure_after).setText(mPdiJobCardDetails.TAR_RR)
                view.findViewById<EditText>(R.id.et_pressure_before).setText(mPdiJobCardDetails.TBR_RR)
            }

            3 -> {
                view.findViewById<AutoCompleteTextView>(R.id.sp_tyre_make).setText(
                    if (mode == 10) codeToDesc(mPdiJobCardDetails.MK_LEFT_REAR)
                    else mPdiJobCardDetails.MK_LEFT_REAR_DESC
                )
                view.findViewById<EditText>(R.id.et_tyre_number).setText(mPdiJobCardDetails.TYRE_NO_RL)
                view.findViewById<EditText>(R.id.et_pressure_after).setText(mPdiJobCardDetails.TAR_RL)
                view.findViewById<EditText>(R.id.et_pressure_before).setText(mPdiJobCardDetails.TBR_RL)
            }

            4 -> {
                view.findViewById<AutoCompleteTextView>(R.id.sp_tyre_make).setText(
                    if (mode == 10) codeToDesc(mPdiJobCardDetails.MK_SPARE_WHEEL)
                    else mPdiJobCardDetails.MK_SPARE_WHEEL_DESC
                )
                view.findViewById<EditText>(R.id.et_tyre_number).setText(mPdiJobCardDetails.SPARE_WHEEL)
                view.findViewById<EditText>(R.id.et_pressure_after).setText(mPdiJobCardDetails.TAR_SPARE_WHEEL)
                view.findViewById<EditText>(R.id.et_pressure_before).setText(mPdiJobCardDetails.TBR_SPARE_WHEEL)
            }
        }
    }

    /**
     * Mirrors bindTyreDetails but writes into homeViewModel.pdiJobCardDetails. Each make is stored
     * twice: the field text in the _DESC field, and that text through descToCode in the code
     * field.
     */
    private fun saveTyreDetails(view: View, homeViewModel: PdiJobCardViewModel, position: Int) {
        when (position) {
            0 -> {
                homeViewModel.pdiJobCardDetails.apply {
                    MK_RIGHT_FRONT_DESC =
                        view.findViewById<AutoCompleteTextView>(R.id.sp_tyre_make).text.toString()
                    MK_RIGHT_FRONT =
                        descToCode(view.findViewById<AutoCompleteTextView>(R.id.sp_tyre_make).text.toString())
                    TYRE_NO_FR = view.findViewById<EditText>(R.id.et_tyre_number).text.toString()
                    TAR_FR = view.findViewById<EditText>(R.id.et_pressure_after).text.toString()
                    TBR_FR = view.findViewById<EditText>(R.id.et_pressure_before).text.toString()
                }
            }

            1 -> {
                homeViewModel.pdiJobCardDetails.apply {
                    MK_LEFT_FRONT_DESC =
                        view.findViewById<AutoCompleteTextView>(R.id.sp_tyre_make).text.toString()
                    MK_LEFT_FRONT =
                        descToCode(view.findViewById<AutoCompleteTextView>(R.id.sp_tyre_make).text.toString())
                    TYRE_NO_FL = view.findViewById<EditText>(R.id.et_tyre_number).text.toString()
                    TAR_FL = view.findViewById<EditText>(R.id.et_pressure_after).text.toString()
                    TBR_FL = view.findViewById<EditText>(R.id.et_pressure_before).text.toString()
                }
            }

            2 -> {
                homeViewModel.pdiJobCardDetails.apply {
                    MK_RIGHT_REAR_DESC =
                        view.findViewById<AutoCompleteTextView>(R.id.sp_tyre_make).text.toString()
                    MK_RIGHT_REAR =
                        descToCode(view.findViewById<AutoCompleteTextView>(R.id.sp_tyre_make).text.toString())
                    TYRE_NO_RR = view.findViewById<EditText>(R.id.et_tyre_number).text.toString()
                    TAR_RR = view.findViewById<EditText>(R.id.et_pressure_after).text.toString()
                    TBR_RR = view.findViewById<EditText>(R.id.et_pressure_before).text.toString()
                }
            }

            3 -> {
                homeViewModel.pdiJobCardDetails.apply {
                    MK_LEFT_REAR_DESC =
                        view.findViewById<AutoCompleteTextView>(R.id.sp_tyre_make).text.toString()
                    MK_LEFT_REAR =
                        descToCode(view.findViewById<AutoCompleteTextView>(R.id.sp_tyre_make).text.toString())
                    TYRE_NO_RL = view.findViewById<EditText>(R.id.et_tyre_number).text.toString()
                    TAR_RL = view.findViewById<EditText>(R.id.et_pressure_after).text.toString()
                    TBR_RL = view.findViewById<EditText>(R.id.et_pressure_before).text.toString()
                }
            }

            4 -> {
                homeViewModel.pdiJobCardDetails.apply {
                    MK_SPARE_WHEEL_DESC =
                        view.findViewById<AutoCompleteTextView>(R.id.sp_tyre_make).text.toString()
                    MK_SPARE_WHEEL =
                        descToCode(view.findViewById<AutoCompleteTextView>(R.id.sp_tyre_make).text.toString())
                    // The spare wheel's tyre number goes to SPARE_WHEEL, unlike the TYRE_NO_
                    // fields used by rows 0 to 3.
                    SPARE_WHEEL = view.findViewById<EditText>(R.id.et_tyre_number).text.toString()
                    TAR_SPARE_WHEEL = view.findViewById<EditText>(R.id.et_pressure_after).text.toString()
                    TBR_SPARE_WHEEL = view.findViewById<EditText>(R.id.et_pressure_before).text.toString()
                }
            }
        }
    }

}
