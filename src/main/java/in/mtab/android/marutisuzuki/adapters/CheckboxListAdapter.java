/*
 * Renders rows of five text columns plus a checkbox, and records which rows are checked in static
 * lists shared by every instance. The five-list constructor stores the column lists. The ten-list
 * constructor forwards its first five and also keeps all ten in fields that getView does not read.
 * getView reuses rows through a holder kept in the view's tag, writes each column at a small size
 * in black, and checks the box when its position is in selectedPositions. Tapping a box adds its
 * position to that list or removes it.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import in.mtab.android.marutisuzuki.R;

import java.util.ArrayList;
import java.util.List;

public class CheckboxListAdapter extends BaseAdapter {
    Context context;
    /**
     * Static, so checked positions outlive any one adapter and are shared by all instances. A new
     * adapter starts with whatever earlier ones left here.
     */
    public static ArrayList<Integer> selectedPositions = new ArrayList<>();
    public static ArrayList<String> selectedValues = new ArrayList<>();
    /**
     * Points at the holder of the row most recently bound; getView resets it at the start of each
     * call.
     */
    CheckboxRowHolder holder;
    List<String> firstColumnTexts;
    List<String> fourthColumnTexts;
    List<String> fifthColumnTexts;
    List<String> fifthList;
    List<String> firstList;
    List<String> fourthList;
    List<String> ninthList;
    List<String> secondColumnTexts;
    List<String> secondList;
    List<String> seventhList;
    List<String> sixthList;
    List<String> tenthList;
    List<String> thirdColumnTexts;
    List<String> thirdList;

    /**
     * The first five lists are shown as the five-list constructor shows its five; the other five
     * are only kept.
     */
    public CheckboxListAdapter(Context context, ArrayList<String> firstList, ArrayList<String> secondList, ArrayList<String> thirdList, ArrayList<String> fourthList, ArrayList<String> fifthList, ArrayList<String> sixthList, ArrayList<String> seventhList, ArrayList<String> eighthList, ArrayList<String> ninthList, ArrayList<String> tenthList) {
        // Arguments go in the five-list constructor's order (fourth, first, second, third, fifth).
        // So firstList becomes fourthColumnTexts and sets the row count, secondList becomes
        // firstColumnTexts, thirdList becomes secondColumnTexts, fourthList becomes
        // thirdColumnTexts and fifthList becomes fifthColumnTexts.
        this(context, firstList, secondList, thirdList, fourthList, fifthList);
        this.firstList = firstList;
        this.secondList = secondList;
        this.thirdList = thirdList;
        this.fourthList = fourthList;
        this.fifthList = fifthList;
        this.sixthList = sixthList;
        this.seventhList = seventhList;
        this.eighthList = eighthList;
        this.ninthList = ninthList;
        this.tenthList = tenthList;
    }

    List<String> eighthList;

    /**
     * Sets this adapter's context, which it inflates its rows with.
     */
    public CheckboxListAdapter(Context adapterContext, List<String> fourthColumn, List<String> firstColumn, List<String> secondColumn, List<String> thirdColumn, List<String> fifthColumn) {
        context = adapterContext;
        this.fourthColumnTexts = fourthColumn;
        this.firstColumnTexts = firstColumn;
        this.secondColumnTexts = secondColumn;
        this.thirdColumnTexts = thirdColumn;
        this.fifthColumnTexts = fifthColumn;
    }

    public int getCount() {
        // The row count comes from the fourth column. The other four lists must be at least as
        // long, or get(position) throws.
        return this.fourthColumnTexts.size();
    }

    /**
     * Rows have no item object or stable id: every position gives null here and 0 from getItemId.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        this.holder = null;
        // Only a new row is inflated and has its views looked up. A recycled row gets its holder
        // back from the tag set below.
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.holder = new CheckboxRowHolder();
            view = layoutInflater.inflate(R.layout.check, (ViewGroup) null);
            this.holder.columnOneText = (TextView) view.findViewById(R.id.tv1);
            this.holder.columnTwoText = (TextView) view.findViewById(R.id.tv2);
            this.holder.columnThreeText = (TextView) view.findViewById(R.id.tv3);
            this.holder.columnFourText = (TextView) view.findViewById(R.id.tv4);
            this.holder.columnFiveText = (TextView) view.findViewById(R.id.tv5);
            this.holder.checkBox = (CheckBox) view.findViewById(R.id.check);
            view.setTag(this.holder);
        } else {
            this.holder = (CheckboxRowHolder) view.getTag();
        }
        // The tag is set on every bind, so a reused row records the position it now shows.
        this.holder.checkBox.setTag(Integer.valueOf(position));
        // The checked state comes from selectedPositions, not from the recycled view. For example,
        // if position 3 was checked and its view is reused for position 10, the box shows
        // unchecked unless 10 is also in the list.
        this.holder.checkBox.setChecked(CheckboxListAdapter.selectedPositions.contains(Integer.valueOf(position)));
        this.holder.columnFourText.setText(this.fourthColumnTexts.get(position));
        this.holder.columnFourText.setTextSize(10.0f);
        this.holder.columnFourText.setTextColor(Color.BLACK);
        this.holder.checkBox.setTextSize(10.0f);
        this.holder.checkBox.setButtonDrawable(R.drawable.custom_checkbox);
        this.holder.checkBox.setTextColor(Color.BLACK);
        this.holder.columnOneText.setText(this.firstColumnTexts.get(position));
        this.holder.columnOneText.setTextSize(10.0f);
        this.holder.columnOneText.setTextColor(Color.BLACK);
        this.holder.columnTwoText.setText(this.secondColumnTexts.get(position));
        this.holder.columnTwoText.setTextSize(10.0f);
        this.holder.columnTwoText.setTextColor(Color.BLACK);
        this.holder.columnThreeText.setText(this.thirdColumnTexts.get(position));
        this.holder.columnThreeText.setTextSize(10.0f);
        this.holder.columnThreeText.setTextColor(Color.BLACK);
        this.holder.columnFiveText.setText(this.fifthColumnTexts.get(position));
        this.holder.columnFiveText.setTextSize(10.0f);
        this.holder.columnFiveText.setTextColor(Color.BLACK);
        // A fresh listener replaces the old one on each bind. It reads the position from the tag
        // at click time rather than capturing the argument.
        this.holder.checkBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // By the time onClick runs the box has already toggled, so isChecked gives the new
                // state. Checked adds the position; unchecked removes it.
                if (((CheckBox) view).isChecked()) {
                    CheckboxListAdapter.selectedPositions.add(Integer.valueOf(Integer.parseInt(view.getTag().toString())));
                    Log.v("Checked position=", CheckboxListAdapter.selectedValues.toString());
                    return;
                }
                // This is removal by value. If the position is absent, nothing is removed. Only the
                // first matching entry is removed.
                CheckboxListAdapter.selectedPositions.remove(Integer.valueOf(Integer.parseInt(view.getTag().toString())));
            }
        });
        return view;
    }

    /**
     * Caches the six child views of a row, so binding a recycled row needs no findViewById calls.
     */
    static class CheckboxRowHolder {
        CheckBox checkBox;
        TextView columnFiveText;
        TextView columnFourText;
        TextView columnOneText;
        TextView columnThreeText;
        TextView columnTwoText;

        CheckboxRowHolder() {
        }
    }
}
