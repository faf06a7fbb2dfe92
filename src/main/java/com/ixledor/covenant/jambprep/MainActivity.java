/*
 * Serves as the home screen. Subject buttons open Categories with the subject's numeric tag. A
 * navigation drawer, opened from the toolbar's home button, links back here, to SubjectCheckList
 * for statistics and to RegistrationCentres. An options menu entry clears saved test scores
 * through QuestionDao after a confirmation dialog. The three drawer items are created in the
 * constructor and matched by reference in the click listener, so those same instances must be the
 * ones added to the drawer. The centres entry depends on a country name taken from the last known
 * location via the fused location client and Geocoder, and a snackbar asks for location permission
 * when it is missing.
 */
package com.ixledor.covenant.jambprep;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    //initializing variables
    Toolbar toolbar;
    /**
     * Root layout that anchors the permission snackbar.
     */
    public View layoutRoot;

    /**
     * Obtained and opened in onCreate; the reset dialog calls clearScores on it.
     */
    QuestionDao historyStore;
    /**
     * Assigned when drawerBuilder.build() runs at the end of onCreate. Both the item listener and
     * the home menu action use it, and their clicks only arrive after onCreate returns.
     */
    Drawer drawer;

    /**
     * Country name from the most recent completed geocoding lookup; it stays null until one
     * succeeds.
     */
    String countryName;
    PrimaryDrawerItem mainMenuItem, statsMenuItem, centresMenuItem;
    FusedLocationProviderClient locationClient;
    private AdView adView;

    public MainActivity() {
        // Identifiers 1 to 3 label the entries, but the click listener compares the objects
        // themselves. withSelectable(false) keeps a tapped entry from staying highlighted.
        this.mainMenuItem = new PrimaryDrawerItem().withIdentifier(1L).withName("Main Menu").withSelectable(false);
        this.statsMenuItem = new PrimaryDrawerItem().withIdentifier(2L).withName("View Statistics").withSelectable(false);
        this.centresMenuItem = new PrimaryDrawerItem().withIdentifier(3L).withName("View Jamb Centres").withSelectable(false);
        this.countryName = null;
    }

    public void getKeysClick(View view) {
    }

    public void onBackPressed() {
        //Exit to the home screen without finish()
        Intent startMain = new Intent("android.intent.action.MAIN");
        startMain.addCategory("android.intent.category.HOME");
        startActivity(startMain);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        com.productactivations.geoadsdk.e.c(getApplicationContext()).d(this);
        AppRater.maybeShowRatePrompt(this);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        layoutRoot = findViewById(R.id.layout);
        this.locationClient = LocationServices.getFusedLocationProviderClient(this);
        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Shows the home button with the menu icon; onOptionsItemSelected turns a press on
        // android.R.id.home into opening the drawer.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
        setTitle("Jamb Prep");

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });

        historyStore = QuestionDao.getInstance(this);
        historyStore.open();

        // Setup drawer review menu items with onclickListener
        DrawerBuilder drawerBuilder = new DrawerBuilder();
        drawerBuilder.withActivity(this);
        drawerBuilder.withTranslucentStatusBar(false);
        // Passing -1 selects no entry, so no item appears active when the drawer first opens.
        drawerBuilder.withSelectedItem(-1L);
        drawerBuilder.withActionBarDrawerToggle(true);
        drawerBuilder.addDrawerItems(
                this.mainMenuItem,
                new DividerDrawerItem(),
                this.statsMenuItem,
                new DividerDrawerItem(),
                this.centresMenuItem,
                new DividerDrawerItem()
        );
        drawerBuilder.withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                if (drawerItem == MainActivity.this.mainMenuItem) {
                    Intent mainIntent = new Intent(MainActivity.this.getApplicationContext(), MainActivity.class);
                    // REORDER_TO_FRONT brings an existing MainActivity instance forward instead of
                    // stacking a new one on top.
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    MainActivity.this.drawer.closeDrawer();
                    MainActivity.this.startActivity(mainIntent);
                }
                if (drawerItem == MainActivity.this.statsMenuItem) {
                    Intent statsIntent = new Intent(MainActivity.this.getApplicationContext(), SubjectCheckList.class);
                    MainActivity.this.drawer.closeDrawer();
                    MainActivity.this.startActivity(statsIntent);
                }
                if (drawerItem == MainActivity.this.centresMenuItem) {
                    Intent centresIntent = new Intent(MainActivity.this, RegistrationCentres.class);
                    // The country check runs inside the try, so any exception it throws shows a
                    // connectivity toast instead of ending the activity. The drawer is closed
                    // whatever the outcome.
                    try {
                        if (MainActivity.this.isInNigeria()) {
                            MainActivity.this.startActivity(centresIntent);
                        } else {
                            Toast.makeText(MainActivity.this, "Sorry, you are not currently in Nigeria", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        Toast.makeText(MainActivity.this, "Please, make sure your device is connected to the internet and try again", Toast.LENGTH_SHORT).show();
                    }
                    MainActivity.this.drawer.closeDrawer();
                }
                // Returning true marks the click as handled, which is why each branch closes the
                // drawer itself.
                return true;
            }
        });
        this.drawer = drawerBuilder.build();


    }

    /**
     * The clicked view's tag must be a numeric string such as "3". It becomes the integer "tag"
     * extra that Categories reads, and a missing or non-numeric tag makes parseInt throw.
     */
    public void subjectClick(View view) {
        Intent categoryIntent = new Intent(this, Categories.class);
        String Tag = (String) view.getTag();
        categoryIntent.putExtra("tag", Integer.parseInt(Tag));
        startActivity(categoryIntent);

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.reset_statistics, menu);
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * The home case returns true. The reset case breaks out of the switch and then still reaches
     * the superclass call, and any other item id goes straight to that call.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.drawer.openDrawer();
                return true;
            case R.id.resetStat:
                AlertDialog.Builder builder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(this);
                } else {
                    builder = new AlertDialog.Builder(this);
                }
                builder.setTitle("Reset Statistics");
                builder.setMessage("Resetting statistics will erase all previous test history. Sure you want to continue?");
                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // clearScores reports success as a boolean, and the toast shown reflects
                        // it.
                        if (MainActivity.this.historyStore.clearScores()) {
                            Toast.makeText(MainActivity.this.getApplicationContext(), "Test history cleared", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MainActivity.this.getApplicationContext(), "Failed to delete test history", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.show();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        com.productactivations.geoadsdk.e.c(getApplicationContext()).f();
    }


    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * When fine location is granted, this asks the fused client for the last known location. Once
     * that task completes, it geocodes the location to at most one address and stores that
     * address's country name in countryName. A null location, an empty address list or an
     * IOException leaves the field unchanged. Without the permission it shows the snackbar
     * instead.
     */
    private String detectCountry() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            this.locationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                @Override
                public void onComplete(Task<Location> task) {
                    Location location = task.getResult();
                    if (location != null) {
                        try {
                            List<Address> addresses = new Geocoder(MainActivity.this, Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                            // The geocoder may find no address for the location
                            if (addresses != null && !addresses.isEmpty()) {
                                // String.valueOf turns a null country name into the text "null",
                                // which fails the Nigeria comparison but does not make the field
                                // null.
                                MainActivity.this.countryName = String.valueOf(addresses.get(0).getCountryName());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            showLocationPermissionSnackbar();
        }
        return this.countryName;
    }

    /**
     * True only when detectCountry returns exactly "Nigeria", with the case matching.
     */
    private boolean isInNigeria() {
        if (detectCountry().equals("Nigeria")) {
            return true;
        }
        return false;
    }

    /**
     * The snackbar stays on screen until it is dismissed; its OK action requests
     * ACCESS_FINE_LOCATION with request code 0.
     */
    private void showLocationPermissionSnackbar() {
        Snackbar snackbar = Snackbar.make(this.layoutRoot, "You need to grant the location permission to access this feature", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("OK", new View.OnClickListener() {
            public void onClick(View view) {
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 0);
            }
        });
        snackbar.show();
    }

}
