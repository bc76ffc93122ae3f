/*
 * Shows four lists filled from two folders on external storage: status images, status videos,
 * saved images and saved videos. It acts on row clicks by saving, sharing, opening or deleting a
 * file. onViewCreated attaches each adapter to its RecyclerView and then asks for the storage
 * permission, and loadLists runs only after a grant. The click listeners look up the clicked
 * position in the same four lists that loadLists clears and refills in place. Saving and deleting
 * both end in loadLists, so the saved lists follow the folder after every change.
 */
package com.obneria.ddeveloperstatussaver;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Lists the status images and videos of the messaging app's status folder and the ones saved from
 * it, once the storage permission is granted, and saves, shares, opens and deletes them on the
 * rows' clicks.
 */
public class StatusFragment extends Fragment implements PermissionUtils.OnPermissionResponse {

    /**
     * These lists are final and handed to the adapters below, so loadLists must refill them in
     * place rather than assign new lists.
     */
    private final List<Status> images = new ArrayList<>();
    private final List<VideoStatus> videos = new ArrayList<>();
    private final List<DownloadStatus> savedImages = new ArrayList<>();
    private final List<DownloadVideoStatus> savedVideos = new ArrayList<>();
    /**
     * Set in onViewCreated, and used when a permission result is forwarded.
     */
    private PermissionUtils permissionUtils;

    /**
     * Click types are matched as plain strings, and any type not named here is ignored.
     */
    private final StatusAdapter imageAdapter = new StatusAdapter(images, new StatusAdapter.OnItemClickListenerImage() {
        @Override
        public void onItemClick(String clickType, int position) {
            File file = new File(images.get(position).getImage());
            if (clickType.equals("download"))
                save(file);
            else if (clickType.equals("share"))
                share(file, "image/*");
        }
    });

