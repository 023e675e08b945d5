package com.dramevel.downloadcommon.utils;

import com.dramevel.downloadcommon.c.SimpleListener;

import java.io.File;

public class FileDeleter {

    private static final File trashFile = new File("deleteFile");

    public static void delete(String path, final SimpleListener listener) {
        File root = new File(path);
        deleteRecursive(root, listener);
    }


    private static void deleteRecursive(File fileOrDirectory, final SimpleListener listener) {
        if (fileOrDirectory == null) {
            if (listener != null) {
                listener.onStop();
            }
            return;
        }
        if (!fileOrDirectory.exists()) {
            // A missing path reports onStart, not onStop.
            if (listener != null) {
                listener.onStart();
            }
            return;
        }
        if (!fileOrDirectory.isDirectory()) {
            // Every rename targets the same relative "deleteFile" path. delete() is then called on
            // the original File object.
            fileOrDirectory.renameTo(trashFile);
            fileOrDirectory.delete();
            return;
        }

        File[] files = fileOrDirectory.listFiles();
        // listFiles() returns null on an I/O error, which would throw here.
        for (File child : files) {
            if (child.isFile()) {
                fileOrDirectory.renameTo(trashFile);
                child.delete();
            } else if (child.isDirectory()) {
                deleteRecursive(child, listener);
            }
        }
        fileOrDirectory.renameTo(trashFile);
        // onStop fires for each directory that is deleted, nested ones included, so the listener
        // can be called several times.
        if (fileOrDirectory.delete()) {
            if (listener != null) {
                listener.onStop();
            }
        }
    }
}
