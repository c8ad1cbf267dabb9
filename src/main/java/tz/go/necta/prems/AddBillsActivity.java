/*
 * Builds one bill from a form: the payer's name, mobile and optional email, a school form picked
 * from a dropdown, and a quantity. The bill services arrive through BillRepository.getServices
 * into serviceList. Picking a form maps its id to a service code with checkService, looks that
 * code up with findService, and sets amount and serviceCode. The quantity watcher and the dropdown
 * both call updateFields to show quantity times amount. Saving from the menu runs postBill, which
 * checks the fields against that same state, hands a Bill to postBillRemote and then opens
 * BillsActivity.
 */
package tz.go.necta.prems;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import tz.go.necta.prems.adapter.ClassAdapter;
import tz.go.necta.prems.model.Bill;
import tz.go.necta.prems.model.Class;
import tz.go.necta.prems.model.Service;
import tz.go.necta.prems.repository.BillRepository;
import tz.go.necta.prems.utils.PremsUtils;

public class AddBillsActivity extends AppCompatActivity {

    private static final String TAG = "AddBillsActivity";
    /**
     * Remote id of the session's school, read in postBill just before the bill is built.
     */
    int centreId;
    BillRepository repository;

    TextInputEditText tietPayerName;
    TextInputEditText tietPayerMobile;
    TextInputEditText tietPayerEmail;
    TextInputEditText tietQuantity;
    AutoCompleteTextView outForm;
    TextView tvServiceName;
    TextView tvServiceAmount;

