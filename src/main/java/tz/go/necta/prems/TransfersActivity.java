/*
 * Shows the session school's transfers in two swipeable tabs and handles accepting an incoming
 * one. onCreate links the toolbar, a repository, and a ViewPager fed by TransfersPagerAdapter to
 * the tab strip, then opens the tab named by ACTIVE_TAB. The button starts ChooseStudentActivity
 * to begin a new transfer. When the incoming list reports an accepted transfer through
 * onTransferAccepted, a dialog collects an admission number. approveTransfer sends it through the
 * repository and changes the local record only after reading the server's reply.
 */
package tz.go.necta.prems;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;

import tz.go.necta.prems.adapter.TransfersIncomingSection;
import tz.go.necta.prems.fragments.TransferIncomingFragment;
import tz.go.necta.prems.fragments.TransferOutgoingFragment;
import tz.go.necta.prems.model.Transfer;
import tz.go.necta.prems.repository.TransferIncomingRepository;

/**
 * Incoming and outgoing transfers of the session school, one tab each. The tab shown first is
 * the int extra ACTIVE_TAB (0 incoming, 1 outgoing).
 */
public class TransfersActivity extends AppCompatActivity
        implements TransfersIncomingSection.OnTransferAcceptedListener {

    /**
     * Key of the int extra read in onCreate; when it is absent the default 0 opens the incoming
     * tab.
     */
    public static final String ACTIVE_TAB = "tz.go.necta.registration.ACTIVE_TAB";

    /**
     * Created once in onCreate and used by approveTransfer both for the server request and for the
     * local acceptance.
     */
    TransferIncomingRepository transferIncomingRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfers);

        Toolbar toolbar = findViewById(R.id.toolbar);
        ExtendedFloatingActionButton newTransfer = findViewById(R.id.new_transfer);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        transferIncomingRepository = new TransferIncomingRepository(this);

        // The adapter keeps the context only to resolve tab titles from string resources.
        TransfersPagerAdapter pagerAdapter = new TransfersPagerAdapter(this, getSupportFragmentManager());
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabs = findViewById(R.id.tabs);
        // The tabs take their count and titles from the pager's adapter, so the adapter must be
        // set before this call.
        tabs.setupWithViewPager(viewPager);
        // Selecting the page after the tabs are linked also selects the matching tab.
        viewPager.setCurrentItem(getIntent().getIntExtra(ACTIVE_TAB, 0));

        newTransfer.setOnClickListener(view ->
                startActivity(new Intent(TransfersActivity.this, ChooseStudentActivity.class)));
    }

    /**
     * Asks for the admission number the student gets at this school, then sends it for approval.
     */
    @Override
    public void onTransferAccepted(Transfer transfer) {
        // Inflated without a parent because the dialog hosts the view.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_admission_number, null);
        TextInputEditText admissionNumberInput = dialogView.findViewById(R.id.input_admission_number);

        new AlertDialog.Builder(this)
                .setTitle(R.string.accept_transfer)
                .setView(dialogView)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.accept, (dialog, which) -> {
                    // Whitespace-only input trims to empty and is rejected with a toast. The
                    // dialog has already closed by then, so the user has to start the acceptance
                    // again.
                    String admissionNumber = admissionNumberInput.getText() == null
                            ? "" : admissionNumberInput.getText().toString().trim();
                    if (TextUtils.isEmpty(admissionNumber)) {
                        Toast.makeText(this, R.string.please_enter_admission_number, Toast.LENGTH_LONG).show();
                    } else {
                        approveTransfer(transfer, admissionNumber);
                    }
                })
                .show();
    }

    /**
     * The transfer is marked accepted locally only when the server answers status "success".
     */
    private void approveTransfer(Transfer transfer, String admissionNumber) {
        // The request is keyed by the student's remote id. A null reply counts as a failure and
        // stops here, so the local record stays unchanged.
        transferIncomingRepository.approveTransfer(transfer.getStudentRemoteId(), admissionNumber, response -> {
            if (response == null) {
                Toast.makeText(this, R.string.transfer_not_accepted, Toast.LENGTH_LONG).show();
                return;
            }

            // For example, a reply of {"status":"failed","message":"..."} skips the local update
            // but still shows the message below.
            if (response.has("status") && TextUtils.equals(response.get("status").getAsString(), "success")) {
                transferIncomingRepository.acceptStudentTransfer(transfer);
            }

            // The server's message is shown whatever the status, so a successful acceptance also
            // gets a toast when the reply carries one.
            if (response.has("message")) {
                Toast.makeText(this, response.get("message").getAsString(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * One page per tab: incoming first, outgoing second.
     */
    static class TransfersPagerAdapter extends FragmentPagerAdapter {

        /**
         * The order of this array sets the tab order and the tab count, so getItem must return
         * fragments in the same order.
         */
        private static final int[] TAB_TITLES = new int[]{R.string.tab_incoming, R.string.tab_outgoing};
        private final Context context;

        TransfersPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            this.context = context;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Position 0 is incoming. Any other position, which with two tabs can only be 1, is
            // outgoing.
            if (position == 0) {
                return new TransferIncomingFragment();
            }
            return new TransferOutgoingFragment();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // The position indexes TAB_TITLES directly, so it must stay below getCount.
            return context.getResources().getString(TAB_TITLES[position]);
        }

        @Override
        public int getCount() {
            return TAB_TITLES.length;
        }
    }
}
