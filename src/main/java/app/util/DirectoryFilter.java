/*
 * A FileFilter that accepts a path only when it exists as a directory, so files and missing paths
 * are rejected.
 */
package app.util;

import java.io.File;
import java.io.FileFilter;

public class DirectoryFilter implements FileFilter {

    public DirectoryFilter(PathUtils pathUtils) {
    }

    @Override
    public boolean accept(File pathName) {
        return pathName.isDirectory();
    }
}
