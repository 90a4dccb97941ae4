/*
 * Checks whether a path string names an existing directory on disk.
 */
package app.util;

import java.io.File;

public class PathUtils {

    public static boolean isDirectory(String path) {
        return new File(path).isDirectory();
    }

}
