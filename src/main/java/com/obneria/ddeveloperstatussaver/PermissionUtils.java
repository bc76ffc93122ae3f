/*
 * Checks and requests Android runtime permissions for an Activity or a support Fragment, and turns
 * the outcome into onPermissionGranted or onPermissionDenied calls carrying the caller's action
 * code. requestPermissions first runs checkPermission: if everything is granted it reports success
 * at once, otherwise it asks the system. The host must forward the system's answer to
 * onRequestPermissionsResult, where verifyPermissionResults decides the outcome. Only the Fragment
 * constructor sets a listener, so an instance built from an Activity reports nothing back.
 */
package com.obneria.ddeveloperstatussaver;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

public class PermissionUtils {

    //request codes for check for permissions
    public static final int REQUEST_CODE_CAMERA_GALLERY_PERMISSION = 101;
    public static final int REQUEST_CODE_LOCATION_PERMISSION = 102;
    /**
     * The action code given to requestPermissions comes back unchanged in both callbacks, which
     * tells the receiver which request answered.
     */
    public static final int REQUEST_CODE_EXTERNAL_STORAGE = 103;

    //arrays of permissions for each access
    public static final String[] REQUEST_CAMERA_GALLERY_PERMISSION = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};
    public static final String[] REQUEST_EXTERNAL_STORAGE = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] REQUEST_LOCATION_PERMISSION = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Null unless the Fragment constructor ran; every callback site checks for null first.
     */
    private OnPermissionResponse onPermissionResponse;
    private Fragment fragment;
    private Activity activity;

    public PermissionUtils(Activity activity) {
        this.activity = activity;
    }

    public PermissionUtils(Fragment fragment) {
        // The fragment must already be attached, or there is no activity for checkPermission to
        // use.
        this.activity = fragment.getActivity();
        this.fragment = fragment;
        // This cast throws ClassCastException unless the fragment implements OnPermissionResponse.
        this.onPermissionResponse = (OnPermissionResponse) fragment;
    }

    //request permissions from both activity and fragment
    public void requestPermissions(String[] permissions, int actionCode) {
        // When everything is already granted, the granted callback fires synchronously and no
        // dialog is shown.
        if (checkPermission(permissions)) {
            if (onPermissionResponse != null)
                onPermissionResponse.onPermissionGranted(actionCode);
        } else {
            // Below API 23 checkPermission always returns true, so a request only reaches here on
            // API 23 or later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Asking through the fragment routes the answer to the fragment's own
                // onRequestPermissionsResult, which must pass it on to this class.
                if (fragment != null)
                    fragment.requestPermissions(permissions, actionCode);
                else
                    activity.requestPermissions(permissions, actionCode);
            }
        }
    }

    //check if permission was granted
    public boolean checkPermission(String[] permissions) {
        boolean permissionGranted = true;
        // Below API 23 permissions are granted at install, so true is returned without checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                // Stops at the first permission not held; one missing permission makes the whole
                // set ungranted.
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = false;
                    break;
                }
            }
        }
        return permissionGranted;
    }


    public void onRequestPermissionsResult(int actionCode, String[] permissions, int[] grantResults) {
        Log.v("Tag", "onRequestPermissionsResult");
        // Any denial reports onPermissionDenied with the same action code.
        if (verifyPermissionResults(grantResults)) {
            if (onPermissionResponse != null)
                onPermissionResponse.onPermissionGranted(actionCode);
        } else {
            if (onPermissionResponse != null)
                onPermissionResponse.onPermissionDenied(actionCode);
        }
    }

    //check if permissions were granted
    public boolean verifyPermissionResults(int[] grantResults) {
        // Starts false, so an empty result array, which the system gives for a cancelled request,
        // counts as denied.
        boolean permissionGranted = false;
        if (grantResults.length >= 1) {
            // For example, {GRANTED, DENIED} sets true, then false, and stops; {GRANTED, GRANTED}
            // ends true.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = false;
                    break;
                } else {
                    permissionGranted = true;
                }
            }
        }
        return permissionGranted;
    }

    /**
     * The Fragment constructor requires the fragment itself to implement this interface.
     */
    public interface OnPermissionResponse {

        void onPermissionGranted(int actionCode);

        void onPermissionDenied(int actionCode);
    }

}
