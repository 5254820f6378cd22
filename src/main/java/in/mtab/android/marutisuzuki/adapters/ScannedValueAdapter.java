/*
 * Lets the user review and correct scanned characters, one editable cell per PredictionValues
 * entry in a RecyclerView. A character whose accuracy is exactly "99" is shown in black and its
 * cell is locked; any other character is shown in red and stays editable. Edits are written
 * straight back into the shared list. Typing or pressing Enter moves focus to the next cell that
 * is not at "99", found through the RecyclerView passed to the constructor. Each holder keeps its
 * current TextWatcher so a rebind can detach it before the cell is reused.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.ResourceIds;
import in.mtab.android.marutisuzuki.model.PredictionValues;
import in.mtab.android.marutisuzuki.views.CustomEditText;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ScannedValueAdapter extends RecyclerView.Adapter<ScannedValueAdapter.ScannedValueHolder> {

    private final Context context;

    /**
     * Shared with the caller and changed in place: each edit replaces the char of the entry at
     * that cell's position.
     */
    private final ArrayList<PredictionValues> scannedValues;

    /**
     * Used only to find the holder of the next cell when moving focus; a holder is returned only
     * for cells currently laid out.
     */
    private final RecyclerView recyclerView;
    private final int count;


    public ScannedValueAdapter(Context mContext, ArrayList<PredictionValues> scannedvalueList,
                        RecyclerView recycler_regvalues, int count) {

        this.context = mContext;
        this.scannedValues = scannedvalueList;
        this.recyclerView = recycler_regvalues;
        this.count = count;
    }


    @NonNull
    @Override
    public ScannedValueHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.itam_scanned_value, parent, false);
        return new ScannedValueHolder(v);
    }


    // Shows a character in black at accuracy "99" and in red otherwise
    public final SpannableStringBuilder buildStyledText(String accuracy, String Char) {
        // The span covers index 0 to 1, so only the first character is coloured, and Char must
        // have at least one character or setSpan throws. onBindViewHolder calls this only when the
        // char is not empty.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString string;
        if (Intrinsics.areEqual(accuracy, "99")) {
            string = new SpannableString(Char);
            string.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(string);
        } else {
            string = new SpannableString(Char);
            string.setSpan(new ForegroundColorSpan(Color.RED), 0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(string);
        }

        return builder;
    }

    @Override
    public int getItemCount() {
        return scannedValues.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ScannedValueHolder holder, @SuppressLint("RecyclerView") final int position) {
        PredictionValues value = scannedValues.get(position);
        // Removing the old watcher first stops the setText calls below from firing it, which would
        // write this cell's new text into the entry the holder was previously bound to.
        if (holder.textWatcher != null) {
            ((CustomEditText) holder.itemView.findViewById(ResourceIds.scannedValueInput)).removeTextChangedListener(holder.textWatcher);
        }


        if (!StringsKt.equals(value.getChar(), "", false)) {

            String accuracy = value.getAccuracy();
            // Accuracy and char must both be non-null here, because Intrinsics.checkNotNull throws
            // otherwise.
            Intrinsics.checkNotNull(accuracy);
            String ch = value.getChar();
            Intrinsics.checkNotNull(ch);
            ((CustomEditText) holder.itemView.findViewById(ResourceIds.scannedValueInput)).setText(buildStyledText(accuracy, ch));

        } else {
            ((CustomEditText) holder.itemView.findViewById(ResourceIds.scannedValueInput)).setText("");
        }

        // Only an exact "99" locks the cell against focus and input. Every other value, null
        // included, leaves it editable.
        if (Intrinsics.areEqual(value.getAccuracy(), "99")) {
            ((CustomEditText) holder.itemView.findViewById(ResourceIds.scannedValueInput)).setFocusable(false);
            ((CustomEditText) holder.itemView.findViewById(ResourceIds.scannedValueInput)).setEnabled(false);

        } else {
            ((CustomEditText) holder.itemView.findViewById(ResourceIds.scannedValueInput)).setFocusable(true);
            ((CustomEditText) holder.itemView.findViewById(ResourceIds.scannedValueInput)).setEnabled(true);
        }
        ((CustomEditText) holder.itemView.findViewById(ResourceIds.scannedValueInput)).addTextChangedListener(holder.textWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Stores the whole cell text, not just one character, in the entry for the
                // position this cell was bound to.
                scannedValues.get(position).setChar(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // After typing, move focus to the next character that is not at accuracy "99"
                if (s.length() > 0) {
                    // The last cell has nowhere to move to, so nothing happens there.
                    if (position < scannedValues.size() - 1) {

                        RecyclerView.ViewHolder nextHolder;
                        // When the next entry is locked, the loop scans forward for the first
                        // unlocked one. For accuracies 99, 80, 99, 99, 70, typing in cell 1 skips
                        // cells 2 and 3 and focuses cell 4. If every later entry is "99", the loop
                        // returns and focus stays where it is.
                        if (Intrinsics.areEqual(scannedValues.get(position + 1).getAccuracy(), "99")) {
                            int i = position + 1;
                            int size = scannedValues.size();
                            while (true) {
                                if (i >= size) {
                                    return;
                                }
                                if (!Intrinsics.areEqual(scannedValues.get(i).getAccuracy(), "99")) {
                                    nextHolder = recyclerView.findViewHolderForAdapterPosition(i);
                                    break;
                                }
                                i++;
                            }
                        } else {
                            nextHolder = recyclerView.findViewHolderForAdapterPosition(holder.getAdapterPosition() + 1);
                        }
                        // The holder is null when the target cell is off screen or not yet laid
                        // out, and then focus does not move.
                        if (nextHolder != null) {
                            nextHolder.itemView.requestFocus();
                        }
                    }
                }
            }
        });

        ((CustomEditText) holder.itemView.findViewById(ResourceIds.scannedValueInput))
                .setOnKeyListener((view, keyCode, keyEvent) -> {

                    // Enter moves focus to the next character that is not at accuracy "99"
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN &&
                            keyCode == KeyEvent.KEYCODE_ENTER) {

                        // Runs the same forward search as onTextChanged; reaching the end without
                        // an unlocked cell returns false early.
                        if (position < scannedValues.size() - 1) {

                            RecyclerView.ViewHolder nextHolder;
                            if (Intrinsics.areEqual(scannedValues.get(position + 1).getAccuracy(), "99")) {
                                int i = position + 1;
                                int size = scannedValues.size();
                                while (true) {
                                    if (i >= size) {
                                        return false;
                                    }
                                    if (!Intrinsics.areEqual(scannedValues.get(i).getAccuracy(), "99")) {
                                        nextHolder = recyclerView.findViewHolderForAdapterPosition(i);
                                        break;
                                    }
                                    i++;
                                }
                            } else {
                                nextHolder = recyclerView.findViewHolderForAdapterPosition(holder.getAdapterPosition() + 1);
                            }
                            if (nextHolder != null) {
                                nextHolder.itemView.requestFocus();
                            }
                        }
                    }
                    // Returning false on every path leaves the key event unconsumed, so the edit
                    // text's own Enter handling still runs.
                    return false;
                });


    }

    public static final class ScannedValueHolder extends RecyclerView.ViewHolder {

        /**
         * The watcher attached at the last bind, or null before the first; it is kept so the next
         * bind can remove it.
         */
        TextWatcher textWatcher;

        public ScannedValueHolder(View itemView) {
            super(itemView);
        }
    }

}
