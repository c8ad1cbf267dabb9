/*
 * Wraps the local user table and one server check. User lookups and the user count run on
 * AsyncTasks that the caller waits for, and writes are queued on the shared database write
 * executor. getHash asks the server for a user's current password hash. When that hash differs
 * from the stored one, setUserPasswordChanged flags the user's row. updateUserPassword stores both
 * password values by remote id.
 */
package tz.go.necta.prems.repository;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tz.go.necta.prems.dao.UserDao;
import tz.go.necta.prems.db.DatabaseClient;
import tz.go.necta.prems.model.User;
import tz.go.necta.prems.network.RequestService;
import tz.go.necta.prems.network.RetrofitClient;

public class UserRepository {

    public static final String TAG = UserRepository.class.getSimpleName();
    private UserDao userDao;
    RequestService requestService;
    List<tz.go.necta.prems.model.Class> classList;

    public UserRepository(Application application){

       userDao = DatabaseClient.getInstance(application).getAppDatabase().userDao();
       requestService = RetrofitClient.getRetrofitInstance().create(RequestService.class);


    }



    public void insert(User user)
    {
        DatabaseClient.databaseWriteExecutor
                .execute(() -> userDao.insert(user));
    }

    /**
     * Blocks until the DAO matches the username and password. If the lookup throws, this returns a
     * new empty User instead of null, so a null check alone does not detect a failure.
     */
    public User getUser(String username, String password){
        User user = null;
        try {
            user = new UserRepository.GetUser(username, password).execute().get();
        } catch (Exception e) {
            e.printStackTrace();
            user = new User();
        }

        return user;
    }

    /**
     * Unlike the credentials lookup, a failure here returns null.
     */
    public User getUser(int remoteId){
        User user = null;
        try {
            user = new UserRepository.GetUserById(remoteId).execute().get();
        } catch (Exception e) {
            e.printStackTrace();

        }

        return user;
    }


    /**
     * Returns 0 when the query fails, the same value an empty table gives.
     */
    public int getCount(){
        int count = 0;
        try {
            count = new UserRepository.GetCount().execute().get();
        } catch (Exception e) {
            e.printStackTrace();

        }

        return count;
    }

    /**
     * Compares the server's "hashed_password" with the user's stored remote password;
     * TextUtils.equals treats two nulls as equal. Any difference flags the row. An unsuccessful
     * response or an empty body changes nothing, and a failure is logged only when it has a
     * message.
     */
    public void getHash(User user){
        requestService.getHash(user.getUsername()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if(response.isSuccessful() && response.body() != null){
                    String check_password = response.body().getAsJsonObject().get("hashed_password").getAsString();

                    if(!TextUtils.equals(check_password, user.getRemotePassword())){
                        setUserPasswordChanged(user);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if(t.getMessage() != null){
                    Log.d(TAG, t.getMessage());
                }
            }
        });
    }

    /**
     * Keyed by remote id and queued, so the flag is written after this returns.
     */
    public void setUserPasswordChanged(User user){

        DatabaseClient.databaseWriteExecutor
                .execute(() -> userDao.setPasswordChanged(user.getRemoteId()));

    }

    /**
     * Writes the local and remote passwords from the given User in one DAO call, keyed by its
     * remote id.
     */
    public void updateUserPassword(User user){
        DatabaseClient.databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {

                userDao.updatePassword(user.getRemoteId(), user.getLocalPassword(), user.getRemotePassword());
            }
        });
    }

    /**
     * The three tasks read the outer userDao, and each result is taken through get() by the
     * matching public method.
     */
    @SuppressLint("StaticFieldLeak")
    class GetUserById extends AsyncTask<Void, Void, User> {

        private int remoteId;


        public GetUserById(int remoteId){
            this.remoteId = remoteId;
        }

        @Override
        protected User doInBackground(Void... voids) {
            return userDao.getUser(remoteId);
        }

        @Override
        protected void onPostExecute(User user) {
            super.onPostExecute(user);

        }
    }

    @SuppressLint("StaticFieldLeak")
    class GetCount extends AsyncTask<Void, Void, Integer> {


        @Override
        protected Integer doInBackground(Void... voids) {
            return userDao.getCount();
        }
    }

    @SuppressLint("StaticFieldLeak")
    class GetUser extends AsyncTask<Void, Void, User> {

        private String username;
        private String password;


       public GetUser(String username, String password){
            this.username = username;
            this.password = password;
        }

        @Override
        protected User doInBackground(Void... voids) {
            return userDao.getUser(username, password);
        }

        @Override
        protected void onPostExecute(User user) {
            super.onPostExecute(user);

        }
    }
}
