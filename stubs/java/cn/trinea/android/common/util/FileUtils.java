// Stands in for trinea android-common's cn.trinea.android.common.util.FileUtils.
package cn.trinea.android.common.util;

import java.io.File;

public class FileUtils {

    /** True when path names an existing file (not a folder). */
    public static boolean isFileExist(String path) {
        return path != null && !path.isEmpty() && new File(path).isFile();
    }
}
