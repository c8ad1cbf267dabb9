/*
 * Signs a user in and hands off to DashboardActivity. On creation it starts a chained background
 * sync of regions, districts and schools, and asks Google Play whether an immediate app update is
 * available. The login button first tries a local user matched by username and hashed password,
 * and otherwise calls the server; a server login with status "success" and a non-zero school id
 * inserts or updates the local user with the hashed password, writes user and school id into
 * Session and opens the dashboard. Each failure branch re-enables the button and shows a toast;
 * onResume resets the button and prompts a restart once an update has downloaded.
 */
package tz.go.necta.prems;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tz.go.necta.prems.model.Login;
import tz.go.necta.prems.model.User;
import tz.go.necta.prems.network.RequestService;
import tz.go.necta.prems.network.RetrofitClient;
import tz.go.necta.prems.repository.DistrictRepository;
import tz.go.necta.prems.repository.RegionRepository;
import tz.go.necta.prems.repository.SchoolRepository;
import tz.go.necta.prems.repository.UserRepository;

public class LoginActivity extends AppCompatActivity {
    public static final String PREFS_CENTER = "prefs_center";
    public static final String PREFS_USER_ID = "prefs_user_id";
    public static final String TAG = "LoginActivity";
    /**
     * Request code passed to startUpdateFlowForResult to identify the update flow's result.
     */
    public static final int UPDATE_REQUEST_CODE = 7;
    onLoginCallBack onLoginCallBack;
    UserRepository userRepository;
    RequestService requestService;
    ProgressBar progressLogin;
    AppCompatEditText username;
    AppCompatEditText password;
    MaterialButton loginButton;
    /**
     * Both set in checkForAppUpdate, which onCreate calls before onResume and onDestroy use them.
     */
    AppUpdateManager appUpdateManager;
    InstallStateUpdatedListener listener;
    /**
     * Overwritten from the input fields on each local or remote check.
     */
    String usernametxt;
    String passwordtxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
        loginButton = findViewById(R.id.btn_login);
        progressLogin = findViewById(R.id.progress_login);

        // Must be created before syncInitialData, which uses it.
        requestService = RetrofitClient.getRetrofitInstance().create(RequestService.class);

        syncInitialData();

        userRepository = new UserRepository(getApplication());

        loginButton.setOnClickListener(v -> {
            progressLogin.setVisibility(View.VISIBLE);
            // Blocks repeat taps while a check runs; every failure path and onResume make the
            // button clickable again.
            loginButton.setClickable(false);
            //if there is locally registered user
            if (userRepository.getCount() > 0) {
                checkUserLocal();
            } else {
                checkUserRemote(login -> Log.d(TAG, "Remote user: " + login));
            }
        });

        checkForAppUpdate();


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resets the login state when returning from the dashboard, since a successful login does
        // not finish this activity.
        progressLogin.setVisibility(View.GONE);
        loginButton.setClickable(true);

