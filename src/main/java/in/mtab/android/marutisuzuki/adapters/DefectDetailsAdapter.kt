/*
 * Shows a table of defects with a fixed header row at position 0 and one row per defect after it,
 * so each defect row reads defects[position - 1]. The Context is taken from the parent in
 * onCreateViewHolder and later used by onBindViewHolder to build the FTIR drop-down. Only in mode
 * 10 with a non-empty ftirList does a row get a selectable FTIR field. Picking a value writes it
 * into that defect's FTIR and passes the defect and its list index to fTIRSuccess. In mode 10 with
 * an empty list, each row just shows ftirNo.
 */
package `in`.mtab.android.marutisuzuki.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.ResourceIds
import `in`.mtab.android.marutisuzuki.model.DEFECT_REFCUR

class DefectDetailsAdapter(
    defectList: List<DEFECT_REFCUR>,
    private val ftirNo: String,
    private val ftirList: ArrayList<String>,
    private val mode: Int,
    private val fTIRSuccess: (DEFECT_REFCUR, Int) -> Unit) : RecyclerView.Adapter<DefectDetailsAdapter.ViewHolder>(){

    private var defects: List<DEFECT_REFCUR> = defectList
    /**
     * Set in onCreateViewHolder and read in onBindViewHolder, which only binds holders that were
     * created first.
     */
    private lateinit var context : Context
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_defect_details, parent, false))
    }

    override fun getItemCount(): Int {
        // One extra row for the header, so an empty defect list still shows the header alone.
        return defects.size + 1
    }

    // The header row gets its own view type, so its disabled field is never reused for a defect row.
    override fun getItemViewType(position: Int): Int = if (position == 0) 0 else 1

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Header row: the FTIR field becomes a plain label with no arrow icon, click handler or
        // input.
        if(position == 0){
            holder.itemView.findViewById<AutoCompleteTextView>(ResourceIds.tvFtirNumber).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            holder.itemView.findViewById<AutoCompleteTextView>(ResourceIds.tvFtirNumber).setText("FTIR No")
            holder.itemView.findViewById<AutoCompleteTextView>(ResourceIds.tvFtirNumber).setOnClickListener(null)
            holder.itemView.findViewById<AutoCompleteTextView>(ResourceIds.tvFtirNumber).isEnabled = false
            holder.itemView.findViewById<AutoCompleteTextView>(ResourceIds.tvFtirNumber).isFocusable = false
            holder.itemView.findViewById<AutoCompleteTextView>(ResourceIds.tvFtirNumber).isClickable = false
        }
        else if(position > 0){
            val defect = defects[position - 1]

            // The serial number is the adapter position, so the first defect (index 0) shows 1.
            holder.itemView.findViewById<TextView>(ResourceIds.tvSerialNumber).text = position.toString()

            holder.itemView.findViewById<TextView>(ResourceIds.tvPartNumber).text = defect.PART_NUM
            // Shows the code alone when the description is blank, otherwise "code - description":
            // "D12" and "Scratch" give "D12 - Scratch". The action column below follows the same
            // pattern.
            if(defect.DEFECT_DESC.isBlank()){
                holder.itemView.findViewById<TextView>(ResourceIds.tvDefect).text = defect.DEFECT_CD
            }else{
                holder.itemView.findViewById<TextView>(ResourceIds.tvDefect).text = defect.DEFECT_CD + " - " +defect.DEFECT_DESC
            }

            if(defect.ACTION_TAKEN_DESC.isBlank()){
                holder.itemView.findViewById<TextView>(ResourceIds.tvActionTaken).text = defect.ACTION_TAKEN
            }else{
                holder.itemView.findViewById<TextView>(ResourceIds.tvActionTaken).text = defect.ACTION_TAKEN + " - " +defect.ACTION_TAKEN_DESC
            }


            if(mode == 10) {
                if (ftirList.size > 0) {
                    val tvFtirNumber = holder.itemView.findViewById<AutoCompleteTextView>(ResourceIds.tvFtirNumber)

                    val ftirAdapter =
                        FtirAdapter(context, R.layout.battery_make_item, ftirList)

                    tvFtirNumber.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(context!!, R.drawable.ic_arrow_drop_down),
                        null
                    )
                    tvFtirNumber.setAdapter(ftirAdapter)
                    // Passing false stops the preset value from filtering the list and opening the
                    // suggestion popup during binding.
                    tvFtirNumber.setText(defect.FTIR, false)
                    tvFtirNumber.threshold = 2

                    // Any touch opens the full list and, by returning true, consumes the event, so
                    // the touch never reaches the field's own handling.
                    tvFtirNumber.setOnTouchListener { view: View, _: MotionEvent ->
                        (view as AutoCompleteTextView).showDropDown()
                        true
                    }

                    tvFtirNumber.onItemClickListener =
                        AdapterView.OnItemClickListener { parent, _, itemPosition, _ ->
                            val item = parent.adapter.getItem(itemPosition) as String
                            tvFtirNumber.setText(item)
                            // The chosen value is stored on the defect object itself; the callback
                            // then gets its index in defects, which is the position minus the
                            // header row.
                            defect.FTIR = item
                            fTIRSuccess(defect, position - 1)
                        }

                } else {
                    holder.itemView.findViewById<AutoCompleteTextView>(ResourceIds.tvFtirNumber).setText(ftirNo)
                }
            }
        }
    }
}
