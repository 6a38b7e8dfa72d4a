/*
 * Deletes a file tree depth first: every child is removed before its parent, because File.delete
 * fails on a folder that is not empty.
 */
package com.sylebex.yuedong.ntool;

import java.io.File;

public class FileUtils {

    /**
     * Deletes everything under path; the folder itself too when deleteThisPath is set.
     */
    public static void deleteFolderFile(String path, boolean deleteThisPath) {
        File file = new File(path);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                deleteFolderFile(files[i].getAbsolutePath(), true);
            }
        }
        // A plain file passed in directly is deleted even when deleteThisPath is false.
        if (deleteThisPath || !file.isDirectory()) {
            file.delete();
        }
    }
}
