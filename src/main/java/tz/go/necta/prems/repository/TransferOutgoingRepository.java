/*
 * Handles transfers leaving the school, in the same way the incoming repository handles arriving
 * ones. It syncs outgoing transfers from the server since the last stored sync date and stores
 * them on the shared write executor. It also records and posts transfers created on the device.
 * inserTransfer saves a transfer locally and reports its id, and transferOutgoing sends one to the
 * server; neither call triggers the other.
 */
package tz.go.necta.prems.repository;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tz.go.necta.prems.Session;
import tz.go.necta.prems.dao.StudentDao;
import tz.go.necta.prems.dao.TransferOutgoingDao;
import tz.go.necta.prems.db.DatabaseClient;
import tz.go.necta.prems.model.Transfer;
import tz.go.necta.prems.model.TransferOutgoing;
import tz.go.necta.prems.model.TransferOutgoingStatistic;
import tz.go.necta.prems.network.RequestService;
import tz.go.necta.prems.network.RetrofitClient;

public class TransferOutgoingRepository {

    public static final String TAG = TransferOutgoingRepository.class.getSimpleName();


    private TransferOutgoingDao transferOutgoingDao;

    private StudentDao studentDao;

    RequestService requestService;
    private Context context;

    /**
     * Requires an Activity context, since the cast for the student DAO throws ClassCastException
     * otherwise; Session later reads the school from this stored context.
     */
    public TransferOutgoingRepository(Context context){

        transferOutgoingDao = DatabaseClient.getInstance(context).getAppDatabase().transferOutgoingDao();
        studentDao = DatabaseClient.getInstance(((Activity)context).getApplication()).getAppDatabase().studentDao();
        requestService = RetrofitClient.getRetrofitInstance().create(RequestService.class);
        this.context = context;

    }

    public LiveData<List<Transfer>> getAll() {
        return transferOutgoingDao.getAll(Session.getSchool(context).getRemoteId());
    }

    /**
     * Runs on the write executor, and the callback is invoked on that executor thread with the id
     * returned by the DAO's insert. UI work done in the callback has to be posted back to the main
     * thread.
     */
    public void inserTransfer(TransferOutgoing transferOutgoing, TransferOutgoingRepository.outTransferCallBack callBack){
        DatabaseClient.databaseWriteExecutor.execute(
                () -> {
                    Log.d("log-out",transferOutgoing.toString());
                    callBack.success(transferOutgoingDao.insert(transferOutgoing));
                });
    }

    public   void deleteAll() {
        DatabaseClient.databaseWriteExecutor.execute(
                () -> transferOutgoingDao.deleteAll());
    }

    public void insertTransfers(List<TransferOutgoing> outgoingTransfers){

        // submit keeps a failed, rolled-back sync in its Future instead of ending the thread; the
        // next sync asks for the same rows again.
        DatabaseClient.databaseWriteExecutor.submit(
                () -> transferOutgoingDao.insertOrUpdate(outgoingTransfers, studentDao));

    }

    /**
     * Builds a fresh service instead of using the requestService field. A successful body is only
     * logged as JSON, and nothing is written locally in either outcome.
     */
    public void transferOutgoing(TransferOutgoing transferOutgoing){

        RequestService service = RetrofitClient.getRetrofitInstance().create(RequestService.class);

        service.transfer(transferOutgoing).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

                if(response.isSuccessful()){
                    Log.d("respt", new Gson().toJson(response.body()));
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.d("respt", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Filtered by both the class id and the session school's remote id.
     */
    public LiveData<TransferOutgoingStatistic> getOutgoingTransferStatistics(int classId){
        return transferOutgoingDao.getOutgoingTransferStatistics(classId, Session.getSchool(context).getRemoteId());
    }


    /**
     * The stored sync date for this id bounds the request, and only a successful response with a
     * non-null body is stored. A failure is dropped without logging and leaves the sync date
     * unchanged, so the next call asks for the same range.
     */
    public void getRemoteTransfersOutgoing(int centreId) {

        String syncDate = lastSync(centreId);
        requestService.tranfersOutgoing(centreId, syncDate).enqueue(new Callback<List<TransferOutgoing>>() {
            @Override
            public void onResponse(Call<List<TransferOutgoing>> call, Response<List<TransferOutgoing>> response) {
                if(response.isSuccessful()){
                    if(response.body() != null){
                        insertTransfers(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<List<TransferOutgoing>> call, Throwable t) {

            }
        });

    }

    /**
     * Blocks on GetLastSync. A null date or any exception gives an empty string, which is sent to
     * the server as is.
     */
    public String lastSync(int remoteSchoolId){

        String syncDate = "";

        try {
            String date = new GetLastSync(transferOutgoingDao, remoteSchoolId).execute().get();
            if(date != null)
                syncDate = date;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return syncDate;
    }

    public interface outTransferCallBack{
        void success(long transferId);
    }

    /**
     * Reads through the DAO passed in; lastSync takes its result with get(), so onPostExecute adds
     * nothing.
     */
    public class GetLastSync extends AsyncTask<Void, Void, String> {

        private int remoteSchoolId;
        private TransferOutgoingDao transferOutgoingDao;

        public GetLastSync(TransferOutgoingDao transferOutgoingDao, int remoteSchoolId){
            this.transferOutgoingDao = transferOutgoingDao;
            this.remoteSchoolId = remoteSchoolId;
        }

        @Override
        protected String doInBackground(Void... voids) {

            return transferOutgoingDao.lastSync(remoteSchoolId);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

}
