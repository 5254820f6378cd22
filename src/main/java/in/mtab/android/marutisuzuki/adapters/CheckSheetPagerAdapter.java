/*
 * Supplies a view pager with one inspection page per check-sheet entry. The list size sets the
 * page count, and each entry's type description becomes its tab title. Each page comes from the
 * inspection fragment's factory, which is given the entry and its position.
 */
package in.mtab.android.marutisuzuki.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import in.mtab.android.marutisuzuki.fragments.CheckSheetInspectionFragment;
import in.mtab.android.marutisuzuki.model.ResultResponse;

import java.util.List;

public final class CheckSheetPagerAdapter extends FragmentStatePagerAdapter {

    private List<ResultResponse> checklist;

    public CheckSheetPagerAdapter(List<ResultResponse> checklist,FragmentManager fm) {
        super(fm);
        this.checklist = checklist;
    }

    @Override
    public int getCount() {
        return checklist.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return checklist.get(position).getTYPE_DESC();
    }

    @Override
    public Fragment getItem(int position) {
        return CheckSheetInspectionFragment.Companion.getInstance(position,checklist.get(position));
    }
}
