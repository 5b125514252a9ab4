/*
 * Launches the app the way the system does: it resolves the package's launch intent to its
 * activity class, builds that class with Robolectric and takes it through setup.
 * SearchActivityTest also uses launch, so all tests reach the activity through the manifest rather
 * than by naming a class. The two tests here check the first screen and the coarse-location
 * request, once asked straight away and once behind the rationale dialog.
 */
package com.eldetro.shotclock.shotclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * Starts the app as Android does: the manifest's Application and its launcher activity. The
 * README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Requires a launcher activity in the manifest; otherwise the launch intent is null and
     * intent.getComponent() throws NullPointerException.
     */
    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        final Application application = RuntimeEnvironment.getApplication();
        final Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        final Class<? extends Activity> activityClass =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, so the work done at start
        // has already run when the caller asserts.
        return Robolectric.buildActivity(activityClass, intent).setup();
    }

    @Test
    public void startShowsAnEmptyListAndRequestsThePermission() throws Exception {
        final Activity activity = launch().get();

        assertTrue(activity.getApplication() instanceof SampleApplication);
        assertTrue(activity instanceof SearchActivity);
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.scan_results)).getAdapter().getItemCount());
        assertEquals("Start", ((Button) activity.findViewById(R.id.start_scan)).getText().toString());
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void rationaleDialogRequestsThePermissionOnOk() throws Exception {
        final Application application = RuntimeEnvironment.getApplication();
        // Setting the rationale flag makes the activity show its explanation dialog first; no
        // request is made until OK is pressed, as the assertNull below checks.
        shadowOf(application.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, true);
        final Activity activity = launch().get();
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        assertEquals("Her damit", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Berechtigung", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work that the OK click posted, which includes the permission request
        // asserted next.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }
}
