package biz.sytevex.cntracking;

import biz.sytevex.cntracking.database.DataSource;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

public class CompanySetupTest extends JobTestBase {

    @Test
    public void freshInstallOpensCompanySetup() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(next(main, first_login.class).findViewById(R.id.CommitLogInBtn));
    }

    @Test
    public void setupStoresCompanyMenuStoresAndCheckLog() {
        setUpCompanyAndWait("acme", "acme.example", "acme_db");

        DataSource db = new DataSource(app());
        assertEquals(1, db.checkCompInfoRecords());
        assertEquals("Activated", db.chkCompInfoUserStatus());
        assertEquals(3, db.getDataItemsCountInStores());
        assertEquals("1", db.getChkLog(""));
        MainActivity.COMPANY_USER_ID = "7";
        assertEquals("1", db.checkMainActivityButtonsRights().getStringExtra("explore_it"));
        db.close();
    }

    @Test
    public void setupRefusesEmptyUnknownAndDeactivatedCompanies() {
        first_login setup = setUpCompany("", "acme.example", "acme_db");
        assertEquals("Enter Company Name", toast());
        assertFalse(setup.isFinishing());

        final first_login unknown = setUpCompany("acme", "acme.example", "wrong_db");
        waitUntil(() -> "Invalid Information!".equals(toast()));

        final first_login deactivated = setUpCompany("gamma", "gamma.example", "gamma_db");
        waitUntil(() -> "User Deactivated".equals(toast()));
        assertFalse(unknown.isFinishing() || deactivated.isFinishing());
        assertEquals(0, new DataSource(app()).checkCompInfoRecords());
    }
}
