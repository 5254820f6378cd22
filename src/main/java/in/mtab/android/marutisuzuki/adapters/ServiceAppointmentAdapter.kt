/*
 * Binds each AppointmentDetailData to a row inflated from listview_serviceappointment and passes
 * both kinds of tap back to the owning JobCardOpeningFragment, which acts on them. RecyclerView
 * calls onCreateViewHolder to inflate a row and onBindViewHolder to fill it for a position. The
 * holder keeps no view references, so every bind looks each child view up again by id.
 */
package `in`.mtab.android.marutisuzuki.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.fragments.JobCardOpeningFragment
import `in`.mtab.android.marutisuzuki.retrofit.data_model.AppointmentDetailData

/**
 * Lists the day's service appointments. A row tap starts the job card for that appointment, the
 * send-link button offers the self-service link for its registration number.
 */
class ServiceAppointmentAdapter(
    val fragment: JobCardOpeningFragment,
    private val appointments: ArrayList<AppointmentDetailData>,
) : RecyclerView.Adapter<ServiceAppointmentAdapter.AppointmentViewHolder>() {

    /**
     * Holds only the row view, and bind finds the children by id each time, so there are no fields
     * to keep in step when a row is reused.
     */
    class AppointmentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: AppointmentViewHolder, pos: Int) {
        val appointment = appointments[pos]
        /**
         * The serial number is the one-based list position, so position 0 shows "1". It follows
         * the position, not any field of the appointment.
         */
        holder.itemView.findViewById<TextView>(R.id.tvSerialNumber).text = (pos + 1).toString()
        holder.itemView.findViewById<TextView>(R.id.tvRegNum).text = appointment.REGNUM
        holder.itemView.findViewById<TextView>(R.id.tvCustName).text = appointment.CNAME
        holder.itemView.findViewById<TextView>(R.id.tvContactNo).text = appointment.CONTACTNO
        holder.itemView.findViewById<TextView>(R.id.tvModel).text = appointment.VMODEL
        holder.itemView.findViewById<TextView>(R.id.tvServiceType).text = appointment.SVRD
        holder.itemView.findViewById<TextView>(R.id.tvAppointmentDate).text = appointment.APTDT
        holder.itemView.findViewById<TextView>(R.id.tvAppointmentTime).text = appointment.TIME
        holder.itemView.findViewById<TextView>(R.id.tvPickType).text = appointment.PICKTYPE
        holder.itemView.findViewById<TextView>(R.id.tvRemarks).text = appointment.REMARKS

        /**
         * Both listeners are set again on every bind, so a recycled row reports the appointment it
         * now shows, not the one it held before.
         */
        holder.itemView.findViewById<ImageButton>(R.id.ibSendLink).setOnClickListener {
            // Only the registration number goes to the fragment here, while a row tap passes the
            // whole appointment.
            fragment.onServiceAppointmentsClickedPosition(appointment.REGNUM)
        }
        holder.itemView.setOnClickListener {
            fragment.onServiceAppointmentsClicked(appointment)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppointmentViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.listview_serviceappointment, parent, false)
        return AppointmentViewHolder(view)
    }

    /**
     * The count reads the caller's list directly, because the adapter stores a reference to it and
     * not a copy, so changes to that list appear after the adapter is notified.
     */
    override fun getItemCount() = appointments.size
}
