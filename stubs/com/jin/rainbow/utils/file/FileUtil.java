// Stand-in for the com.jin.rainbow kit, which is not served: only the members this app calls.
package com.jin.rainbow.utils.file;

import java.io.File;

public class FileUtil {
    /** The file name in that folder; the folder is made if missing. */
    public static File getExpectFile(String fileName, String dirPath) {
        File dir = new File(dirPath);
        dir.mkdirs();
        return new File(dir, fileName);
    }
}
