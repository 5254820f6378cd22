/*
 * Pages through a list of recall checklist titles, one fragment per entry. Each entry's string
 * serves both as the page title and as an argument to that page's fragment.
 */
package in.mtab.android.marutisuzuki.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import in.mtab.android.marutisuzuki.fragments.RecallMediaFragment;

import java.util.ArrayList;

public final class RecallPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<String> checklist;

    public RecallPagerAdapter(ArrayList<String> checklist, FragmentManager fm) {
        super(fm);
        this.checklist = checklist;
    }

    /**
     * Return the number of views available.
     */
    @Override
    public int getCount() {
        return checklist.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return checklist.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new page from its position and title. The state adapter may call this again for
        // a page it dropped earlier.
        return RecallMediaFragment.Companion.getInstance(position, checklist.get(position));
    }

}
