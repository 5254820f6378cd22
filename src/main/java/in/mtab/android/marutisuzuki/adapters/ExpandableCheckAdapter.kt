/*
 * Backs an ExpandableListView of inspection check items: the groups come from checkList and each
 * group's children from its SubCheckList. Each row has OK, NG and NA radio buttons bound to
 * STATUS_CD values "1", "0" and "2", and a group shows its own radio group only when it has no
 * children. Radio changes write STATUS_CD straight into the shared checkList. In mode 20, choosing
 * NG or tapping the defect icon opens a DefectDialog. The dialog result and any switch away from
 * NG both go through statusChangeListener, which sets STATUS_CD, reports through
 * inspectionDefectCount and refreshes the list.
 */
package `in`.mtab.android.marutisuzuki.adapters

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.ResourceIds
import `in`.mtab.android.marutisuzuki.dialogs.DefectDialog
import `in`.mtab.android.marutisuzuki.fragments.CheckSheetInspectionFragment
import `in`.mtab.android.marutisuzuki.model.Check
import `in`.mtab.android.marutisuzuki.model.CheckList
import `in`.mtab.android.marutisuzuki.model.ChildCheckList

/**
 * inspectionDefectCount receives the item's TYPE_CD, its CODE, the whole checkList and the raw
 * result code each time statusChangeListener runs, including for codes that change no status.
 */
