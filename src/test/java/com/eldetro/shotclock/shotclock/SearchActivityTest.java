/*
 * Drives the launcher activity through StartTest.launch against Robolectric's Bluetooth shadows.
 * Each test taps the start button, waits until the scanner shadow holds a callback, and then
 * injects advertisements. The scan starts and stops off the main thread, so each tap is followed
 * by awaitScanning, and each injected result by idling the main looper so the list is updated
 * before the assertions run. The tests cover one row per device, stopping by tap and by pause, an
 * error toast followed by a retry, the scan throttle, and a saved slot that survives a relaunch.
 */
package com.eldetro.shotclock.shotclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Scan, scan failure and save-a-device, from the app's start, through its real RxBleClient. The
 * radio is Robolectric's Bluetooth shadows: adapter on, permissions granted, location on.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Two distinct, well-formed addresses; getRemoteDevice throws IllegalArgumentException for a
     * malformed one.
     */
    private static final String MAC_A = "AA:BB:CC:DD:EE:01";
    private static final String MAC_B = "AA:BB:CC:DD:EE:02";

    private Application application;
    private BluetoothAdapter adapter;

    @Before
    public void setUp() {
        // Runs before each test, so every launch starts with location permissions granted,
        // location on and the adapter enabled.
        application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) application.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        adapter = ((BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // Enabled here; failedScanShowsTheReasonAndTheNextTapScans turns it off for one tap.
        shadowOf(adapter).setEnabled(true);
    }

    /**
     * A registered scan callback in this shadow is how the tests tell that a scan is running.
     */
    private ShadowBluetoothLeScanner scanner() {
        return shadowOf(adapter.getBluetoothLeScanner());
    }

    /** RxAndroidBle starts and stops the scan on its own thread. */
    private void awaitScanning(boolean scanning) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about 5 seconds, and stops as soon as the callback state
        // matches scanning; the assert after the loop fails on timeout.
        for (int i = 0; i < 500 && scanner().getScanCallbacks().isEmpty() == scanning; i++) {
            Thread.sleep(10);
        }
        assertEquals(scanning, !scanner().getScanCallbacks().isEmpty());
    }

    private void advertise(String mac, int rssi) {
        // Uses a null scan record and the current elapsed time, and is delivered to every
        // registered callback, as a real scanner would do.
        final ScanResult result = new ScanResult(adapter.getRemoteDevice(mac), null, rssi, SystemClock.elapsedRealtimeNanos());
        for (ScanCallback callback : scanner().getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        // Idling runs the main-thread work that the results posted, so the list is updated before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the label after the click: "Stop" means a scan was started, "Start" means none is
     * running.
     */
    private static String tap(Activity activity) {
        final Button button = activity.findViewById(R.id.start_scan);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return button.getText().toString();
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.scan_results);
    }

    /**
     * Clicking a row opens the save dialog; the title check makes sure the latest dialog is that
     * one before its list is used.
     */
    private static AlertDialog openSaveDialog(Activity activity, int row) {
        list(activity).getChildAt(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Device speichern", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        return dialog;
    }

    @Test
    public void scanListsEachDeviceOnceUntilStoppedOrPaused() throws Exception {
        final ActivityController<? extends Activity> controller = StartTest.launch();
        final Activity activity = controller.get();

        assertEquals("Stop", tap(activity));
        awaitScanning(true);
        advertise(MAC_A, -40);
        advertise(MAC_B, -50);
        advertise(MAC_A, -60);
        assertEquals(2, list(activity).getAdapter().getItemCount());
        assertEquals("RSSI: -60", ((TextView) list(activity).getChildAt(0).findViewById(android.R.id.text2)).getText().toString());

        assertEquals("Start", tap(activity));
        awaitScanning(false);

        assertEquals("Stop", tap(activity));
        awaitScanning(true);
        controller.pause();
        awaitScanning(false);
        assertEquals("Start", ((Button) activity.findViewById(R.id.start_scan)).getText().toString());
    }

    @Test
    public void failedScanShowsTheReasonAndTheNextTapScans() throws Exception {
        final Activity activity = StartTest.launch().get();

        // With the adapter off, the tap fails: the label stays "Start" and a toast gives the
        // reason. Re-enabling the adapter shows that the next tap scans again.
        shadowOf(adapter).setEnabled(false);
        assertEquals("Start", tap(activity));
        assertEquals("Enable bluetooth and try again", ShadowToast.getTextOfLatestToast());

        shadowOf(adapter).setEnabled(true);
        assertEquals("Stop", tap(activity));
        awaitScanning(true);
    }

    @Test
    public void sixthScanWithinThirtySecondsIsThrottled() throws Exception {
        final Activity activity = StartTest.launch().get();
        // Five start/stop pairs run back to back. The sixth start is refused; the seconds in its
        // toast depend on elapsed time, so the regex allows any number.
        for (int i = 0; i < 5; i++) {
            assertEquals("Stop", tap(activity));
            assertEquals("Start", tap(activity));
        }

        assertEquals("Start", tap(activity));
        assertTrue(ShadowToast.getTextOfLatestToast(),
                ShadowToast.getTextOfLatestToast().matches("Android 7\\+ does not allow more scans. Try in \\d+ seconds"));
    }

    @Test
    public void rowSavesItsDeviceInTheChosenSlot() throws Exception {
        final ActivityController<? extends Activity> controller = StartTest.launch();
        final Activity activity = controller.get();
        tap(activity);
        awaitScanning(true);
        advertise(MAC_A, -40);
        final String preferenceFile = application.getString(R.string.preference_file_key);

        // Empty slots show only "Slot n: ", and the negative button writes nothing, so the
        // preference file stays empty.
        AlertDialog dialog = openSaveDialog(activity, 0);
        final ListView slots = dialog.getListView();
        assertEquals("Slot 1: ", slots.getAdapter().getItem(0));
        assertEquals("Slot 2: ", slots.getAdapter().getItem(1));
        dialog.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        assertTrue(application.getSharedPreferences(preferenceFile, Context.MODE_PRIVATE).getAll().isEmpty());

        dialog = openSaveDialog(activity, 0);
        // Item index 1 is Slot 2, stored under key mac2; mac1 stays absent, so its read returns
        // the "" default.
        dialog.getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MAC_A, application.getSharedPreferences(preferenceFile, Context.MODE_PRIVATE).getString("mac2", ""));
        assertEquals("", application.getSharedPreferences(preferenceFile, Context.MODE_PRIVATE).getString("mac1", ""));
        assertEquals("Slot 2: " + MAC_A, openSaveDialog(activity, 0).getListView().getAdapter().getItem(1));

        // Destroying the activity must stop the scan; the fresh launch reads the saved slot back,
        // so the row gets the ", Slot 2" tag.
        controller.pause().stop().destroy();
        awaitScanning(false);
        final Activity anew = StartTest.launch().get();
        tap(anew);
        awaitScanning(true);
        advertise(MAC_A, -40);
        assertEquals("RSSI: -40, Slot 2", ((TextView) list(anew).getChildAt(0).findViewById(android.R.id.text2)).getText().toString());
    }
}
