/*
 * Room data access for cached bills, scoped by center id. LiveData queries feed the unpaid and
 * paid lists, lastSync reports the newest sync_date, and insertOrUpdate merges a downloaded batch
 * into the table. The merge relies on addAll's IGNORE strategy to report which bills were not
 * inserted, then updates those rows using the local id found through remote_id.
 */
package tz.go.necta.prems.dao;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.ArrayList;
import java.util.List;

import tz.go.necta.prems.model.Bill;

@Dao
public abstract class BillDao {

    public static final String TAG = "BillDao";

    /**
     * In SQL, a NULL column makes != 'null' unknown, so a row is dropped both when the column is
     * NULL and when it holds the text 'null'. Only unpaid bills that have both a control number
     * and a phone pass.
     */
    @Query("SELECT * FROM bills WHERE control_number != 'null' " +
            "AND payer_phone != 'null' " +
            "AND center_id = :centerId " +
            "AND is_paid = 0")
    public abstract LiveData<List<Bill>> getUnpaidBills(int centerId);

    @Query("SELECT * FROM bills WHERE payer_phone != 'null' " +
            "AND center_id = :centerId " +
            "AND transaction_reference != 'null' " +
            "AND is_paid = 1 " +
            "ORDER BY payment_date DESC")
    public abstract LiveData<List<Bill>> getPaidBills(int centerId);

    @Query("SELECT * FROM bills WHERE center_id = :centerId")
    public abstract LiveData<List<Bill>> getBillsByCentreId(int centerId);

    /**
     * Newest sync_date among this center's bills that have a control number and a phone; null when
     * no row matches.
     */
    @Query("SELECT sync_date FROM bills WHERE control_number != 'null' and payer_phone != 'null' and center_id = :centerId order by sync_date desc limit 1")
    public abstract String lastSync(int centerId);

    @Query("SELECT * FROM bills WHERE remote_id = :remoteId limit 1")
    public abstract Bill getBillByRemoteId(int remoteId);

    @Update
    public abstract void updateAll(List<Bill> bills);

    @Update
    public abstract void updateAll(Bill bill);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract List<Long> addAll(List<Bill> bills);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long addBill(Bill bill);

    public void insertOrUpdate(List<Bill> bills) {
        // ids lines up with bills by index, and a -1 marks a bill that the IGNORE strategy skipped
        // on a conflict.
        final List<Long> ids = addAll(bills); // returns -1 if inserting bill exists...
        final List<Bill> billsToUpdate = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            if (ids.get(i) == -1L) {
                Bill newBill = bills.get(i);
                // @Update matches rows by primary key, so the incoming bill takes the stored row's
                // id before it is queued. For example, ids [7, -1] leads to an update of
                // bills.get(1) only.
                final Bill localBill = getBillByRemoteId(newBill.getRemoteId());
                newBill.setId(localBill.getId());
                billsToUpdate.add(newBill);
                Log.d(TAG, "insertOrUpdate: " + newBill);
            }
        }
        updateAll(billsToUpdate);
    }
}
