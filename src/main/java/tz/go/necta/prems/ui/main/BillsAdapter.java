package tz.go.necta.prems.ui.main;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import tz.go.necta.prems.R;
import tz.go.necta.prems.fragments.BillsFragment;

/**
 * A {@link FragmentPagerAdapter} that returns a fragment corresponding to one of the tabs of
 * BillsActivity: unpaid bills first, paid bills second.
 */
public class BillsAdapter extends FragmentPagerAdapter {

    @StringRes
    private static final int[] TAB_TITLES = new int[]{R.string.tab_unpaid, R.string.tab_paid};
    /**
     * The bill type each tab passes to BillRepository.getBills; only "" selects unpaid bills.
     */
    private static final String[] BILL_TYPES = new String[]{"", "paid"};
    private final Context mContext;

    public BillsAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return BillsFragment.newInstance(BILL_TYPES[position]);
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
