/*
 * Shows one editable box per prediction entry in a RecyclerView, each holding one character of a
 * sequence. Each bind fills the box with the entry's character, colored by its accuracy through
 * buildColoredText, then attaches a text watcher and a key listener. Typing a character or
 * pressing Enter moves focus to the box at the next adapter position, but only from positions
 * below 16. The watcher writes the edited text back into predictionList, which the adapter holds
 * by reference. The RecyclerView passed in serves only to find the next row's holder.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

public final class PredictionAdapter extends RecyclerView.Adapter<PredictionAdapter.PredictionViewHolder> {
    /**
     * Searched for the holder at the next adapter position when focus moves forward.
     */
    private final RecyclerView recyclerView;

    private final Context context;
    private final ArrayList<PredictionValues> predictionList;
    private final int focusLimit;

    public PredictionAdapter(Context mContext, ArrayList<PredictionValues> scannedvalueList,
                             RecyclerView recycler_regvalues, int focusLimit) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(scannedvalueList, "scannedvalueList");
        Intrinsics.checkNotNullParameter(recycler_regvalues, "recycler_regvalues");
        this.context = mContext;
        this.predictionList = scannedvalueList;
        this.recyclerView = recycler_regvalues;
        this.focusLimit = focusLimit;
    }

    public static final class PredictionViewHolder extends RecyclerView.ViewHolder {
        /**
         * The watcher from the last bind, kept so a rebind can remove it before adding a new one.
         * Without that, a recycled box would also run watchers tied to earlier positions.
         */
        private TextWatcher watcher;

        public PredictionViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }
    }


    // Enter moves the focus to the next character box.
    private static final boolean handleEnterKey(
            int position,
            PredictionAdapter adapter,
            PredictionViewHolder holder,
            View view,
            int keyCode,
            KeyEvent event) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        Intrinsics.checkNotNullParameter(holder, "$holder");
        // Only the key-down of Enter acts; the key-up and every other key pass through untouched.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            // Uses the position captured at bind. From 15, focus moves to 16; from 16 or beyond,
            // it never moves.
            if (position < 16) {
                // The next holder is found from the holder's current adapter position. The search
                // returns null when that row is not laid out, for example after it scrolls off
                // screen.
                RecyclerView.ViewHolder nextHolder =
                        adapter.recyclerView.findViewHolderForAdapterPosition(holder.getAdapterPosition() + 1);
                // Focus stays put if no holder comes back for the next position.
                if (nextHolder != null) {
                    nextHolder.itemView.requestFocus();
                }
            }
        }

        // Returning false leaves the event unconsumed, so the box still handles Enter itself after
        // the focus request.
        return false;
    }

    @NonNull
    @Override
    public PredictionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itam_scanned_value, parent, false);
        Intrinsics.checkNotNullExpressionValue(view,
                "from(parent.context).inflate(\n                R.layout.itam_scanned_value,\n                parent,\n                false\n            )");
        return new PredictionViewHolder(view);
    }

    /**
     * Colors only the first character: black when accuracy is exactly "99", red for any other
     * value. An empty character string makes setSpan(0, 1) fail, because the span would end past
     * the text.
     */
    public final SpannableStringBuilder buildColoredText(
            String accuracy,
            String character) {
        Intrinsics.checkNotNullParameter(accuracy, "accuracy");
        Intrinsics.checkNotNullParameter(character, "char");
        SpannableStringBuilder builder=new SpannableStringBuilder();

        SpannableString black = null;
        // Only the exact string "99" gives black; "99.0" or " 99" give red.
        if(accuracy.equals("99")) {
            black = new SpannableString(character);
            black.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else {
            black = new SpannableString(character);
            black.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        builder.append(black);

         return builder;
    }

    @Override
    public int getItemCount() {
        return predictionList.size();
    }

    @Override
    public void onBindViewHolder(final PredictionViewHolder holder,
                  @SuppressLint("RecyclerView") final int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Object item = predictionList.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "scannedvalueList[position]");
        PredictionValues model = (PredictionValues) item;

        // Removed before the setText calls below, so text set during binding does not reach the
        // old watcher. The old watcher would otherwise write into the previous position's entry
        // and move focus.
        if (holder.watcher != null) {
            ((CustomEditText) holder.itemView.findViewById(ResourceIds.etScannedValue)).removeTextChangedListener(holder.watcher);
        }
        // An empty character clears the box instead of calling buildColoredText, whose span needs
        // at least one character. A null character is not equal to "", so it reaches the not-null
        // checks below, and those throw.
        if (!kotlin.text.StringsKt.equals(model.getChar(), "", false)) {
            String accuracy = model.getAccuracy();
            // Whenever the character is non-empty, the accuracy must be non-null too, or this
            // check throws.
            Intrinsics.checkNotNull(accuracy);
            String character = model.getChar();
            Intrinsics.checkNotNull(character);
            ((CustomEditText) holder.itemView.findViewById(ResourceIds.etScannedValue)).setText(buildColoredText(accuracy, character));
        } else {
            ((CustomEditText) holder.itemView.findViewById(ResourceIds.etScannedValue)).setText("");
        }
        ((CustomEditText) holder.itemView.findViewById(ResourceIds.etScannedValue)).setFocusable(true);
        ((CustomEditText) holder.itemView.findViewById(ResourceIds.etScannedValue)).setEnabled(true);
        ((CustomEditText) holder.itemView.findViewById(ResourceIds.etScannedValue)).addTextChangedListener(holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Intrinsics.checkNotNullParameter(s, "s");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Intrinsics.checkNotNullParameter(s, "s");
                // Any non-empty text, such as one typed character, pushes focus forward; clearing
                // the box does not.
                if (s.length() > 0) {
                    if (position < 16) {
                        RecyclerView.ViewHolder nextHolder =
                                recyclerView.findViewHolderForAdapterPosition(holder.getAdapterPosition() + 1);
                        if (nextHolder != null) {
                            nextHolder.itemView.requestFocus();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Intrinsics.checkNotNullParameter(s, "s");
                // Stores by the position captured at bind, so that index receives the box's whole
                // current text, which may be longer than one character.
                predictionList.get(position).setChar(s.toString());
            }
        });
        ((CustomEditText) holder.itemView.findViewById(ResourceIds.etScannedValue)).setOnKeyListener(
                (v, keyCode, event) -> handleEnterKey(position, this, holder, v, keyCode, event));
    }
}
