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
            // A missing path reports onStop, as there is nothing to delete.
            if (listener != null) {
                listener.onStop();
            }
            return;
        }
        if (!fileOrDirectory.isDirectory()) {
            // Every rename targets the same relative "deleteFile" path. delete() is then called on
            // the renamed file, or on the original File object if the rename failed.
            File target = fileOrDirectory.renameTo(trashFile) ? trashFile : fileOrDirectory;
            target.delete();
            if (listener != null) {
                listener.onStop();
            }
            return;
        }

        File[] files = fileOrDirectory.listFiles();
        // listFiles() returns null on an I/O error, in which case no children are visited.
        for (File child : files != null ? files : new File[0]) {
            if (child.isFile()) {
                File target = child.renameTo(trashFile) ? trashFile : child;
                target.delete();
            } else if (child.isDirectory()) {
                deleteRecursive(child, listener);
            }
        }
        File target = fileOrDirectory.renameTo(trashFile) ? trashFile : fileOrDirectory;
        // onStop fires for each directory that is deleted, nested ones included, so the listener
        // can be called several times.
        if (target.delete()) {
            if (listener != null) {
                listener.onStop();
            }
        }
    }
}
