/*
 * Checks PermissionUtils on a plain Activity. It covers how grant results are judged and confirms
 * that the storage permission is requested only while it is not held.
 */
package com.obneria.ddeveloperstatussaver;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    @Test
    public void resultsAreGrantedOnlyWhenEveryPermissionIs() {
        PermissionUtils utils = new PermissionUtils(Robolectric.buildActivity(Activity.class).setup().get());
        // An empty result array counts as not granted.
        assertFalse(utils.verifyPermissionResults(new int[0]));
        // A single denied entry makes the whole result not granted, wherever it sits in the array.
        assertFalse(utils.verifyPermissionResults(new int[]{PERMISSION_GRANTED, PERMISSION_DENIED, PERMISSION_GRANTED}));
        assertTrue(utils.verifyPermissionResults(new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED}));
    }

    @Test
    public void activityIsAskedOnlyWhileNotGranted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new PermissionUtils(activity).requestPermissions(PermissionUtils.REQUEST_EXTERNAL_STORAGE, PermissionUtils.REQUEST_CODE_EXTERNAL_STORAGE);
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // The recorded request code must equal this fixed value.
        assertEquals(103, request.requestCode);

        // The grant is set on the application before the second activity is built, so that
        // activity starts with the permission held.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity granted = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionUtils utils = new PermissionUtils(granted);
        assertTrue(utils.checkPermission(PermissionUtils.REQUEST_EXTERNAL_STORAGE));
        utils.requestPermissions(PermissionUtils.REQUEST_EXTERNAL_STORAGE, PermissionUtils.REQUEST_CODE_EXTERNAL_STORAGE);
        // When the permission is already held, requestPermissions records no request on the
        // activity.
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }
}
