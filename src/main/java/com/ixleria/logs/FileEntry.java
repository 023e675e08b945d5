/*
 * Mutable record of one listed file's name, path, size and modification time.
 */
package com.ixleria.logs;

public class FileEntry {

    public String name;
    public String path;
    public long size;
    public long lastModified;
}