    /**
     * Only the video adapters report "signlePage", and it opens the file in a viewer instead of
     * saving it.
     */
    private final VideoAdapter videoAdapter = new VideoAdapter(videos, new VideoAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(String clickType, int position) {
            File file = new File(videos.get(position).getVideo());
            if (clickType.equals("download"))
                save(file);
            else if (clickType.equals("share"))
                share(file, "video/*");
            else if (clickType.equals("signlePage"))
                open(file);
        }
    });

    private final DownloadStatusAdapter savedImageAdapter = new DownloadStatusAdapter(savedImages, new DownloadStatusAdapter.OnItemClickListenerImage() {
        @Override
        public void onItemClick(String clickType, int position) {
            File file = new File(savedImages.get(position).getImage());
            // This adapter's delete button reports "download".
            if (clickType.equals("download"))
                delete(file);
            else if (clickType.equals("share"))
                share(file, "image/*");
        }
    });

    /**
     * Unlike the saved image adapter, this one reports "delete" for its delete button.
     */
    private final DownloadVideoAdapter savedVideoAdapter = new DownloadVideoAdapter(savedVideos, new DownloadVideoAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(String clickType, int position) {
            File file = new File(savedVideos.get(position).getVideo());
            if (clickType.equals("delete"))
                delete(file);
            else if (clickType.equals("share"))
                share(file, "video/*");
            else if (clickType.equals("signlePage"))
                open(file);
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_status, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((RecyclerView) view.findViewById(R.id.status_images)).setAdapter(imageAdapter);
        ((RecyclerView) view.findViewById(R.id.status_videos)).setAdapter(videoAdapter);
        ((RecyclerView) view.findViewById(R.id.saved_images)).setAdapter(savedImageAdapter);
        ((RecyclerView) view.findViewById(R.id.saved_videos)).setAdapter(savedVideoAdapter);
        // The adapters are attached before this request, so lists filled by either an immediate or
        // a later grant are already on screen.
        permissionUtils = new PermissionUtils(this);
        permissionUtils.requestPermissions(PermissionUtils.REQUEST_EXTERNAL_STORAGE, PermissionUtils.REQUEST_CODE_EXTERNAL_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The helper chooses between onPermissionGranted and onPermissionDenied below.
        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionGranted(int actionCode) {
        // The action code is ignored, and any grant reloads all four lists.
        loadLists();
    }

    @Override
    public void onPermissionDenied(int actionCode) {
        // The lists are left as they were, which is empty when the first request is refused.
        Toast.makeText(getContext(), R.string.permission_needed, Toast.LENGTH_SHORT).show();
    }

    private static File statusFolder() {
        // Both folders are resolved from the external storage root on each call, so nothing is
        // cached between loads.
        return new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
    }

    private static File savedFolder() {
        return new File(Environment.getExternalStorageDirectory(), "SavedStatuses");
    }

    // A folder that does not exist gives no files.
    private static List<File> listFiles(File folder) {
        // File.listFiles returns null when the path is not a directory or cannot be read.
        File[] files = folder.listFiles();
        if (files == null)
            return new ArrayList<>();
        // Files in one folder sort by name. For example, a.jpg, b.png and c.mp4 give image rows
        // a.jpg then b.png.
        Arrays.sort(files);
        // The returned list is fixed-size, and callers only iterate it.
        return Arrays.asList(files);
    }

    private static boolean isImage(File file) {
        // Lowercasing with Locale.ROOT avoids locale-specific case rules, so "IMG.JPEG" becomes
        // "img.jpeg" and matches.
        String name = file.getName().toLowerCase(Locale.ROOT);
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
    }

    private static boolean isVideo(File file) {
        // Files such as .nomedia match neither test and are left out of every list.
        return file.getName().toLowerCase(Locale.ROOT).endsWith(".mp4");
    }

    private void loadLists() {
        // Clearing first keeps repeated loads from adding each file twice.
        images.clear();
        videos.clear();
        savedImages.clear();
        savedVideos.clear();
        for (File file : listFiles(statusFolder())) {
            if (isImage(file))
                images.add(new Status(file.getPath()));
            else if (isVideo(file))
                videos.add(new VideoStatus(file.getPath()));
        }
        for (File file : listFiles(savedFolder())) {
            if (isImage(file))
                savedImages.add(new DownloadStatus(file.getPath()));
            else if (isVideo(file))
                savedVideos.add(new DownloadVideoStatus(file.getPath()));
        }
        // All four adapters are notified only after both folders have been read.
        imageAdapter.notifyDataSetChanged();
        videoAdapter.notifyDataSetChanged();
        savedImageAdapter.notifyDataSetChanged();
        savedVideoAdapter.notifyDataSetChanged();
    }

    // Copies the file into the saved folder under its own name.
    private void save(File file) {
        File folder = savedFolder();
        // The result of mkdirs is not checked. If the folder is missing, opening the output throws
        // and the failure toast shows.
        folder.mkdirs();
        // FileOutputStream truncates any file of the same name, so saving one status twice leaves
        // a single saved copy and a single row.
        try (InputStream in = new FileInputStream(file);
             OutputStream out = new FileOutputStream(new File(folder, file.getName()))) {
            byte[] buffer = new byte[8192];
            // The loop copies in chunks of up to 8192 bytes and stops when read returns -1 at end
            // of file.
            for (int read; (read = in.read(buffer)) > 0; )
                out.write(buffer, 0, read);
            Toast.makeText(getContext(), R.string.saved, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(getContext(), R.string.save_failed, Toast.LENGTH_SHORT).show();
        }
        // The reload runs on both success and failure, so the saved lists match whatever is now in
        // the folder.
        loadLists();
    }

    private void delete(File file) {
        // The result of delete is not checked. The reload shows whatever remains in the folder.
        file.delete();
        loadLists();
    }

    private void share(File file, String type) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType(type)
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }

    private void open(File file) {
        startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "video/*"));
    }
}
