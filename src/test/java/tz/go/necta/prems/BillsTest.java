/*
 * Checks the bills screen, the add-bill form and the about screen against the server. Bills are
 * created either directly through RequestService (postBill), without going through any screen, or
 * through AddBillsActivity. The helpers open the form once its services have loaded, pick a form
 * from its drop-down by position, type into its fields, and fetch the RecyclerView of the unpaid
 * or the paid tab.
 */
package tz.go.necta.prems;

import android.os.Looper;
import android.view.inputmethod.CompletionInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import tz.go.necta.prems.model.Bill;
import tz.go.necta.prems.network.RequestService;
import tz.go.necta.prems.network.RetrofitClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 14 to 16: the bills, adding a bill, and the about screen. */
public class BillsTest extends AppTest {

    /**
     * Two bills are posted before sign-in; one is marked paid after sign-in, so only the refresh
     * can bring in its paid state and move it to the paid tab.
     */
    @Test
    public void billsAreSplitIntoUnpaidAndPaidAfterASync() throws Exception {
        String first = postBill("FTNA", 2), second = postBill("CSEE", 1);
        DashboardActivity dashboard = signInToDashboard();
        server.markBillPaid(second);
        shadowOf(dashboard).clickMenuItem(R.id.action_refresh);
        // Moves the main looper's clock one second ahead, so callbacks that the refresh posts with
        // a delay get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();

        BillsActivity bills = drawer(dashboard, R.id.nav_bills, BillsActivity.class);
        RecyclerView unpaid = tab(bills, 0), paid = tab(bills, 1);
        // Both tabs fill in the background, so the wait requires one row in each.
        waitUntil(() -> unpaid.getChildCount() == 1 && paid.getChildCount() == 1);
        assertEquals(first, text(unpaid.getChildAt(0), R.id.control_number));
        // Two units at the FTNA price of 15,000 (shown in the form test) give 30,000, which the
        // list shows with "Tsh" and a thousands separator.
        assertEquals("Tsh 30,000", text(unpaid.getChildAt(0), R.id.amount));
        assertEquals(second, text(paid.getChildAt(0), R.id.control_number));
    }

    @Test
    public void addBillPostsTheFormAndShowsTheServersBill() throws Exception {
        AddBillsActivity add = openAddBill();
        pickForm(add, 1);
        // Drop-down position 1 is the FTNA form, priced at 15,000 a unit.
        assertEquals("Form Two National Assessment", text(add, R.id.service_name));
        assertEquals("15,000", text(add, R.id.service_amount));
        type(add, R.id.input_quantity, "3");
        // The amount follows the quantity: 3 x 15,000 = 45,000.
        assertEquals("45,000", text(add, R.id.service_amount));
        type(add, R.id.input_payer_name, "Asha Juma");
        type(add, R.id.input_payer_mobile, "0755000111");
        type(add, R.id.input_payer_email, "asha@example.com");
        shadowOf(add).clickMenuItem(R.id.save_bill);

        // Saving opens BillsActivity, where the new bill must appear in the unpaid tab.
        BillsActivity bills = follow(add, BillsActivity.class);
        RecyclerView unpaid = tab(bills, 0);
        waitUntil(() -> unpaid.getChildCount() == 1);
        JsonObject sent = server.lastBody("add-bill").getAsJsonObject();
        assertEquals("FTNA", sent.get("service_code").getAsString());
        assertEquals(3, sent.get("quantity").getAsInt());
        // 102 is the centre of the signed-in teacher's school, which the form fills in by itself.
        assertEquals(102, sent.get("centre_id").getAsInt());
        JsonObject stored = server.rows("bills").get(0).getAsJsonObject();
        // The control number is assigned by the server, so it is read from the stored row rather
        // than known beforehand.
        assertEquals(stored.get("control_number").getAsString(), text(unpaid.getChildAt(0), R.id.control_number));
        assertEquals("Tsh 45,000", text(unpaid.getChildAt(0), R.id.amount));
    }

    @Test
    public void billFormRefusesQuantitiesOutOfRangeAndABadEmail() throws Exception {
        AddBillsActivity add = openAddBill();
        // Drop-down position 3 costs 50,000 a unit, so 2 units give 100,000.
        pickForm(add, 3);
        type(add, R.id.input_quantity, "2");
        assertEquals("100,000", text(add, R.id.service_amount));
        // 10000 is out of range: a toast asks for the bill to be split, and the amount keeps its
        // last valid value.
        type(add, R.id.input_quantity, "10000");
        assertEquals("Not right, split bill", ShadowToast.getTextOfLatestToast());
        assertEquals("100,000", text(add, R.id.service_amount));

        // A quantity of zero matches no payable service and shows "-" as the amount, so saving is
        // refused even with the payer filled in.
        type(add, R.id.input_quantity, "0");
        assertEquals("-", text(add, R.id.service_amount));
        assertEquals("No payable service", text(add, R.id.service_name));
        type(add, R.id.input_payer_name, "Asha Juma");
        type(add, R.id.input_payer_mobile, "0755000111");
        shadowOf(add).clickMenuItem(R.id.save_bill);
        assertEquals("Bill can't be posted", ShadowToast.getTextOfLatestToast());

        type(add, R.id.input_quantity, "1");
        // A malformed email is caught by the field's own check; after settle, no screen has been
        // started and no bill has been posted.
        type(add, R.id.input_payer_email, "asha@");
        shadowOf(add).clickMenuItem(R.id.save_bill);
        assertEquals(add.getString(R.string.this_field_contain_wrong_email), layoutError(add, R.id.input_payer_email));
        settle();
        assertNull(shadowOf(add).getNextStartedActivity());
        assertNull(server.lastBody("add-bill"));
    }

