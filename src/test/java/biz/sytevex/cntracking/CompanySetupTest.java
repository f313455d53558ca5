/*
 * Drives the first_login company setup screen through Robolectric and checks both what a finished
 * setup leaves in the local database and which failures leave the screen open for another try.
 * setUpCompany and setUpCompanyAndWait fill in the company name, domain and database. answer()
 * replaces the reply the server gives to one request, and toast() reads the last toast shown.
 */
package biz.sytevex.cntracking;

import android.view.View;

import biz.sytevex.cntracking.database.DataSource;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

public class CompanySetupTest extends JobTestBase {

    @Test
    public void freshInstallOpensCompanySetup() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no company stored, MainActivity starts first_login, and the commit button being
        // present shows that the setup layout is in place.
        assertNotNull(next(main, first_login.class).findViewById(R.id.CommitLogInBtn));
    }

    @Test
    public void setupStoresCompanyMenuStoresAndCheckLog() {
        setUpCompanyAndWait("acme", "acme.example", "acme_db");

        DataSource db = new DataSource(app());
        // One company row, the Activated status from the server reply, three stores and a check
        // log reading "1" together show that every step of the setup finished.
        assertEquals(1, db.checkCompInfoRecords());
        assertEquals("Activated", db.chkCompInfoUserStatus());
        assertEquals(3, db.getDataItemsCountInStores());
        assertEquals("1", db.getChkLog(""));
        // The rights query reads the static COMPANY_USER_ID, so it is set first. Because the field
        // is static, the value outlives this test.
        MainActivity.COMPANY_USER_ID = "7";
        assertEquals("1", db.checkMainActivityButtonsRights().getStringExtra("explore_it"));
        db.close();
    }

    @Test
    public void setupRefusesEmptyUnknownAndDeactivatedCompanies() {
        first_login setup = setUpCompany("", "acme.example", "acme_db");
        // An empty name is refused before any request is made, so the toast can be read at once
        // without waiting.
        assertEquals("Enter Company Name", toast());
        assertFalse(setup.isFinishing());

        final first_login unknown = setUpCompany("acme", "acme.example", "wrong_db");
        // The unknown and deactivated cases need a server reply, so the test waits for their
        // toasts instead of reading them straight away.
        waitUntil(() -> "Invalid Information!".equals(toast()));

        final first_login deactivated = setUpCompany("gamma", "gamma.example", "gamma_db");
        waitUntil(() -> "User Deactivated".equals(toast()));
        assertFalse(unknown.isFinishing() || deactivated.isFinishing());
        // None of the three refused setups may write a company row.
        assertEquals(0, new DataSource(app()).checkCompInfoRecords());
    }

    @Test
    public void anEmptyOrShortCheckReplyIsInvalidInformation() throws IOException {
        // Both an empty reply and one with only three semicolon-separated fields must be handled
        // the same way as wrong company details.
        for (String reply : new String[]{"", "1;101;7"}) {
            answer("verifyDatabaseInfo.php", reply);
            first_login setup = setUpCompany("acme", "acme.example", "acme_db");
            // The attempt counts as over once the OK button shows again, and only then is the
            // toast read.
            waitUntil(() -> setup.okBtn.getVisibility() == View.VISIBLE);
            assertEquals("Invalid Information!", toast());
        }
    }

    @Test
    public void aMenuDownloadThatFailsLeavesSetupOpenToTryAgain() throws IOException {
        // A PHP warning page in place of the menu data counts as a failed download.
        answer("syncAppmenu", "<b>Warning</b>: database busy");
        setUpToTryAgain();
    }

    @Test
    public void aStoresCountThatFailsLeavesSetupOpenToTryAgain() throws IOException {
        answer("checkStoresFileCountX", "<b>Warning</b>: database busy");
        setUpToTryAgain();
    }

    /**
     * The check reply here has eight fields and is accepted, so setup passes verification and
     * fails only at the download the caller broke. The wait also ends on isFinishing, so the test
     * cannot hang if setup completes; the final assert then fails instead.
     */
    private void setUpToTryAgain() throws IOException {
        answer("verifyDatabaseInfo.php", "1;101;7;11:59 PM;11:58 PM;0;0;Activated");
        first_login setup = setUpCompany("acme", "acme.example", "acme_db");
        waitUntil(() -> setup.okBtn.getVisibility() == View.VISIBLE || setup.isFinishing());
        assertEquals("Try Again.", toast());
        assertFalse(setup.isFinishing());
    }
}
