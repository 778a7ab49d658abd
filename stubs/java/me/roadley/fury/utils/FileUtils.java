/* Stand-in for me.roadley.fury's FileUtils (library not served): existence test, directory creation and
   deletion by path. */
package me.roadley.fury.utils;

import java.io.File;

public class FileUtils {

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** Creates the directory and any missing parents; true when it exists afterwards. */
    public static boolean createDir(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        return dir.mkdirs() || dir.isDirectory();
    }

    /** Deletes a file, or a directory with everything in it; true when nothing is left at the path. */
    public static boolean delete(String path) {
        if (path == null) {
            return false;
        }
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