    String payerName;
    String payerMobile;
    String payerEmail;
    /**
     * Stays 0 until the quantity field is edited or a form with a service is picked, because the
     * default text of 1 is set before the watcher is attached.
     */
    int quantity;
    /**
     * Code of the service currently shown; null until a form with a matching service is picked,
     * and reset to null when a picked form has none.
     */
    String serviceCode;
    int formId;
    int form;
    /**
     * Filled by the getServices callback; a form picked before the services arrive finds nothing
     * and shows the no-service text until it is picked again.
     */
    List<Service> serviceList;
    /**
     * Unit price used by updateFields; 0 until a service is found, and a later form without a
     * service leaves the previous price here.
     */
    int amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bills);

        Toolbar toolbar = findViewById(R.id.toolbar);
        ExtendedFloatingActionButton fab = findViewById(R.id.new_bill);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tietPayerName = findViewById(R.id.input_payer_name);
        tietPayerMobile = findViewById(R.id.input_payer_mobile);
        tietPayerEmail =findViewById(R.id.input_payer_email);
        tietQuantity = findViewById(R.id.input_quantity);
        outForm = findViewById(R.id.input_form);
        tvServiceName = findViewById(R.id.service_name);
        tvServiceAmount = findViewById(R.id.service_amount);
        // Set before the watcher below is added, so this text never reaches quantity.
        tietQuantity.setText(String.valueOf(1));
        serviceList = new ArrayList<>();
        repository = new BillRepository(getApplication(), this);
        // Each element of the returned array is turned into a Service with Gson and appended in
        // order.
        repository.getServices(new BillRepository.OnServiceReceiveCallBack() {
            @Override
            public void onReceive(JsonArray object) {
                for (JsonElement element: object){
                    Gson gson = new Gson();
                    Service service = gson.fromJson(element, Service.class);
                    serviceList.add(service);
                }
            }
        });

        List<Class> classes = PremsUtils.getClasses(false);
        ClassAdapter adapter = new ClassAdapter(this, R.layout.dropdown_menu_popup_item, classes);
        outForm.setAdapter(adapter);

        outForm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passing false keeps the dropdown from filtering its list on the chosen name.
                outForm.setText(classes.get(position).getName(), false);
                formId = classes.get(position).getId();
                // Example: a form with id 4 gives the code CSEE, and the first service in
                // serviceList with that code is used.
                Service service = findService(serviceList, checkService(formId));
                if (service != null) {
                    tvServiceName.setText(service.getServiceName());
                    tvServiceAmount.setText(String.valueOf(service.getAmount()));
                    // amount and serviceCode follow the service shown; the else branch clears the
                    // code, so a form without a service can't be posted.
                    amount = service.getAmount();
                    serviceCode = service.getServiceCode();

                    // Rereads the quantity field so the total is right when a form is picked after
                    // the quantity was edited. An empty field leaves quantity as the watcher set it.
                    if (!TextUtils.isEmpty(tietQuantity.getText())) {
                        quantity = Integer.parseInt(tietQuantity.getText().toString());
                        updateFields(quantity);
                    }
                }
                else {
                    serviceCode = null;
                    tvServiceName.setText("No corresponding service");
                    tvServiceAmount.setText("-");
                }

            }
        });

        tietQuantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // An empty field sets quantity to 0, which can't be posted, and shows a toast.
                if (!TextUtils.equals(charSequence, "")){
                    quantity = Integer.parseInt(charSequence.toString());
                    updateFields(quantity);
                }
                else {
                    quantity = 0;
                    Toast.makeText(AddBillsActivity.this, "Empty value not allowed", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.new_bill, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * On a successful post this opens the bills list and finishes, so Back from the list does not
     * return to the filled form; on failure the form stays open for correction.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.save_bill){

            if (postBill()){

                startActivity(new Intent(this, BillsActivity.class));
                finish();
            }
            else {
                Toast.makeText(this, "Bill can't be posted", Toast.LENGTH_LONG).show();
            }

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Linear search returning the first service whose code equals the given one, or null when none
     * matches, including while serviceList is still empty.
     */
    private Service findService(List<Service> serviceList, String serviceCode){

        for (Service service: serviceList){

            if (TextUtils.equals(service.getServiceCode(), serviceCode)){

                return service;
            }
        }

        return null;

    }

    /**
     * Shows the total for 1 to 9999 units; for example 3 units at 15000 give 3 * 15000 = 45000,
     * shown as "45,000". A quantity below 1 clears the shown service, while 10000 or more only
     * shows a toast and leaves the last total in place. Before any service is chosen amount is 0,
     * so the total reads 0.
     */
    private void updateFields(int quantity){

        if (quantity < 10000) {

            if (quantity >= 1) {

                DecimalFormat decimalFormat = new DecimalFormat("#,###.##");
                tvServiceAmount.setText(decimalFormat.format(quantity * amount));
            } else {

                Toast.makeText(AddBillsActivity.this, quantity + " value not allowed", Toast.LENGTH_SHORT).show();
                tvServiceAmount.setText("-");
                tvServiceName.setText("No payable service");
            }
        }
        else {

            Toast.makeText(AddBillsActivity.this, "Not right, split bill", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true once the bill has been passed to postBillRemote; no result of that call is
     * checked here.
     */
    private boolean postBill(){

        payerName = tietPayerName.getText().toString();
        payerMobile = tietPayerMobile.getText().toString();
        payerEmail = tietPayerEmail.getText().toString();
        centreId = Session.getSchool(this).getRemoteId();

        // Email is optional: an empty field counts as valid and only a filled one is checked
        // against the pattern.
        boolean isValidEmail = true;

        if(!TextUtils.isEmpty(payerEmail)){

            isValidEmail = validateEmail(tietPayerEmail);
        }

        // Both checks run before the combined test, so each empty field gets its own error instead
        // of stopping at the first.
        boolean isPayerNameValid = validateEditTextInput(tietPayerName);
        boolean isPayerMobileValid = validateEditTextInput(tietPayerMobile);

        // Only a shown service and a quantity of 1 to 9999, the range updateFields totals, post.
        if (isPayerNameValid && isPayerMobileValid && quantity >= 1 && quantity < 10000
                && serviceCode != null && isValidEmail){

            Bill bill = new Bill();
            bill.setPayerName(payerName);
            bill.setPayerEmail(payerEmail);
            bill.setPayerPhone(payerMobile);
            bill.setQuantity(quantity);
            bill.setServiceCode(serviceCode);
            bill.setCentreRemoteId(centreId);
            repository.postBillRemote(bill);
            return true;
        }

        return false;
    }

    /**
     * Check if Inputs have content or not.
     * @return true valid otherwise false.
     */
    private boolean validateEditTextInput(TextInputEditText inputEditText){

        // The TextInputLayout is reached as the field's grandparent, so each field must sit two
        // levels below its layout or the cast fails. A null text and an empty text both set the
        // same error, and a filled field clears it.
        if (inputEditText.getText() != null && TextUtils.isEmpty(inputEditText.getText().toString())){

            ((TextInputLayout) inputEditText.getParent().getParent())
                    .setError(getString(R.string.this_field_cant_be_empty));
            return false;
        }
        else if (inputEditText.getText() == null){

            ((TextInputLayout) inputEditText.getParent().getParent())
                    .setError(getString(R.string.this_field_cant_be_empty));
            return false;
        }
        else {

            ((TextInputLayout) inputEditText.getParent().getParent()).setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Check if email is valid.
     * @return true valid otherwise false.
     */
    private boolean validateEmail(TextInputEditText inputEditText){

        // Matches the whole text against Android's built-in email pattern; a match clears the
        // layout's error, a miss sets it.
        if (Patterns.EMAIL_ADDRESS.matcher(inputEditText.getText().toString()).matches()){

            ((TextInputLayout) inputEditText.getParent().getParent()).setErrorEnabled(false);
            return true;
        }

        ((TextInputLayout) inputEditText.getParent().getParent())
                .setError(getString(R.string.this_field_contain_wrong_email));

        return false;

    }

    /**
     * Maps a form id to the service code it bills: 2, 4 and 6 give FTNA, CSEE and ACSEE. Every
     * other id gives an empty string, which findService matches only to a service whose code is
     * also empty.
     */
    public String checkService(int klass){

        switch (klass){

            case 2:

                return "FTNA";

            case 4:

                return "CSEE";

            case 6:

                return "ACSEE";

            default:

                return "";
        }
    }

}
