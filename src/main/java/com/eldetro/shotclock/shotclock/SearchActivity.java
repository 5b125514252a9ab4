/*
 * Lets the user scan for nearby Bluetooth LE devices, list each result, and store a chosen
 * device's MAC address in one of two preference slots. onCreate builds the list and the start/stop
 * button, then asks for coarse location permission. The button calls scan, which subscribes to an
 * RxAndroidBle scan; results go to the adapter and errors become a toast. The scanSubscription
 * field is the shared scan state: isScanning reads it, the unsubscribe hook clears it, and
 * updateButtonUIState turns it into the button label. Tapping a row opens a dialog that writes the
 * address under key mac1 or mac2, the same keys the adapter is seeded from at startup.
 */
package com.eldetro.shotclock.shotclock;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.polidea.rxandroidble.RxBleClient;
import com.polidea.rxandroidble.exceptions.BleScanException;
import com.polidea.rxandroidble.scan.ScanFilter;
import com.polidea.rxandroidble.scan.ScanResult;
import com.polidea.rxandroidble.scan.ScanSettings;

import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

public class SearchActivity extends AppCompatActivity {

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult switches on it to pick
     * this request's answer out of others.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    RecyclerView recyclerView;
    Button button;

    private RxBleClient rxBleClient;
    /**
     * Null or already unsubscribed when no scan runs; set in scan and reset to null in
     * clearSubscription.
     */
    private Subscription scanSubscription;
    private DiscoveryResultsAdapter resultsAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);

        // Must be assigned before configureResultList below, which dereferences recyclerView
        // straight away.
        recyclerView = findViewById(R.id.scan_results);

        ButterKnife.bind(this);

        rxBleClient = SampleApplication.getRxBleClient(this);
        RxBleClient.setLogLevel(Log.VERBOSE);
        configureResultList();

        // Assigned before any scan can start; updateButtonUIState dereferences button, so scan and
        // clearSubscription depend on onCreate having reached this point.
        button = findViewById(R.id.start_scan);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scan();
            }
        });

        // Runs on every creation so the user can grant location before pressing Start; scan itself
        // does not check the permission.
        checkLocationPermission();
    }


    public void scan() {
        Log.d("Shotclock", "Calling scan");
        // A live subscription means a scan is running, so this button toggles. Unsubscribing
        // fires the doOnUnsubscribe hook, which nulls the field and sets the label back to
        // "Start".
        if (isScanning()) {
            scanSubscription.unsubscribe();
            Log.d("Shotclock", "Scan already active");
        } else {
            Log.d("Shotclock", "Scan Start!");
            // The empty ScanFilter matches every device and CALLBACK_TYPE_ALL_MATCHES reports each
            // advertisement, so one device can arrive many times; how repeats are merged is left
            // to addScanResult.
            Observable<ScanResult> scanObservable = rxBleClient.scanBleDevices(
                    new ScanSettings.Builder()
                            .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                            .build()
                    , new ScanFilter.Builder()
                            .build()
            ).doOnUnsubscribe(new Action0() {
                @Override
                public void call() {
                    clearSubscription();
                }
            });

            // The field is set before updateButtonUIState below, so the label reads "Stop" once
            // the scan has started. A scan that fails at once has already unsubscribed here, and
            // the dead subscription stored does not count as scanning.
            scanSubscription = scanObservable.subscribe(
                    new Action1<ScanResult>() {
                        @Override
                        public void call(ScanResult r) {
                            // Each result is handed to the adapter as it arrives; the list is only
                            // as current as the scan.
                            resultsAdapter.addScanResult(r);
                        }
                    },
                    new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // An error ends the stream, which also runs the unsubscribe hook, so
                            // the button falls back to "Start".
                            onScanFailure(throwable);
                        }
                    }
            );
        }
        // Runs in both branches. After a stop the hook has already nulled the field, so isScanning
        // is false and the label stays "Start".
        updateButtonUIState();
    }

    private void handleBleScanException(BleScanException bleScanException) {
        final String text;
        // Maps the library's reason code to toast text. The default sits among the cases, but Java
        // takes it only when no case matches, so its position changes nothing.
        switch (bleScanException.getReason()) {
            case BleScanException.BLUETOOTH_NOT_AVAILABLE:
                text = "Bluetooth is not available";
                break;
            case BleScanException.BLUETOOTH_DISABLED:
                text = "Enable bluetooth and try again";
                break;
            case BleScanException.LOCATION_PERMISSION_MISSING:
                text = "On Android 6.0 location permission is required. Implement Runtime Permissions";
                break;
            case BleScanException.LOCATION_SERVICES_DISABLED:
                text = "Location services needs to be enabled on Android 6.0";
                break;
            default:
                text = "Unable to start scanning";
                break;
            case BleScanException.SCAN_FAILED_ALREADY_STARTED:
                text = "Scan with the same filters is already started";
                break;
            case BleScanException.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED:
                text = "Failed to register application for bluetooth scan";
                break;
            case BleScanException.SCAN_FAILED_FEATURE_UNSUPPORTED:
                text = "Scan with specified parameters is not supported";
                break;
            case BleScanException.SCAN_FAILED_INTERNAL_ERROR:
                text = "Scan failed due to internal error";
                break;
            // scan throttled by the system
            case BleScanException.UNDOCUMENTED_SCAN_THROTTLE:
                // Example: a retry date 30,500 ms ahead gives 30 seconds; a date already past
                // gives a negative count in the message.
                text = String.format(Locale.getDefault(), "Android 7+ does not allow more scans. Try in %d seconds", secondsTill(bleScanException.getRetryDateSuggestion()));
                break;
            case BleScanException.SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES:
                text = "Scan cannot start due to limited hardware resources";
                break;
        }

        // Logged with the exception attached, so the stack trace is kept even though the user only
        // sees the short toast.
        Log.w("EXCEPTION", text, bleScanException);
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    private long secondsTill(Date retryDateSuggestion) {
        // toSeconds truncates toward zero, so 999 ms ahead reads as 0 and -1,500 ms reads as -1.
        return TimeUnit.MILLISECONDS.toSeconds(retryDateSuggestion.getTime() - System.currentTimeMillis());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unsubscribing here fires the doOnUnsubscribe hook, so the field is null and the label
        // reads "Start" when the activity resumes.
        if (isScanning()) {
            /*
             * Stop scanning in onPause callback.
             */
            scanSubscription.unsubscribe();
        }
    }

    private void configureResultList() {
        // Tells RecyclerView that item changes never resize the list view itself, letting it skip
        // relayout of the container.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager recyclerLayoutManager = new LinearLayoutManager(SearchActivity.this);
        recyclerView.setLayoutManager(recyclerLayoutManager);

        resultsAdapter = new DiscoveryResultsAdapter();

        // Same preference file and keys that onAdapterItemClick writes, so saved slots survive
        // restarts.
        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        resultsAdapter.setSavedMacs(sharedPref.getString("mac1", ""), sharedPref.getString("mac2", ""));
        recyclerView.setAdapter(resultsAdapter);

        resultsAdapter.setOnAdapterItemClickListener(new DiscoveryResultsAdapter.OnAdapterItemClickListener() {
            @Override
            public void onAdapterViewClick(View view) {
                // Maps the tapped row view back to its adapter position, then to the ScanResult
                // shown there.
                final int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
                final ScanResult itemAtPosition = resultsAdapter.getItemAtPosition(childAdapterPosition);
                onAdapterItemClick(itemAtPosition);
            }
        });
    }

    private boolean isScanning() {
        // Both checks are needed: null covers "never started or cleared", isUnsubscribed covers a
        // stored subscription that already ended.
        return scanSubscription != null && !scanSubscription.isUnsubscribed();
    }

    private void onAdapterItemClick(ScanResult scanResult) {
        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPref.edit();
        // Labels for the two rows of the dialog. If mac1 is saved, row 0 reads "Slot 1: " followed
        // by it; an empty value leaves just "Slot 1: ".
        final String[] items = {"Slot 1: ", "Slot 2: "};
        final String mac1 = sharedPref.getString("mac1", "");
        final String mac2 = sharedPref.getString("mac2", "");
        if (mac1.length() > 0) {
            items[0] += mac1;
        }
        if (mac2.length() > 0) {
            items[1] += mac2;
        }

        // Captured as a final local so the dialog's click callback can use it after this method
        // returns.
        final String mac = scanResult.getBleDevice().getMacAddress();

        Log.d("Shotclock", "Item clicked: " + mac);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("Device speichern")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d("Shotclock", "selected slot " + which + " for item " + mac);
                        // which is the tapped row index: 0 writes mac1, any other index writes
                        // mac2. Picking a slot replaces whatever address it held.
                        if (which == 0) {
                            editor.putString("mac1", mac);
                        } else {
                            editor.putString("mac2", mac);
                        }
                        // commit writes synchronously, so the new address is on disk before the
                        // dialog closes.
                        editor.commit();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                    }
                })
                .create();
        dialog.show();
    }

    final void onScanFailure(Throwable throwable) {
        Log.d("Shotclock", "Scan failed");
        // Only BleScanException gets a toast; any other Throwable is just logged as "Scan failed".
        if (throwable instanceof BleScanException)
            handleBleScanException((BleScanException) throwable);
    }

    /**
     * This is called from the doOnUnsubscribe hook. Resetting to null makes isScanning() false
     * again, as does a subscription that is already unsubscribed.
     */
    final void clearSubscription() {
        scanSubscription = null;
        updateButtonUIState();
    }

    private void updateButtonUIState() {
        // Label follows isScanning, so it must be called after every change to scanSubscription.
        button.setText(isScanning() ? "Stop" : "Start");
    }

    /**
     * Checks whether the Location service has been granted to this App.
     * If it has not been granted, it asks for permission.
     *
     * @return true if the permission is already granted
     */
    public boolean checkLocationPermission() {
        Log.d("Shotclock", "Checking location permission");

        // Coarse location is checked because BLE scans on Android 6.0+ need it (see
        // LOCATION_PERMISSION_MISSING above).
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // True when the user has denied the permission before without blocking further
            // prompts; the explanation dialog then requests it again only after the user taps OK.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION)) {

                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setTitle("Her damit")
                        .setMessage("Berechtigung")
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //Prompt the user once explanation has been shown
                                ActivityCompat.requestPermissions(SearchActivity.this,
                                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        })
                        .create();


                dialog.show();

                Log.d("Shotclock", "Location permission, show dialog");
            } else {
                // No explanation needed, we can request the permission.
                Log.d("Shotclock", "Location permission, request permission");

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
                //The callback method gets the result of the request.
            }

            // Returns false even while a request is pending; the user's answer arrives later
            // through onRequestPermissionsResult.
            Log.d("Shotclock", "Location permission: NO");
            return false;
        } else {
            Log.d("Shotclock", "Location permission: YES");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                }

            }

        }
    }
}
