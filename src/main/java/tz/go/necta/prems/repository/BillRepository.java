/*
 * Keeps bills in the local Room database and exchanges them with the server. Reads return LiveData
 * from BillDao, and every write runs on DatabaseClient's write executor. getRemoteBills first
 * blocks on lastSync to get the stored timestamp, then fetches only newer bills and upserts them.
 * postBillRemote stores the server's copy of a new bill. getServices passes the raw service list
 * to a caller-supplied callback.
 */
package tz.go.necta.prems.repository;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.LiveData;

import com.google.gson.JsonArray;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tz.go.necta.prems.dao.BillDao;
import tz.go.necta.prems.db.AppDatabase;
import tz.go.necta.prems.db.DatabaseClient;
import tz.go.necta.prems.model.Bill;
import tz.go.necta.prems.network.RequestService;
import tz.go.necta.prems.network.RetrofitClient;

public class BillRepository {
    private BillDao billDao;
    public static final String TAG = "BillRepository";
    private RequestService requestService;
    /**
     * Used only for the error Toast when posting a bill fails.
     */
    Context context;

    public BillRepository(Application application, Context context) {
        AppDatabase db = DatabaseClient.getInstance(application).getAppDatabase();
        billDao = db.billsDao();

        requestService = RetrofitClient.getRetrofitInstance().create(RequestService.class);
        this.context = context;
    }

    public void addBills(List<Bill> bills) {
        DatabaseClient.databaseWriteExecutor.execute(() -> {
            billDao.insertOrUpdate(bills);
        });
    }

    public LiveData<List<Bill>> getAllBills(int remoteCentreId) {
        return billDao.getBillsByCentreId(remoteCentreId);
    }

    /**
     * The argument is sent as the centre_id path segment. Because lastSync runs first and waits
     * for a database read, this method must not be called where blocking is forbidden.
     */
    public void getRemoteBills(int remoteSchoolId) {
        String lastSync = lastSync(remoteSchoolId);
        requestService.getBills(remoteSchoolId, lastSync).enqueue(new Callback<List<Bill>>() {
            @Override
            public void onResponse(Call<List<Bill>> call, Response<List<Bill>> response) {
                // Any non-success status or empty body is only logged, and local data stays as it
                // was.
                if (response.isSuccessful() && response.body() != null) {
                    addBills(response.body());
                    Log.d(TAG, "Bills returned: " + response.body().size());
                } else {
                    Log.d(TAG, "Could not get bills list");
                }
            }

            @Override
            public void onFailure(Call<List<Bill>> call, Throwable t) {
                if (t.getMessage() != null) {
                    Log.d(TAG, t.getMessage());
                }
            }
        });
    }

    /**
     * Runs GetLastSync and waits for its result with get(), so the calling thread blocks. A null
     * result or any exception yields "", which the server receives as the sync value.
     */
    public String lastSync(int remoteSchoolId) {
        String lastSync = "";
        try {
            String lastSyncResult = new GetLastSync(billDao, remoteSchoolId).execute().get();
            if (lastSyncResult != null) {
                lastSync = lastSyncResult;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastSync;
    }

    public Bill getBill(int billId) {

        return null;
    }

    /**
     * The bill saved locally is the one the server returns, not the argument, so server-assigned
     * fields end up in the row. A failed HTTP status saves nothing and logs nothing.
     */
    public void postBillRemote(Bill bill) {
        requestService.addBill(bill).enqueue(new Callback<Bill>() {
            @Override
            public void onResponse(Call<Bill> call, Response<Bill> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        DatabaseClient.databaseWriteExecutor.execute(() -> {
                            billDao.addBill(response.body());
                            Log.d(TAG, "successfully saved; " + response.body());
                        });
                    } else {
                        Log.d(TAG, "not successful saved");
                    }
                }
            }

            @Override
            public void onFailure(Call<Bill> call, Throwable t) {
                if (t.getMessage() != null) {
                    // Safe for Toast because RetrofitClient delivers callbacks on the main thread.
                    Toast.makeText(context, "Error: " + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * The callback fires only for a successful response with a body. Failures and error statuses
     * are only logged, so the caller may never hear back.
     */
    public void getServices(OnServiceReceiveCallBack callBack) {
        requestService.getServices().enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        callBack.onReceive(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                Log.d(TAG, "Failure side: " + t.getMessage());
            }
        });
    }

    /**
     * Only an exact empty string selects unpaid bills. Any other value, including null, selects
     * paid bills, so "" gives getUnpaidBills and "paid" or null gives getPaidBills.
     */
    public LiveData<List<Bill>> getBills(int remoteCentreId, String billType) {
        if(TextUtils.equals(billType, "")){
            return billDao.getUnpaidBills(remoteCentreId);
        }else{
            return billDao.getPaidBills(remoteCentreId);
        }
    }

    /**
     * The result is taken through get() in lastSync, so onPostExecute adds nothing.
     */
    public class GetLastSync extends AsyncTask<Void, Void, String> {
        private BillDao billDao;
        private int remoteSchoolId;

        public GetLastSync(BillDao billDao, int remoteSchoolId) {
            this.billDao = billDao;
            this.remoteSchoolId = remoteSchoolId;
        }

        @Override
        protected String doInBackground(Void... voids) {
            return billDao.lastSync(remoteSchoolId);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    public interface OnServiceReceiveCallBack {
        void onReceive(JsonArray services);
    }
}
