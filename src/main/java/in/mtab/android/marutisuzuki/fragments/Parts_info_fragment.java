/*
 * Shows the static part-information layout. When a drawer was supplied through setDrawerLayout
 * before the view is created, it also locks that drawer closed.
 */
package in.mtab.android.marutisuzuki.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import in.mtab.android.marutisuzuki.R;

public class Parts_info_fragment extends Fragment {
    Context context;
    /**
     * This field shares the DrawerLayout type's name, so DrawerLayout.LOCK_MODE_LOCKED_CLOSED
     * below is read through the field as a static constant.
     */
    DrawerLayout DrawerLayout;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (DrawerLayout != null) {
            DrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        context = getActivity().getApplicationContext();
        rootView = inflater.inflate(R.layout.activity_part_info, container, false);
        return rootView;
    }


    public void setDrawerLayout(DrawerLayout mDrawerLayout) {
        this.DrawerLayout = mDrawerLayout;

    }
}
