/*
 * Inflates the estimate screen and shows, in tvJobCardScreen, the tag the fragment was added with;
 * setDrawerLayout lets the host hand it a drawer.
 */
package in.mtab.android.marutisuzuki.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import in.mtab.android.marutisuzuki.R;

public class Estimate_Generate_fragment extends Fragment {
     Context context;
     DrawerLayout drawerLayout;
     TextView tvJobCardScreen;
      String estiNumValue ="";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
         View vi = inflater.inflate(R.layout.estimate_generation, group, false);
        context = getActivity().getApplicationContext();
         tvJobCardScreen = vi.findViewById(R.id.tvJobCardScreen);
         // The tag serves as the estimate number; with no tag getTag returns null and the text
         // view shows empty text.
         estiNumValue = this.getTag();
         tvJobCardScreen.setText(estiNumValue);
         return vi;
    }

    public void setDrawerLayout(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

}
