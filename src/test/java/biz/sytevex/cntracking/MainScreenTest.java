/*
 * Checks MainActivity as a logged-in user sees it: it starts GPS_Service, each module button
 * launches its activity, a module the user lacks is hidden, and without the location permission
 * the service waits for the grant. Robolectric shadows record started services and activities
 * instead of running them, so each assertion reads the next recorded intent.
 */
package biz.sytevex.cntracking;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends JobTestBase {

    @Test
    public void mainScreenOpensEveryModuleAndStartsTheService() {
        MainActivity main = mainScreen();

        Intent service = shadowOf(app()).getNextStartedService();
        assertNotNull(service);
        assertEquals(GPS_Service.class.getName(), service.getComponent().getClassName());

        String[][] modules = {
                {"Attend It", Attendance.class.getName()},
                {"Do It", doIt.class.getName()},
                {"Explore It", ExploreIt_list_all.class.getName()},
                {"Sale Entries", ListSaleEntries.class.getName()},
                {"Sync", SyncContent.class.getName()},
                {"Pricing", Pricing.class.getName()}};
        // getNextStartedActivity removes the intent it returns, so each press must be followed by
        // its own check before the next press.
        for (String[] module : modules) {
            press(main, module[0]);
            assertEquals(module[1], shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aUserWithoutExploreItDoesNotSeeIt() {
        // The test relies on bob of the beta company lacking the Explore It module.
        setUpCompanyAndWait("beta", "beta.example", "beta_db");
        logIn("bob", "0000");
        // Location is granted before the activity is built, so setup has nothing to ask for.
        grantLocation();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // No activity is started, so a logged-in user stays on the main screen.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(View.GONE, main.findViewById(R.id.btn_explore_it).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_do_it).getVisibility());
    }

    @Test
    public void withoutTheLocationPermissionItAsksAndStartsTheServiceOnceGranted() {
        setUpCompanyAndWait("acme", "acme.example", "acme_db");
        logIn("ali", "1234");
        // Unlike the other tests, location is not granted here, so setup makes a permission
        // request and does not start the service.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertNotNull(request);
        assertNull(shadowOf(app()).getNextStartedService());

        // The permission is granted on the shadow application before the result callback is
        // delivered, as a real grant would be, and each requested permission is answered as
        // granted.
        grantLocation();
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertNotNull(shadowOf(app()).getNextStartedService());
    }
}
