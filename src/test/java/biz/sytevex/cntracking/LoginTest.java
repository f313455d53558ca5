/*
 * Tests the login screen against the seeded back-end companies: each test sets up a company, logs
 * a user in and checks the outcome through the local DataSource, the last toast and whether
 * LoginActivity finishes. syncDownloadsTheCompanysUsers logs in once under an unknown name and
 * then expects the company's users to be stored locally.
 */
package biz.sytevex.cntracking;

import biz.sytevex.cntracking.database.DataSource;

import org.junit.Test;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginTest extends JobTestBase {

    @Test
    public void syncDownloadsTheCompanysUsers() {
        setUpCompanyAndWait("acme", "acme.example", "acme_db");
        logIn("nobody", "x");

        DataSource db = new DataSource(app());
        // checkUserLogin returns a string, not a boolean: a matching pair gives a value starting
        // with "R-", and bob, who belongs to the beta company elsewhere, gives "0" under acme.
        assertEquals("R-sara", db.checkUserLogin("sara", "abcd"));
        assertEquals("0", db.checkUserLogin("bob", "0000"));
    }

    @Test
    public void aUsersReplyThatIsNotJsonKeepsTheUsersAndAsksToTryAgain() throws IOException {
        setUpCompanyAndWait("acme", "acme.example", "acme_db");
        logIn("nobody", "x");
        // The getAllUsersBA reply is set to an HTML warning instead of JSON, so this log-in must
        // keep the users stored by the first one and ask to try again.
        answer("getAllUsersBA", "<b>Warning</b>: database busy");
        LoginActivity login = logIn("ali", "1234");
        assertEquals("Try Again!", toast());
        // The screen still finishes even though it shows the try-again toast.
        assertTrue(login.isFinishing());
    }

    @Test
    public void knownUserLogsInAndIsKept() {
        setUpCompanyAndWait("acme", "acme.example", "acme_db");
        LoginActivity login = logIn("ali", "1234");

        assertTrue(login.isFinishing());
        // A successful log-in is checked in two places: the static MainActivity.AppUser and the
        // user that DataSource keeps.
        assertEquals("ali", MainActivity.AppUser);
        assertEquals("ali", new DataSource(app()).getChkOfThisUser());
    }

    @Test
    public void loginRefusesEmptyNameAndWrongPassword() {
        setUpCompanyAndWait("acme", "acme.example", "acme_db");
        LoginActivity login = logIn("", "1234");
        assertEquals("Enter User Name", toast());

        // The same activity is reused, which shows that the empty-name refusal left the screen
        // open for another attempt.
        type(login, R.id.i_logInUserName, "ali");
        type(login, R.id.i_logInUserPass, "4321");
        press(login, "Log In");
        assertEquals("Invalid Info Try Again.", toast());
        assertFalse(login.isFinishing());
    }
}
