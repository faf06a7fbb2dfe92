/*
 * Checks MainActivity as a launcher starts it: the toolbar and tagged subject buttons, the rate
 * prompt kept in the "apprater" preferences, the navigation drawer, the registration-centres entry
 * gated by location permission and country, and the back and manage-space behaviour. The launch
 * helper builds a new activity on each call, so several launches in one test add to the stored
 * launch count, while the CountryGeocoder shadow lets each test choose the country the app sees.
 */
package com.ixledor.covenant.jambprep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Installing the shadow here replaces Geocoder for every test in the class, not only the location
 * ones.
 */
@Config(shadows = HomeScreenTest.CountryGeocoder.class)
public class HomeScreenTest extends AppTest {

    /** The geocoder's answer for any location: an address in the country set here. */
    @Implements(Geocoder.class)
    public static class CountryGeocoder {
        /**
         * Read on every lookup, so setting it between clicks changes the next answer.
         */
        static String country;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // maxResults is ignored: the answer is always one address with only its country name
            // set.
            Address address = new Address(Locale.getDefault());
            address.setCountryName(country);
            return Collections.singletonList(address);
        }
    }

    private static MainActivity launch() {
        return start(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    private static SharedPreferences rater() {
        // Mode 0 is MODE_PRIVATE; the name must match the file the app's rate logic writes, or
        // these reads see nothing.
        return RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
    }

    @Test
    public void startShowsTheHomeScreen() {
        // Capture must be on before the launch, or the startup message logged under geoadsdk is
        // missed.
        ShadowLog.setCaptureLogsEnabled(true);
        MainActivity home = launch();

        Toolbar toolbar = home.findViewById(R.id.toolbar);
        assertEquals("Jamb Prep", toolbar.getTitle());
        assertNotNull(toolbar.getNavigationIcon());
        // Subject buttons carry tags "1" to "15", the tags that clickTag in the other tests relies
        // on.
        for (int tag = 1; tag <= 15; tag++) {
            assertNotNull(home.findViewById(R.id.layout).findViewWithTag(String.valueOf(tag)));
        }
        assertEquals(View.GONE, home.findViewById(R.id.adView).getVisibility());
        assertEquals("started for MainActivity", ShadowLog.getLogsForTag("geoadsdk").get(0).msg);
        assertEquals(1, rater().getLong("launch_count", 0));
    }

    @Test
    public void ratePromptFromTheThirdStartAfterThreeDays() {
        launch();
        launch();
        // Backdating the first launch by 3 × 86,400,000 ms = 259,200,000 ms makes the third launch
        // both the third start and three days old.
        rater().edit().putLong("date_firstlaunch", rater().getLong("date_firstlaunch", 0) - 3 * 24 * 60 * 60 * 1000L).commit();
        MainActivity home = launch();

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        click(withText(prompt.findViewById(android.R.id.content), "Rate JAMB Prep"));
        assertEquals("market://details?id=com.ixledor.covenant.jambprep",
                shadowOf(home).getNextStartedActivity().getDataString());
        // A launch after choosing to rate shows no new dialog: the latest one is still the old
        // prompt.
        launch();
        assertEquals(prompt, ShadowDialog.getLatestDialog());
    }

    @Test
    public void ratePromptThresholdsAndChoices() {
        // A bare Activity hosts the prompt, so AppRater is tested apart from MainActivity's own
        // start-up.
        Activity screen = Robolectric.setupActivity(Activity.class);
        long day = 24 * 60 * 60 * 1000L;
        long now = System.currentTimeMillis();

        // Per the assertion labels, a stored count of 1 makes this call the second start, and four
        // days of age alone do not bring the prompt.
        rater().edit().putLong("launch_count", 1).putLong("date_firstlaunch", now - 4 * day).commit();
        AppRater.maybeShowRatePrompt(screen);
        assertNull("second start", ShadowDialog.getLatestDialog());

        rater().edit().putLong("launch_count", 2).putLong("date_firstlaunch", now - 2 * day).commit();
        AppRater.maybeShowRatePrompt(screen);
        assertNull("under three days", ShadowDialog.getLatestDialog());

        // With the count unchanged, exactly three days is enough, so the age limit is inclusive.
        rater().edit().putLong("date_firstlaunch", now - 3 * day).commit();
        AppRater.maybeShowRatePrompt(screen);
        Dialog later = ShadowDialog.getLatestDialog();
        // Remind me later closes the dialog without suppressing it: the next call builds a fresh
        // one.
        click(withText(later.findViewById(android.R.id.content), "Remind me later"));
        assertFalse(later.isShowing());
        AppRater.maybeShowRatePrompt(screen);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != later && again.isShowing());

        // No, thanks sets dontshowagain, after which a call creates no new dialog.
        click(withText(again.findViewById(android.R.id.content), "No, thanks"));
        AppRater.maybeShowRatePrompt(screen);
        assertEquals(again, ShadowDialog.getLatestDialog());
        assertTrue(rater().getBoolean("dontshowagain", false));
    }

    /**
     * Maps a drawer identifier (1 main, 2 subject checklist, 3 registration centres, per the tests
     * below) to its adapter position and clicks that row; findViewHolderForAdapterPosition is null
     * for a row not laid out, so the item must be on screen.
     */
    private static void clickDrawerItem(MainActivity home, long identifier) {
        int position = home.drawer.getAdapter().getPosition(identifier);
        click(home.drawer.getRecyclerView().findViewHolderForAdapterPosition(position).itemView);
    }

    /** Robolectric draws no frames, so the drawer slides on frames given here. */
    private static void slide(MainActivity home) {
        // Sixty 16 ms steps give about 960 ms of clock time, with computeScroll moving the
        // drawer's settle animation once per step.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            home.drawer.getDrawerLayout().computeScroll();
        }
    }

    @Test
    public void drawerOpensAndMainMenuComesToTheFront() {
        MainActivity home = launch();
        shadowOf(home).clickMenuItem(android.R.id.home);
        slide(home);
        assertTrue(home.drawer.isDrawerOpen());

        clickDrawerItem(home, 1L);
        slide(home);
        Intent main = started(home, MainActivity.class);
        // The main entry reorders the existing MainActivity to the front rather than stacking a
        // new one, and the drawer closes.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        assertFalse(home.drawer.isDrawerOpen());

        clickDrawerItem(home, 2L);
        started(home, SubjectCheckList.class);
    }

    @Test
    public void centresAskForTheLocationPermission() {
        ShadowLog.setCaptureLogsEnabled(true);
        MainActivity home = launch();
        clickDrawerItem(home, 3L);

        // Without the permission an explanation with an OK button comes first, and tapping OK
        // leads to the request.
        click(withText(home.layoutRoot.getRootView(), "OK"));
        assertEquals("android.permission.ACCESS_FINE_LOCATION",
                shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // The grant is simulated by calling the callback directly with result 0,
        // PackageManager.PERMISSION_GRANTED.
        home.onRequestPermissionsResult(0, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, new int[]{0});
        assertEquals("permission result received", ShadowLog.getLogsForTag("geoadsdk").get(1).msg);
    }

    @Test
    public void centresFollowTheDevicesCountry() {
        // Permission and a current GPS fix are in place before launch, so this test exercises the
        // country check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(9.06);
        location.setLongitude(7.49);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        MainActivity home = launch();

        CountryGeocoder.country = "Ghana";
        // The first tap gives the connectivity toast and a second tap reports the country, so each
        // country is tapped twice.
        clickDrawerItem(home, 3L);
        assertEquals("Please, make sure your device is connected to the internet and try again",
                ShadowToast.getTextOfLatestToast());
        clickDrawerItem(home, 3L);
        assertEquals("Sorry, you are not currently in Nigeria", ShadowToast.getTextOfLatestToast());

        CountryGeocoder.country = "Nigeria";
        clickDrawerItem(home, 3L);
        clickDrawerItem(home, 3L);
        // With Nigeria reported, the second tap starts RegistrationCentres, whose list holds every
        // string of the array.
        RegistrationCentres centres = follow(home, RegistrationCentres.class);
        ListView list = (ListView) ((ViewGroup) centres.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(home.getResources().getStringArray(R.array.registration_centres).length, list.getCount());
    }

    @Test
    public void backBringsTheDeviceHomeForward() {
        MainActivity home = launch();
        // Back starts the device home screen instead of finishing, so MainActivity stays alive.
        home.onBackPressed();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, intent.getAction());
        assertTrue(intent.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(home.isFinishing());
    }

    @Test
    public void manageSpaceFinishesAtOnce() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), 0);
        // The manifest names ManageSpaceActivity as the manage-space screen, and it finishes
        // during its own setup.
        assertEquals(ManageSpaceActivity.class.getName(), info.manageSpaceActivityName);
        assertTrue(Robolectric.buildActivity(ManageSpaceActivity.class).setup().get().isFinishing());
    }
}
