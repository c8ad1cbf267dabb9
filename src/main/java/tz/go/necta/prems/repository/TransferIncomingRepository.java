/*
 * Keeps the device's table of incoming student transfers in step with the server and serves it to
 * the UI. getRemoteTransfersIncoming reads the newest stored sync date through lastSync and asks
 * the server only for transfers since then. It hands the returned list to insertTransfers, which
 * writes it on the shared database write executor. Reads come back as DAO LiveData, while
 * getIncomingStudent and lastSync block the caller on an AsyncTask until their query returns.
 */
package tz.go.necta.prems.repository;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tz.go.necta.prems.Session;
import tz.go.necta.prems.dao.StudentDao;
import tz.go.necta.prems.dao.TransferIncomingDao;
import tz.go.necta.prems.db.DatabaseClient;
import tz.go.necta.prems.model.Transfer;
import tz.go.necta.prems.model.TransferIncoming;
import tz.go.necta.prems.model.TransferIncomingStatistic;
import tz.go.necta.prems.network.RequestService;
import tz.go.necta.prems.network.RetrofitClient;
import tz.go.necta.prems.utils.DateUtils;

public class TransferIncomingRepository {


    private Context context;
    private TransferIncomingDao transferIncomingDao;
    private StudentDao studentDao;

    private RequestService requestService;


    /**
     * The context must be an Activity, because the student DAO is reached through its Application;
     * any other Context throws ClassCastException here.
     */
    public TransferIncomingRepository(Context context){

        this.context = context;

        transferIncomingDao = DatabaseClient.getInstance(context).getAppDatabase().transferIncomingDao();

        studentDao = DatabaseClient.getInstance(((Activity)context).getApplication()).getAppDatabase().studentDao();

        requestService = RetrofitClient.getRetrofitInstance().create(RequestService.class);
    }

    /**
     * Filters by the remote id of the school held in Session, so Session must already hold a
     * school when this is called.
     */
    public LiveData<List<Transfer>> getAll() {
        Log.d("londo","School id " + Session.getSchool(context).getRemoteId());
        return transferIncomingDao.getAll(Session.getSchool(context).getRemoteId());
    }

    /**
     * The same id is used for the local sync-date lookup and as the server's centre parameter.
     * lastSync blocks until its query finishes, and only then is the request queued. Only a
     * successful response with a non-null body is stored. An error status or a failure writes
     * nothing, so the stored sync date stays the same and the next call asks for the same range
     * again.
     */
    public void getRemoteTransfersIncoming(int centreId) {
        String syncDate = lastSync(centreId);
            requestService.tranfersIncoming(centreId, syncDate).enqueue(new Callback<List<TransferIncoming>>() {
                @Override
                public void onResponse(Call<List<TransferIncoming>> call, Response<List<TransferIncoming>> response) {
                    if(response.isSuccessful()){
                        if(response.body() != null){
                            insertTransfers(response.body());
                        }
                    }
                    Log.d("londo","Success");
                }

                @Override
                public void onFailure(Call<List<TransferIncoming>> call, Throwable t) {
                    if(t.getMessage() != null){
                        Log.d("londo","Failure: " + t.getMessage());

                    }
                }
            });

    }



    //Send student details to the remote server for approval
    public void approveTransfer(int studentId, String admissionNumber, TransferIncomingRepository.ApproveStudentCallBack callBack){
        // The callback's success method is the only outcome. A 2xx passes the parsed body; a
        // non-2xx passes response.body(), which Retrofit leaves null for error responses; a
        // network failure passes null. A null argument therefore covers both server errors and
        // failures.
        requestService.approveStudent(studentId,admissionNumber).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(response.isSuccessful()){
                    callBack.success(response.body());

                }else{
                    callBack.success(response.body());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.d("not-successfull", "in error" + t.getMessage());
                callBack.success(null);
            }
        });
    }

    /**
     * Queued on the write executor, so the row may not exist yet when this returns.
     */
    public   void insertTransfer(TransferIncoming transferIncoming) {
        DatabaseClient.databaseWriteExecutor.execute(
                () -> transferIncomingDao.insert(transferIncoming));
    }

    public   void deleteAll() {

        DatabaseClient.databaseWriteExecutor.execute(
                () -> transferIncomingDao.deleteAll());
    }

    /**
     * The acceptance time is taken when this method is called, not when the queued update runs,
     * and is stored against the transfer's id.
     */
    public void acceptStudentTransfer(Transfer transfer){
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        DatabaseClient.databaseWriteExecutor.execute(
                () -> transferIncomingDao.acceptStudentTransfer(transfer.getId(), DateUtils.formatDate(calendar.getTime())));
    }

    /**
     * Filtered by class id only; no school id is passed to the DAO.
     */
    public LiveData<TransferIncomingStatistic> getIncomingTransferStatistics(int classId){
       return transferIncomingDao.getIncomingTransferStatistics(classId);

    }

    /**
     * Blocks the calling thread until the lookup finishes, then calls back synchronously on that
     * same thread. The callback gets null when no row matches, or when the wait is interrupted or
     * the query throws.
     */
    public void getIncomingStudent(int studentId, GetTransferCallBack callBack){
        TransferIncoming transferIncoming = null;
        try {
             transferIncoming = new GetIncomingStudent(studentId).execute().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        callBack.success(transferIncoming);

    }

    public void insertTransfers(List<TransferIncoming> incomingTransfers){
        // submit keeps a failed, rolled-back sync in its Future instead of ending the thread; the
        // next sync asks for the same rows again.
        DatabaseClient.databaseWriteExecutor.submit(
                () -> transferIncomingDao.insertOrUpdate(incomingTransfers, studentDao));
    }


    /**
     * A null date or any exception falls back to an empty string, which getRemoteTransfersIncoming
     * sends to the server unchanged.
     */
    public String lastSync(int remoteSchoolId){
        String syncDate= "";

        try {
            String date = new GetLastSync(transferIncomingDao, remoteSchoolId).execute().get();
            if(date != null)
                syncDate = date;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return syncDate;
    }

    public interface ApproveStudentCallBack{
        void success(JsonObject response);
    }

    private class GetIncomingStudent extends AsyncTask<Void, Void, TransferIncoming>{

        private int studentId;

        public GetIncomingStudent(int studentId){
            this.studentId = studentId;
        }

        @Override
        protected TransferIncoming doInBackground(Void... voids) {
            return transferIncomingDao.getIncomingStudentById(studentId);
        }
    }

    public interface GetTransferCallBack{
        void success(TransferIncoming transferIncoming);
    }

    /**
     * Uses the DAO passed in rather than the outer field. onPostExecute adds nothing, so the
     * result is read only through get().
     */
    public class GetLastSync extends AsyncTask<Void, Void, String> {

        private int remoteSchoolId;
        private TransferIncomingDao transferIncomingDao;

        public GetLastSync(TransferIncomingDao transferDao,int remoteSchoolId){
            this.transferIncomingDao = transferDao;
            this.remoteSchoolId = remoteSchoolId;
        }

        @Override
        protected String doInBackground(Void... voids) {

           return transferIncomingDao.lastSync(remoteSchoolId);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }
}
