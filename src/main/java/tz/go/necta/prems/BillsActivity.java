/*
 * Shows the bills in tabs: BillsAdapter supplies the pages to the ViewPager, setupWithViewPager
 * builds the tabs from those pages, and the floating button opens AddBillsActivity to create a new
 * bill.
 */
package tz.go.necta.prems;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import tz.go.necta.prems.ui.main.BillsAdapter;

public class BillsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bills);
        Toolbar toolbar = findViewById(R.id.toolbar);
        ExtendedFloatingActionButton fab = findViewById(R.id.new_bill);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        BillsAdapter sectionsPagerAdapter = new BillsAdapter(this, getSupportFragmentManager());
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(sectionsPagerAdapter);
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);

        // After a successful post, AddBillsActivity starts BillsActivity itself rather than
        // finishing back to this screen.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(BillsActivity.this, AddBillsActivity.class));
            }
        });
    }
}
