package tz.go.necta.prems.ui.main;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import tz.go.necta.prems.R;
import tz.go.necta.prems.fragments.StudentsDisqualifiedFragment;
import tz.go.necta.prems.fragments.StudentsQualifiedFragment;

/**
 * The pages of StudentsActivity: qualified students first, then disqualified ones.
 */
public class StudentsPagerAdapter extends FragmentPagerAdapter {

    @StringRes
    private static final int[] TAB_TITLES = new int[]{R.string.tab_qualified, R.string.tab_disqualified};
    private final Context mContext;

    public StudentsPagerAdapter(Context context, FragmentManager fm) {
        // This constructor keeps the pages informed through setUserVisibleHint, which the pages
        // use to hand the shared search bar to the one that is shown.
        super(fm);
        mContext = context;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new StudentsQualifiedFragment();
        }
        return new StudentsDisqualifiedFragment();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        return TAB_TITLES.length;
    }
}