        // Checks that the update is not stalled during 'onResume()'.
        // However, you should execute this check at all entry points into the app.
        appUpdateManager
                .getAppUpdateInfo()
                .addOnSuccessListener(
                        appUpdateInfo -> {

                            if (appUpdateInfo.installStatus()
                                    == InstallStatus.DOWNLOADED) {
                                popupSnackbarForCompleteUpdate();
                            }
                        });


    }

    public void checkUserLocal() {
        usernametxt = username.getText().toString().trim();
        passwordtxt = password.getText().toString();
        // Must hash the same way checkUserRemote does when storing the user, or no local match is
        // found.
        User user = userRepository.getUser(usernametxt, hash(passwordtxt));
        if (user != null) {
            // A flag of 1 sends the login to the server; a successful server login stores the user
            // again with the flag at 0, so later logins can stay local.
            if (user.getIsPasswordChanged() == 1) {
                checkUserRemote(login -> {

                });
            } else {
                Session.putUser(LoginActivity.this, user);
                Session.putSchoolId(LoginActivity.this, user.getSchoolId());
                startActivity(new Intent(this, DashboardActivity.class));
            }
        } else {
            checkUserRemote(login -> {
                Log.d(TAG, "");
            });
        }
    }

    public Login checkUserRemote(onLoginCallBack callBack) {


        usernametxt = username.getText().toString().trim();
        passwordtxt = password.getText().toString();

        // The plain password goes to the server; only the locally stored copy is hashed.
        Login login = new Login(usernametxt, passwordtxt, 0, "");
        requestService.login(login).enqueue(new Callback<Login>() {
            @Override
            public void onResponse(Call<Login> call, Response<Login> response) {
                if (response.isSuccessful()) {
                    // The callback receives the body before the null check, so it may be passed
                    // null.
                    callBack.logUserIn(response.body());
                    Login remoteLogin = response.body();
                    Log.d(TAG, "test-remote " + remoteLogin);

                    if (remoteLogin != null) {
                        User user = new User();
                        user.setRemoteId(remoteLogin.getRemoteId());
                        user.setUsername(remoteLogin.getUsername());
                        user.setFirstName(remoteLogin.getFirstName());
                        user.setOtherNames(remoteLogin.getOtherNames());
                        user.setSurname(remoteLogin.getSurname());
                        user.setPhoneNumber(remoteLogin.getPhoneNumber());
                        user.setEmail(remoteLogin.getEmail());
                        user.setLocalPassword(password.getText().toString());
                        user.setSchoolId(remoteLogin.getSchoolRemoteId());
                        user.setRemotePassword(remoteLogin.getPassword());
                        user.setIsPasswordChanged(0);

                        if (TextUtils.equals(remoteLogin.getStatus(), "success")) {
                            // A school id of 0 is rejected with a toast, so only accounts tied to
                            // a school reach the dashboard.
                            if (remoteLogin.getSchoolRemoteId() != 0) {

                                // Lookup by remote id decides between inserting a new row and
                                // updating the existing user's password.
                                User existingUser = userRepository.getUser(remoteLogin.getRemoteId());

                                // Replaces the plain password set above with the hash that
                                // checkUserLocal looks up.
                                user.setLocalPassword(hash(passwordtxt));

                                if (existingUser == null) {
                                    userRepository.insert(user);
                                    Log.d(TAG, "local-user null side");
                                } else {
                                    userRepository.updateUserPassword(user);
                                    Log.d(TAG, "local-user " + user.getRemoteId());
                                }

                                Session.putUser(LoginActivity.this, user);
                                Session.putSchoolId(LoginActivity.this, remoteLogin.getSchoolRemoteId());

                                // This activity is not finished, so back from the dashboard
                                // returns here.
                                startActivity(new Intent(LoginActivity.this, DashboardActivity.class));

                                Log.d("devuser", "" + remoteLogin.getUsername());
                            } else {
                                loginButton.setClickable(true);
                                progressLogin.setVisibility(View.GONE);
                                Toast.makeText(getApplicationContext(), "Only school teachers are allowed", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            loginButton.setClickable(true);
                            progressLogin.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(), "Username or password is incorrect", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        loginButton.setClickable(true);
                        progressLogin.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "Username or password is incorrect", Toast.LENGTH_LONG).show();
                    }
                } else {
                    loginButton.setClickable(true);
                    progressLogin.setVisibility(View.GONE);
                    // Non-2xx responses show the HTTP status code.
                    Toast.makeText(getApplicationContext(), "Login failed: " + response.code(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Login> call, Throwable t) {
                progressLogin.setVisibility(View.GONE);
                loginButton.setClickable(true);

                // The button and progress bar are reset even when there is no message to show.
                if (t.getMessage() != null) {
                    Toast.makeText(LoginActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

        return null;

    }

    /**
     * Sync timestamps are read on the calling thread before the chain starts, and each request
     * sends its table's last sync value.
     */
    private void syncInitialData() {

        RegionRepository regionRepository = new RegionRepository(getApplication());
        DistrictRepository districtRepository = new DistrictRepository(getApplication());
        SchoolRepository schoolRepository = new SchoolRepository(getApplication());

        String lastRegionSyncDate = regionRepository.lastSync();
        String lastDistrictSyncDate = districtRepository.lastSync();
        String lastSchoolSyncDate = schoolRepository.lastSync();

        // The flatMaps run regions, then districts, then schools in order on the io scheduler,
        // storing each batch before the next request; any failure skips the rest and only reaches
        // the logging error handler.
        requestService.getRegions(lastRegionSyncDate)
                .subscribeOn(Schedulers.io())
                .flatMap(regions -> {

                    regionRepository.addAll(regions);

                    Log.d(TAG, "Regions " + regions.size());

                    return requestService.getDistricts(lastDistrictSyncDate);
                })
                .flatMap(districts -> {

                    Log.d(TAG, "Districts " + districts.size());

                    districtRepository.addAll(districts);

                    return requestService.getSchools(lastSchoolSyncDate);
                })
                .map(schools -> {

                    Log.d(TAG, "Schools " + schools.size());

                    schoolRepository.addAll(schools);

                    return schools;

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(results -> {

                    Log.d(TAG, "Results ");

                }, error -> {

                    Log.d(TAG, "Error " + error.getMessage());

                });

    }

    /**
     * Returns the Base64 text of a SHA-512 digest computed over the 16-byte array s followed by
     * the UTF-8 password bytes, or null if SHA-512 is unavailable.
     */
    private String hash(@NonNull String password) {

        byte[] s = new byte[16];
        MessageDigest md;
        String generatedHash = null;

        try {

            md = MessageDigest.getInstance("SHA-512");
            md.update(s);
            byte[] bytes = md.digest(password.getBytes(StandardCharsets.UTF_8));
            // The digest is 64 bytes, which is 88 Base64 characters; DEFAULT wraps after 76
            // characters and ends with a newline, and both storage and lookup use this same form.
            generatedHash = Base64.encodeToString(bytes, Base64.DEFAULT);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return generatedHash;

    }

    @Override
    protected void onDestroy() {
        // Removes the listener registered in checkForAppUpdate so no install state reaches this
        // destroyed activity.
        appUpdateManager.unregisterListener(listener);
        super.onDestroy();
    }

    /**
     * Receives the parsed body of a successful HTTP login response, which may be null.
     */
    interface onLoginCallBack {
        void logUserIn(Login login);
    }

    public void checkForAppUpdate() {
        // Creates instance of the manager.
        appUpdateManager = AppUpdateManagerFactory.create(this);

        // Reacts to background install progress; only the DOWNLOADED state triggers the restart
        // prompt.
        listener = state -> {
            int installStatus = state.installStatus();

            if (installStatus == InstallStatus.DOWNLOADING) {
                long bytesDownloaded = state.bytesDownloaded();
                long totalBytesToDownload = state.totalBytesToDownload();

            } else if (installStatus == InstallStatus.DOWNLOADED) {
                popupSnackbarForCompleteUpdate();
            }
        };


        appUpdateManager.registerListener(listener);

        // Returns an intent object that you use to check for an update.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            // The full-screen update starts only when an update exists and Play allows the
            // immediate type for it.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    // For a flexible update, use AppUpdateType.FLEXIBLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {

                try {
                    appUpdateManager.startUpdateFlowForResult(
                            // Pass the intent that is returned by 'getAppUpdateInfo()'.
                            appUpdateInfo,
                            // the type of update to perform
                            AppUpdateType.IMMEDIATE,
                            // For a flexible update, use AppUpdateType.FLEXIBLE
                            // The current activity making the update request.
                            this,
                            // Include a request code to later monitor this update request.
                            UPDATE_REQUEST_CODE);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    // Prompt the user to restart and complete a downloaded update
    private void popupSnackbarForCompleteUpdate() {

        // Indefinite duration keeps the prompt visible until the user acts on it.
        Snackbar snackbar =
                Snackbar.make(
                        findViewById(R.id.login_container),
                        R.string.update_downloaded,
                        Snackbar.LENGTH_INDEFINITE);
        // completeUpdate installs the downloaded update and restarts the app.
        snackbar.setAction(R.string.restart, view -> appUpdateManager.completeUpdate());
        snackbar.setActionTextColor(getResources().getColor(R.color.colorAccent));
        snackbar.show();
    }


}
