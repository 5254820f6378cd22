/*
 * Binds NotificationList items into cards through NotificationCardBinding, one card per list
 * entry. Each holder keeps its binding, so rebinding only replaces the texts.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.databinding.NotificationCardBinding;
import in.mtab.android.marutisuzuki.model.NotificationList;

import java.util.ArrayList;

/**
 * One card per notification: warning name as title, the message, and the notification time.
 */
public final class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {
    private final Context context;
    /**
     * Held, not copied, and read on every bind and count.
     */
    private final ArrayList<NotificationList> items;

    public NotificationAdapter(Context context, ArrayList<NotificationList> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NotificationCardBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_my_notifications, parent, false);
        return new NotificationViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        // Each bind overwrites all three texts, so a recycled card keeps nothing from its previous
        // item.
        holder.bindItem(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class NotificationViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept so that binding needs no view lookups.
         */
        private final NotificationCardBinding binding;

        public NotificationViewHolder(NotificationCardBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bindItem(NotificationList item) {
            // A null item blanks all three texts instead of failing.
            binding.notifTitle.setText(item == null ? null : item.getNotificationWarningName());
            binding.notifDesc.setText(item == null ? null : item.getNotificationMessage());
            binding.notifDate.setText(item == null ? null : item.getNotificationDatetime());
        }
    }
}
