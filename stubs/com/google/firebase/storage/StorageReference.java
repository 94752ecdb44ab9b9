/*
 * Stand-in for Firebase Storage's StorageReference (the real storage server cannot be reached;
 * see README). A path in the in-memory bucket of FirebaseStorage. putFile stores a local file's
 * bytes under the path; getFile and getBytes give them back; a path that was never uploaded
 * fails through the failure listeners with a StorageException. Every result is delivered on
 * the main thread after the call returns, as the real client delivers it.
 */
package com.google.firebase.storage;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {
    private final FirebaseStorage storage;
    /** "" for the root, otherwise "/segment/segment...". */
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    /**
     * The reference at pathString below this one. pathString may hold several segments
     * separated by '/'; empty segments are skipped.
     */
    public StorageReference child(String pathString) {
        if (pathString == null) {
            throw new IllegalArgumentException("childName cannot be null");
        }
        StringBuilder full = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                full.append('/').append(segment);
            }
        }
        return new StorageReference(storage, full.toString());
    }

    /**
     * Uploads the file a file:// Uri points at. Its bytes are read now; they are stored under
     * this path, and the task succeeds, on the main thread. A file that cannot be read fails the
     * task.
     */
    public UploadTask putFile(Uri uri) {
        final UploadTask task = new UploadTask();
        byte[] read = null;
        StorageException readError = null;
        try {
            read = readAll(new File(uri.getPath()));
        } catch (IOException e) {
            readError = new StorageException("Could not read " + uri + ": " + e.getMessage(), e);
        }
        final byte[] bytes = read;
        final StorageException error = readError;
        post(() -> {
            if (error != null) {
                task.fail(error);
            } else {
                storage.objects.put(path, bytes);
                task.succeed(task.new TaskSnapshot());
            }
        });
        return task;
    }

    /**
     * Writes the bytes stored under this path to destinationFile, then succeeds, on the main
     * thread. The file's folder must already exist. A path never uploaded, or a file that
     * cannot be written, fails the task.
     */
    public FileDownloadTask getFile(final File destinationFile) {
        final FileDownloadTask task = new FileDownloadTask();
        post(() -> {
            byte[] bytes = storage.objects.get(path);
            if (bytes == null) {
                task.fail(notFound());
                return;
            }
            try {
                OutputStream out = new FileOutputStream(destinationFile);
                try {
                    out.write(bytes);
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                task.fail(new StorageException("Could not write " + destinationFile + ": " + e.getMessage(), e));
                return;
            }
            task.succeed(task.new TaskSnapshot());
        });
        return task;
    }

    /**
     * The bytes stored under this path, on the main thread. A path never uploaded fails the task.
     */
    public Task<byte[]> getBytes(final long maxDownloadSizeBytes) {
        final TaskCompletionSource<byte[]> source = new TaskCompletionSource<>();
        post(() -> {
            byte[] bytes = storage.objects.get(path);
            if (bytes == null) {
                source.setException(notFound());
            } else {
                source.setResult(bytes);
            }
        });
        return source.getTask();
    }

    private StorageException notFound() {
        return new StorageException("Object does not exist at location " + (path.isEmpty() ? "/" : path) + ".");
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static byte[] readAll(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
