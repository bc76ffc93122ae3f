/*
 * Runs MainActivity under Robolectric against real files written below the emulated external
 * storage, and checks the fragment's lists, permission handling and click actions. writeFiles lays
 * out the same files before each test. start then builds the activity with or without the storage
 * permission and drains the main looper. counts reads the four adapters in a fixed order: status
 * images, status videos, saved images, saved videos.
 */
package com.obneria.ddeveloperstatussaver;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/** Each job started from MainActivity, on files written into the status and saved folders. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private File statuses;
    private File saved;
    private MainActivity activity;

    @Before
    public void writeFiles() throws IOException {
        statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        saved = new File(Environment.getExternalStorageDirectory(), "SavedStatuses");
        // The status folder gets two images, one video and a .nomedia file that matches neither
        // type, giving counts of 2 images and 1 video.
        for (String name : new String[]{"a.jpg", "b.png", "c.mp4", ".nomedia"})
            write(new File(statuses, name), name);
        write(new File(saved, "s.jpg"), "s.jpg");
        write(new File(saved, "s.mp4"), "s.mp4");
    }

    private static void write(File file, String content) throws IOException {
        // Each file holds its own name as UTF-8 bytes, so a copied file can be compared byte for
        // byte.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        }
    }

    private void start(boolean granted) {
        // Granting on the application before the activity is built makes the fragment find the
        // permission already held.
        if (granted)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Running queued main-looper work lets the lists and toasts settle before the test
        // asserts.
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    private View row(int listId, int position) {
        // RecyclerView gives a view holder only for a row that is laid out, so this assumes the
        // row is on screen.
        return list(listId).findViewHolderForAdapterPosition(position).itemView;
    }

    private int[] counts() {
        return new int[]{list(R.id.status_images).getAdapter().getItemCount(), list(R.id.status_videos).getAdapter().getItemCount(),
                list(R.id.saved_images).getAdapter().getItemCount(), list(R.id.saved_videos).getAdapter().getItemCount()};
    }

    @Test
    public void listsShowTheirFilesWithoutOthers() {
        start(true);
        // The expected counts are 2 status images (a.jpg, b.png), 1 status video (c.mp4), 1 saved
        // image (s.jpg) and 1 saved video (s.mp4).
        assertArrayEquals(new int[]{2, 1, 1, 1}, counts());
    }

    private void answerPermissionRequest(int result) {
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // The recorded request code and permissions are handed back unchanged with a single
        // result, as the system would deliver them.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        idle();
    }

    @Test
    public void grantedRequestFillsTheLists() {
        start(false);
        // Without the permission nothing is loaded until the request is answered.
        assertArrayEquals(new int[]{0, 0, 0, 0}, counts());
        answerPermissionRequest(PERMISSION_GRANTED);
        assertArrayEquals(new int[]{2, 1, 1, 1}, counts());
    }

    @Test
    public void deniedRequestLeavesTheListsEmpty() {
        start(false);
        answerPermissionRequest(PERMISSION_DENIED);
        assertArrayEquals(new int[]{0, 0, 0, 0}, counts());
        assertEquals(activity.getString(R.string.permission_needed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadCopiesTheImageIntoTheSavedList() throws IOException {
        start(true);
        // Row 0 is a.jpg because the folder listing is sorted by name.
        View download = row(R.id.status_images, 0).findViewById(R.id.download);
        download.performClick();
        idle();
        assertArrayEquals("a.jpg".getBytes("UTF-8"), Files.readAllBytes(new File(saved, "a.jpg").toPath()));
        // The two saved images are the existing s.jpg plus the copied a.jpg.
        assertEquals(2, list(R.id.saved_images).getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        assertTrue(download.getBackground() instanceof StateListDrawable);
    }

    @Test
    public void shareSendsTheFileThroughAChooser() {
        start(true);
        row(R.id.status_images, 0).findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, which carries the file as its stream extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(new File(statuses, "a.jpg")), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void tappingAVideoOpensIt() {
        start(true);
        // A tap on the whole video row, rather than on a button, is what opens the video.
        row(R.id.status_videos, 0).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(new File(statuses, "c.mp4")), view.getData());
        assertEquals("video/*", view.getType());
    }

    @Test
    public void deleteRemovesSavedFilesAndRows() {
        start(true);
        row(R.id.saved_images, 0).findViewById(R.id.delete).performClick();
        // The looper is idled after each click so the reloaded lists are in place before the next
        // row lookup.
        idle();
        row(R.id.saved_videos, 0).findViewById(R.id.delete).performClick();
        idle();
        assertFalse(new File(saved, "s.jpg").exists());
        assertFalse(new File(saved, "s.mp4").exists());
        // The status lists stay at 2 and 1 because deleting only touches the saved folder.
        assertArrayEquals(new int[]{2, 1, 0, 0}, counts());
    }
}