    @Test
    public void billFormPostsNoBillWithoutAQuantityAServiceOrForASplitQuantity() throws Exception {
        AddBillsActivity add = openAddBill();
        type(add, R.id.input_payer_name, "Asha Juma");
        type(add, R.id.input_payer_mobile, "0755000111");
        // The quantity is blank while a valid form is picked, which alone is enough for the save
        // to be refused.
        type(add, R.id.input_quantity, "");
        pickForm(add, 1);
        assertEquals("Form Two National Assessment", text(add, R.id.service_name));
        shadowOf(add).clickMenuItem(R.id.save_bill);
        assertEquals("Bill can't be posted", ShadowToast.getTextOfLatestToast());

        // The out-of-range quantity is refused again when saving, not only while it is typed.
        type(add, R.id.input_quantity, "10000");
        shadowOf(add).clickMenuItem(R.id.save_bill);
        assertEquals("Bill can't be posted", ShadowToast.getTextOfLatestToast());

        type(add, R.id.input_quantity, "2");
        // Position 0 has no matching service, so saving is refused even with a valid quantity.
        pickForm(add, 0);
        assertEquals("No corresponding service", text(add, R.id.service_name));
        shadowOf(add).clickMenuItem(R.id.save_bill);
        assertEquals("Bill can't be posted", ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(server.lastBody("add-bill"));
    }

    /**
     * A blank payer name and a blank mobile each get the empty-field error, and no bill is posted.
     */
    @Test
    public void billFormNeedsThePayersNameAndMobile() throws Exception {
        AddBillsActivity add = openAddBill();
        pickForm(add, 1);
        shadowOf(add).clickMenuItem(R.id.save_bill);
        String empty = add.getString(R.string.this_field_cant_be_empty);
        assertEquals(empty, layoutError(add, R.id.input_payer_name));
        assertEquals(empty, layoutError(add, R.id.input_payer_mobile));
        settle();
        assertNull(server.lastBody("add-bill"));
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        AboutActivity about = drawer(signInToDashboard(), R.id.nav_about, AboutActivity.class);
        assertTrue(text(about, R.id.app_version).contains(BuildConfig.VERSION_NAME));
    }

    /**
     * Posts a bill for centre 102 with the Retrofit client, synchronously through execute(), and
     * returns the control number that the server assigned.
     */
    private String postBill(String serviceCode, int quantity) throws Exception {
        Bill bill = new Bill();
        bill.setServiceCode(serviceCode);
        bill.setQuantity(quantity);
        bill.setCentreRemoteId(102);
        bill.setPayerName("Asha Juma");
        bill.setPayerPhone("0755000111");
        return RetrofitClient.getRetrofitInstance().create(RequestService.class)
                .addBill(bill).execute().body().getControlNumber();
    }

    /**
     * Waits for serviceList to fill, because picking a form before then would find no service to
     * match.
     */
    private AddBillsActivity openAddBill() throws Exception {
        BillsActivity bills = drawer(signInToDashboard(), R.id.nav_bills, BillsActivity.class);
        bills.findViewById(R.id.new_bill).performClick();
        AddBillsActivity add = follow(bills, AddBillsActivity.class);
        waitUntil(() -> !add.serviceList.isEmpty());
        return add;
    }

    /** Taps the form at this position of the drop-down. */
    private void pickForm(AddBillsActivity add, int position) throws Exception {
        // The drop-down is shown and settled first, so that onCommitCompletion can pick the entry
        // at this position from its list.
        AutoCompleteTextView form = add.findViewById(R.id.input_form);
        form.showDropDown();
        settle();
        form.onCommitCompletion(new CompletionInfo(0, position, null));
    }

    private static void type(AddBillsActivity add, int id, String text) {
        ((EditText) add.findViewById(id)).setText(text);
    }

    /**
     * The fragment at each index is the tab with that index: 0 holds unpaid bills and 1 holds paid
     * ones.
     */
    private static RecyclerView tab(BillsActivity bills, int position) {
        return bills.getSupportFragmentManager().getFragments().get(position).getView().findViewById(R.id.recycler_bills);
    }
}