class ExpandableCheckAdapter(
    private val fragment: CheckSheetInspectionFragment, private val mode: Int,
    private var inspectionDefectCount: (String, String, List<CheckList>, Int) -> Unit,
    private var checkList: List<CheckList>
) : BaseExpandableListAdapter() {
    /**
     * Group opened most recently through the expand icon, or -1 before any such expansion. Opening
     * another group through the icon collapses this one first, so icon-driven expansion keeps one
     * such group open at a time; collapsing does not reset it.
     */
    var expandedPosition = -1

    /**
     * Children are read by position from the group's SubCheckList, and getChildView casts the
     * result to Check.
     */
    override fun getChild(groupPosi: Int, childPosi: Int): Any {
        return checkList[groupPosi].SubCheckList[childPosi]
    }

    /**
     * Ids are plain positions and hasStableIds returns false, so the list does not treat them as
     * lasting across data changes.
     */
    override fun getChildId(groupPosi: Int, childPosi: Int): Long {
        return childPosi.toLong()
    }

    override fun getChildView(
        groupPosi: Int,
        childPosi: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View? {
        val item = getChild(groupPosi, childPosi) as Check
        var newConvertView = convertView

        // Inflates only when the list offers no recycled row, so every state set below is
        // rewritten on each binding to avoid showing another item's state.
        if (newConvertView == null) {
            val inflater = fragment.activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                    as LayoutInflater
            newConvertView = inflater.inflate(R.layout.chile_checksheet_item, parent, false)
        }

        newConvertView!!.findViewById<TextView>(ResourceIds.childDescText).text = item.DESC
        newConvertView.findViewById<TextView>(ResourceIds.childCodeText).text = item.CODE

        // Clickability is restored first because a recycled row may have been locked by the status
        // "1" branch below.
        newConvertView.findViewById<RadioButton>(ResourceIds.childOkRadio).isClickable = true
        newConvertView.findViewById<RadioButton>(ResourceIds.childOkRadio).isFocusable = true
        newConvertView.findViewById<RadioButton>(ResourceIds.childNgRadio).isClickable = true
        newConvertView.findViewById<RadioButton>(ResourceIds.childNgRadio).isFocusable = true
        newConvertView.findViewById<RadioButton>(ResourceIds.childNaRadio).isClickable = true
        newConvertView.findViewById<RadioButton>(ResourceIds.childNaRadio).isFocusable = true

        // Status "1" checks OK and, outside mode 20, makes the radio group and all three radios
        // non-clickable. Status "0" checks NG and shows the defect icon. Any other value,
        // including null, checks NA.
        when {
            checkList[groupPosi].SubCheckList[childPosi].STATUS_CD == "1" -> {
                newConvertView.findViewById<RadioButton>(ResourceIds.childOkRadio).isChecked = true
                newConvertView.findViewById<ImageView>(ResourceIds.childDefectIcon).visibility =
                    View.GONE
                if (mode != 20) {
                    newConvertView.findViewById<RadioGroup>(ResourceIds.childRadioGroup).isClickable =
                        false
                    newConvertView.findViewById<RadioGroup>(ResourceIds.childRadioGroup).isFocusable =
                        false

                    newConvertView.findViewById<RadioButton>(ResourceIds.childOkRadio).isClickable =
                        false
                    newConvertView.findViewById<RadioButton>(ResourceIds.childOkRadio).isFocusable =
                        false

                    newConvertView.findViewById<RadioButton>(ResourceIds.childNgRadio).isClickable =
                        false
                    newConvertView.findViewById<RadioButton>(ResourceIds.childNgRadio).isFocusable =
                        false

                    newConvertView.findViewById<RadioButton>(ResourceIds.childNaRadio).isClickable =
                        false
                    newConvertView.findViewById<RadioButton>(ResourceIds.childNaRadio).isFocusable =
                        false
                }
            }
            checkList[groupPosi].SubCheckList[childPosi].STATUS_CD == "0" -> {
                newConvertView.findViewById<RadioButton>(ResourceIds.childNgRadio).isChecked = true
                newConvertView.findViewById<ImageView>(ResourceIds.childDefectIcon).visibility =
                    View.VISIBLE
            }
            else -> {
                newConvertView.findViewById<RadioButton>(ResourceIds.childNaRadio).isChecked = true
                newConvertView.findViewById<ImageView>(ResourceIds.childDefectIcon).visibility = View.GONE
            }
        }


        // The listener is attached after the checked state is set. Its status updates run only
        // while the radio group is shown on screen, but notifyDataSetChanged runs on every call.
        newConvertView.findViewById<RadioGroup>(ResourceIds.childRadioGroup)
            .setOnCheckedChangeListener { group, checkedId ->
                if (group.isShown) {
                    when (checkedId) {
                        R.id.radio_btn_ok -> {
                            newConvertView.findViewById<ImageView>(ResourceIds.childDefectIcon).visibility =
                                View.GONE
                            // Leaving NG reports result code 2. For example, a child at "0"
                            // switched to OK goes through statusChangeListener, which maps 2 to
                            // "1" and hands 2 to inspectionDefectCount; the assignment below then
                            // writes "1" again.
                            if (checkList[groupPosi].SubCheckList[childPosi].STATUS_CD == "0") {
                                statusChangeListener(item, groupPosi, childPosi, 2)
                            }
                            checkList[groupPosi].SubCheckList[childPosi].STATUS_CD =
                                "1"
                        }
                        R.id.radio_btn_ng -> {
                            newConvertView.findViewById<ImageView>(ResourceIds.childDefectIcon).visibility =
                                View.VISIBLE
                            checkList[groupPosi].SubCheckList[childPosi].STATUS_CD =
                                "0"
                            // In mode 20, picking NG opens the defect dialog for this child; in
                            // other modes only STATUS_CD changes.
                            if (mode == 20) {
                                showInspectionDialog(item, groupPosi, childPosi)
                            }
                        }
                        R.id.radio_btn_na -> {
                            newConvertView.findViewById<ImageView>(ResourceIds.childDefectIcon).visibility =
                                View.GONE
                            // Switching from NG to NA reports code 3, which statusChangeListener
                            // maps to "2" before the line below sets the same value.
                            if (checkList[groupPosi].SubCheckList[childPosi].STATUS_CD == "0") {
                                statusChangeListener(item, groupPosi, childPosi, 3)
                            }
                            checkList[groupPosi].SubCheckList[childPosi].STATUS_CD =
                                "2"
                        }
                    }
                }
                notifyDataSetChanged()
            }

        // IS_ENABLED sets the enabled flag separately from the clickable flags above, so a
        // disabled child still shows its checked status while its radios are disabled.
        if (checkList[groupPosi].SubCheckList[childPosi].IS_ENABLED) {
            newConvertView.findViewById<RadioButton>(ResourceIds.childOkRadio).isEnabled = true
            newConvertView.findViewById<RadioButton>(ResourceIds.childNgRadio).isEnabled = true
            newConvertView.findViewById<RadioButton>(ResourceIds.childNaRadio).isEnabled = true
        } else {
            newConvertView.findViewById<RadioButton>(ResourceIds.childOkRadio).isEnabled = false
            newConvertView.findViewById<RadioButton>(ResourceIds.childNgRadio).isEnabled = false
            newConvertView.findViewById<RadioButton>(ResourceIds.childNaRadio).isEnabled = false
        }

        // In mode 20 the defect icon opens the dialog for this child again, whatever its current
        // status.
        if (mode == 20) {
            newConvertView.findViewById<ImageView>(ResourceIds.childDefectIcon).setOnClickListener {
                showInspectionDialog(item, groupPosi, childPosi)
            }
        }

        return newConvertView
    }

    override fun getChildrenCount(groupPosi: Int): Int {
        return checkList[groupPosi].SubCheckList.size
    }

    override fun getGroup(groupPosi: Int): Any {
        return checkList[groupPosi]
    }

    override fun getGroupCount(): Int {
        return checkList.size
    }

    override fun getGroupId(groupPosi: Int): Long {
        return groupPosi.toLong()
    }

    override fun getGroupView(
        groupPosi: Int, isExpanded: Boolean, convertView: View?,
        parent: ViewGroup
    ): View? {
        val item = getGroup(groupPosi) as CheckList
        var newConvertView = convertView

        if (newConvertView == null) {
            val inflater = fragment.activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                    as LayoutInflater
            newConvertView = inflater.inflate(R.layout.parent_checksheet_item, parent, false)
        }

        // A group with no children is itself a check item and shows its own radio group and
        // status-driven defect icon. A group with children hides both and shows only the expand
        // icon; INVISIBLE rather than GONE keeps the row's layout space.
        if (this.getChildrenCount(groupPosi) == 0) {
            newConvertView!!.findViewById<RadioGroup>(ResourceIds.groupRadioGroup).visibility = View.VISIBLE

            if (checkList[groupPosi].STATUS_CD == "1") {
                newConvertView.findViewById<RadioButton>(ResourceIds.groupOkRadio).isChecked = true
                newConvertView.findViewById<ImageView>(ResourceIds.groupDefectIcon).visibility = View.GONE
            } else if (checkList[groupPosi].STATUS_CD == "0") {
                newConvertView.findViewById<RadioButton>(ResourceIds.groupNgRadio).isChecked = true
                newConvertView.findViewById<ImageView>(ResourceIds.groupDefectIcon).visibility =
                    View.VISIBLE
            } else {
                newConvertView.findViewById<RadioButton>(ResourceIds.groupNaRadio).isChecked = true
                newConvertView.findViewById<ImageView>(ResourceIds.groupDefectIcon).visibility = View.GONE
            }

            newConvertView.findViewById<ImageView>(ResourceIds.groupExpandIcon).visibility = View.INVISIBLE
        } else {
            newConvertView!!.findViewById<RadioGroup>(ResourceIds.groupRadioGroup).visibility =
                View.INVISIBLE
            newConvertView.findViewById<ImageView>(ResourceIds.groupExpandIcon).visibility = View.VISIBLE
            newConvertView.findViewById<ImageView>(ResourceIds.groupDefectIcon).visibility = View.INVISIBLE
        }


        newConvertView.findViewById<TextView>(ResourceIds.groupDescText).text = item.DESC
        newConvertView.findViewById<TextView>(ResourceIds.groupCodeText).text = item.CODE
        // The icon reflects the isExpanded value passed at bind time, and the click listener below
        // acts on that same captured value.
        newConvertView.findViewById<ImageView>(ResourceIds.groupExpandIcon)
            .setImageResource(if (isExpanded) R.drawable.ic_remove_black else R.drawable.ic_add_white)

        // The tap toggles from the state at binding. An expanded group collapses; otherwise any
        // other group recorded in expandedPosition is collapsed, and this group is recorded and
        // expanded with animation. For example, with group 1 open, tapping group 4 collapses 1,
        // sets expandedPosition to 4 and expands 4.
        newConvertView.findViewById<ImageView>(ResourceIds.groupExpandIcon).setOnClickListener {
            if (isExpanded) {
                (parent as ExpandableListView).collapseGroup(groupPosi)
                newConvertView.findViewById<ImageView>(ResourceIds.groupExpandIcon)
                    .setImageResource(R.drawable.ic_add_white)
            } else {
                if (expandedPosition != -1 && expandedPosition != groupPosi) {
                    getGroupView(expandedPosition, true, null, parent)
                    (parent as ExpandableListView).collapseGroup(expandedPosition)
                }

                expandedPosition = groupPosi
                (parent as ExpandableListView).expandGroup(groupPosi, true)
                newConvertView.findViewById<ImageView>(ResourceIds.groupExpandIcon)
                    .setImageResource(R.drawable.ic_remove_black)
            }

            // Rebinding all rows refreshes every expand icon, since the captured isExpanded values
            // are now stale.
            notifyDataSetChanged()
        }

        // Same flow as the child listener, but it passes -1 as the child position so
        // statusChangeListener writes the group's own STATUS_CD.
        newConvertView.findViewById<RadioGroup>(ResourceIds.groupRadioGroup)
            .setOnCheckedChangeListener { group, checkedId ->
                if (group.isShown) {
                    when (checkedId) {
                        R.id.parent_rd_btn_ok -> {
                            newConvertView.findViewById<ImageView>(ResourceIds.groupDefectIcon).visibility =
                                View.GONE
                            if (checkList[groupPosi].STATUS_CD == "0") {
                                statusChangeListener(item, groupPosi, -1, 2)
                            }
                            checkList[groupPosi].STATUS_CD = "1"
                        }
                        R.id.parent_rd_btn_ng -> {
                            newConvertView.findViewById<ImageView>(ResourceIds.groupDefectIcon).visibility =
                                View.VISIBLE
                            checkList[groupPosi].STATUS_CD = "0"
                            if (mode == 20) {
                                showInspectionDialog(item, groupPosi, -1)
                            }

                        }
                        R.id.parent_rd_btn_na -> {
                            newConvertView.findViewById<ImageView>(ResourceIds.groupDefectIcon).visibility =
                                View.GONE
                            if (checkList[groupPosi].STATUS_CD == "0") {
                                statusChangeListener(item, groupPosi, -1, 3)
                            }
                            checkList[groupPosi].STATUS_CD = "2"
                        }
                    }
                }
                notifyDataSetChanged()
            }
        if (checkList[groupPosi].IS_ENABLED) {
            newConvertView.findViewById<RadioButton>(ResourceIds.groupOkRadio).isEnabled = true
            newConvertView.findViewById<RadioButton>(ResourceIds.groupNgRadio).isEnabled = true
            newConvertView.findViewById<RadioButton>(ResourceIds.groupNaRadio).isEnabled = true
        } else {
            newConvertView.findViewById<RadioButton>(ResourceIds.groupOkRadio).isEnabled = false
            newConvertView.findViewById<RadioButton>(ResourceIds.groupNgRadio).isEnabled = false
            newConvertView.findViewById<RadioButton>(ResourceIds.groupNaRadio).isEnabled = false
        }

        // Mode 30 makes the group-level radio group and radios non-clickable whatever the status.
        if (mode == 30) {
            newConvertView.findViewById<RadioGroup>(ResourceIds.groupRadioGroup).isClickable = false
            newConvertView.findViewById<RadioGroup>(ResourceIds.groupRadioGroup).isFocusable = false
            newConvertView.findViewById<RadioButton>(ResourceIds.groupOkRadio).isClickable = false
            newConvertView.findViewById<RadioButton>(ResourceIds.groupNgRadio).isClickable = false
            newConvertView.findViewById<RadioButton>(ResourceIds.groupNaRadio).isClickable = false


        }

        // In mode 20 the group's defect icon opens the dialog for the group itself, with child
        // position -1.
        if (mode == 20) {
            newConvertView.findViewById<ImageView>(ResourceIds.groupDefectIcon).setOnClickListener {
                showInspectionDialog(item, groupPosi, -1)
            }
        }
        return newConvertView
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosi: Int, childPosi: Int): Boolean {
        return true
    }

    /**
     * Builds a DefectDialog for either item type. The dialog returns a result code through the
     * same statusChangeListener the radios use. Any other item type throws.
     */
    private fun showInspectionDialog(item: Any, groupPosi: Int, childPosi: Int) {
        val dialog = when (item) {
            is ChildCheckList -> DefectDialog(fragment, item, groupPosi, childPosi) { dataModel, tag, childP, defectCount ->
                statusChangeListener(dataModel, tag, childP, defectCount)
            }
            is CheckList -> DefectDialog(fragment, item, groupPosi, childPosi) { dataModel, tag, childP, defectCount ->
                statusChangeListener(dataModel, tag, childP, defectCount)
            }
            else -> throw UninitializedPropertyAccessException("lateinit property builder has not been initialized")
        }

        // A transparent window background leaves only the dialog layout's own drawing visible.
        if (dialog.window != null) {
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        // Non-cancelable means back presses and outside touches do not dismiss the dialog, and it
        // is shown only while the fragment is attached to an activity.
        dialog.setCancelable(false)
        if (fragment.activity != null) {
            dialog.show()
        }

    }

    // Result codes from the dialog: 1 marks the item NG ("0"), 0 and 2 mark it OK ("1"), 3 marks it NA ("2")
    private val statusChangeListener = { dataModel: Any, tag: Int, childP: Int, defectCount: Int ->
        val type = when (defectCount) {
            0, 2 -> "1"
            3 -> "2"
            1 -> "0"
            else -> null
        }

        type?.run {
            // A childP of -1 marks a group-level item, so the group's own STATUS_CD changes;
            // otherwise the child at childP in group tag changes. Codes outside 0 to 3 leave
            // STATUS_CD as it was but are still reported below.
            if (childP > -1) {
                checkList[tag].SubCheckList[childP].STATUS_CD = type
            } else {
                checkList[tag].STATUS_CD = type
            }
        }

        inspectionDefectCount((dataModel as Check).TYPE_CD, dataModel.CODE, checkList, defectCount)
        notifyDataSetChanged()
    }
}
