/*
 * Checks sign-in. The first sign-in goes to the server and stores the user. Later sign-ins with
 * the same credentials succeed from the local store even after the server's password changes,
 * until a dashboard sync marks the password as changed. Each test drives LoginActivity through the
 * inherited signIn helper, which yields the next activity's intent on success and null when
 * refused. The tests then inspect toasts, the login body the server recorded, and UserRepository.
 */
package tz.go.necta.prems;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import tz.go.necta.prems.model.User;
import tz.go.necta.prems.repository.UserRepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 1: sign in. */
public class SignInTest extends AppTest {

    @Test
    public void firstSignInAsksTheServerAndStoresTheUser() throws Exception {
        Intent next = signIn(openLogin(), "amina", "amina123");

        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("amina", server.lastBody("login").getAsJsonObject().get("username").getAsString());
        // The stored user is looked up by the remote id the server assigned, taken from its users
        // table.
        User user = new UserRepository(app).getUser(server.rows("users").get(0).getAsJsonObject()
                .get("remote_id").getAsInt());
        assertNotNull(user);
        // The stored local password must differ from the plain text that was typed.
        assertNotEquals("amina123", user.getLocalPassword());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        assertNull(signIn(openLogin(), "amina", "wrong"));
        assertEquals("Username or password is incorrect", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void laterSignInIsCheckedLocally() throws Exception {
        signIn(openLogin(), "amina", "amina123");
        // The server would now refuse the old password: only the local store can accept it.
        server.setPassword("amina", "amina456");

        Intent next = signIn(openLogin(), "amina", "amina123");

        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void localSignInKeepsTheTeacherWhoSignedIn() throws Exception {
        // Two teachers sign in so the local store holds both; only chausiku's server password then
        // changes, and the local sign-in must pick chausiku's record rather than the last one
        // stored.
        signIn(openLogin(), "chausiku", "chausiku123");
        signIn(openLogin(), "baraka", "baraka123");
        server.setPassword("chausiku", "chausiku456");

        Intent next = signIn(openLogin(), "chausiku", "chausiku123");

        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
        View header = ((NavigationView) dashboard.findViewById(R.id.nav_view)).getHeaderView(0);
        // The dashboard header shows the full name of the teacher who signed in, not baraka's.
        assertEquals("Chausiku Mrema", ((TextView) header.findViewById(R.id.user_full_name)).getText().toString());
    }

    @Test
    public void serverErrorGivesTheSignInButtonBack() throws Exception {
        requireApiKey();
        LoginActivity login = openLogin();
        // The key property is changed after the screen opens, so the login request carries a key
        // the server rejects, and the toast reports the 401 status.
        System.setProperty("prems.apiKey", "old key");

        assertNull(signIn(login, "amina", "amina123"));

        assertEquals("Login failed: 401", ShadowToast.getTextOfLatestToast());
        // On failure the progress indicator is hidden and the button is clickable again, so
        // another attempt can be made.
        assertEquals(View.GONE, login.findViewById(R.id.progress_login).getVisibility());
        assertTrue(login.findViewById(R.id.btn_login).isClickable());
    }

    @Test
    public void accountWithoutSchoolIsRefused() throws Exception {
        // An account with no school is refused, and nothing is written to the local store.
        assertNull(signIn(openLogin(), "officer", "officer123"));
        assertEquals("Only school teachers are allowed", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new UserRepository(app).getCount());
    }

    @Test
    public void changedServerPasswordSendsTheNextSignInToTheServer() throws Exception {
        signInToDashboard();
        UserRepository users = new UserRepository(app);
        // The changed-password flag starts clear for user 1.
        assertEquals(0, users.getUser(1).getIsPasswordChanged());

        server.setPassword("amina", "amina456");
        // A fresh dashboard's sync must set the flag to 1 after the server password changes.
        Robolectric.buildActivity(DashboardActivity.class).setup();
        waitUntil(() -> users.getUser(1).getIsPasswordChanged() == 1);

        // With the flag set, the old password is refused again, and the new one succeeds.
        assertNull(signIn(openLogin(), "amina", "amina123"));
        assertEquals("Username or password is incorrect", ShadowToast.getTextOfLatestToast());
        Intent next = signIn(openLogin(), "amina", "amina456");
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
    }
}
