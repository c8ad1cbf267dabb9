/*
 * Manages a student's transfer reservations, that is, the destination schools recorded for a
 * student. getRemoteReservations downloads a student's reservations and checks each one against
 * the local table by student and destination school. It queues an insert only for pairs not stored
 * yet. postReservations sends one reservation to the server, and getReservedSchools exposes the
 * stored schools as LiveData. Local writes go through the shared write executor, while the
 * duplicate check blocks on an AsyncTask until its query returns.
 */
package tz.go.necta.prems.repository;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.LiveData;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.ExecutionException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tz.go.necta.prems.dao.TransferReservationDao;
import tz.go.necta.prems.db.AppDatabase;
import tz.go.necta.prems.db.DatabaseClient;
import tz.go.necta.prems.model.School;
import tz.go.necta.prems.model.TransferReservation;
import tz.go.necta.prems.network.RequestService;
import tz.go.necta.prems.network.RetrofitClient;

public class TransferRepository {

    private AppDatabase appDatabase;

    private TransferReservationDao transferReservationDao;

    private Context context;

    TransferReservation transferReservation;


    /**
     * The Application is also the context for the toast shown when the server reports a
     * non-success status.
     */
    public TransferRepository(Application application){

       context = application;

       appDatabase = DatabaseClient.getInstance(application).getAppDatabase();

       transferReservationDao = appDatabase.transferReservationDao();

    }

    /**
     * Leaves the database fields null, so only methods that never reach the DAO, such as
     * postReservations, work on an instance built this way.
     */
    public TransferRepository(){}

    /**
     * Stores locally only; nothing is sent to the server here.
     */
    public void reserve(TransferReservation transferReservation){
        insertReservation(transferReservation);

    }

    public   void deleteAll() {
        DatabaseClient.databaseWriteExecutor.execute(
                () -> transferReservationDao.deleteAll());
    }

    /**
     * The untyped body is turned back into JSON text and parsed as a JsonObject. The code expects
     * a "response" object carrying a status, plus a "reservations" array. Reservations are read
     * only when the status equals "success"; any other status shows a toast. An unsuccessful HTTP
     * response does nothing, and a failure is only logged.
     */
    public void getRemoteReservations(int remoteStudentId){

        RequestService service = RetrofitClient.getRetrofitInstance().create(RequestService.class);

        service.getReservations(remoteStudentId).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if(response.isSuccessful()){
                    String res = new Gson().toJson(response.body());
                    JsonObject jsonObject = new Gson().fromJson(res, JsonObject.class);
                    JsonObject jsonObjectResponse = jsonObject.getAsJsonObject("response");

                    tz.go.necta.prems.model.Response resp = new Gson().fromJson(jsonObjectResponse, tz.go.necta.prems.model.Response.class);
                    if("success".equals(resp.getStatus())){
                        JsonArray reservationsResponse = jsonObject.getAsJsonArray("reservations");
                        TransferReservation[] arrayReservation = new Gson().fromJson(reservationsResponse, TransferReservation[].class);
                        for(TransferReservation transferReservation:arrayReservation) {
                            Log.d("resp", String.valueOf(transferReservation.getDestinationId()));

                            // getReservation blocks this callback's thread until the lookup ends.
                            // For example, a reservation for student 12 to school 40 is skipped
                            // when that pair is already stored, and inserted otherwise.
                            if(getReservation(transferReservation.getStudentRemoteId(),transferReservation.getDestinationId()) == null){
                                insertReservation(transferReservation);
                            }else{
                                Log.d("rec-exists","Ooh records can't be saved");
                            }

                        }

                    }else{
                        Toast.makeText(context,"No response",Toast.LENGTH_LONG).show();
                    }

                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.d("resp", String.valueOf(t.getMessage()));
            }
        });

    }

    /**
     * A null reservation is only logged and no request is made; on a 2xx the server's message is
     * logged.
     */
    public void postReservations(TransferReservation transferReservation){

        RequestService service = RetrofitClient.getRetrofitInstance().create(RequestService.class);
        if(transferReservation != null) {
            Log.d("respt","student "+ transferReservation.getStudentRemoteId() + " school id " + transferReservation.getDestinationId());
            service.reserveStudent(transferReservation).enqueue(new Callback<tz.go.necta.prems.model.Response>() {
                @Override
                public void onResponse(Call<tz.go.necta.prems.model.Response> call, Response<tz.go.necta.prems.model.Response> response) {
                    if (response.isSuccessful() ){
                        Log.d("respt",response.body().getMessage());
                    }
                }

                @Override
                public void onFailure(Call<tz.go.necta.prems.model.Response> call, Throwable t) {
                    Log.d("respt", String.valueOf(t.getMessage()));
                }
            });
        }else
            Log.d("respt","Empty reservation");

    }



    /**
     * Returns the DAO's LiveData for the schools stored against this student's remote id.
     */
    public LiveData<List<School>> getReservedSchools(int remoteStudentId) {

        return transferReservationDao.getReservations(remoteStudentId);
    }

    /**
     * Queued on the write executor, so a getReservation made right after this returns can still
     * miss the row.
     */
    public void insertReservation(TransferReservation transferReservation){
        DatabaseClient.databaseWriteExecutor.execute(
                () -> transferReservationDao.insert(transferReservation));
    }

    /**
     * Stores the task's result, null included, in the transferReservation field and returns it. If
     * the wait throws, the field is left as it was, and the previous lookup's value is returned.
     */
    TransferReservation getReservation(int studentId, int destionationSchoolId){
        try {
            TransferReservation reservation = new GetReservation(studentId, destionationSchoolId).execute().get();

            transferReservation = reservation;
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    return transferReservation;

    }

    public void reserveRemote(TransferReservation transferReservation){}

    /**
     * Looks up one reservation by student and destination school off the caller's thread;
     * getReservation waits on it with get().
     */
    class GetReservation extends AsyncTask<Void, Void, TransferReservation> {

        private int studentId;
        private int destinationSchoolId;


        public GetReservation(int studentId, int destinationSchoolId){
            this.studentId = studentId;
            this.destinationSchoolId = destinationSchoolId;
        }

        @Override
        protected TransferReservation doInBackground(Void... voids) {
            return transferReservationDao.getReservationByStudentBySchool(this.studentId,this.destinationSchoolId);
        }
    }

}
