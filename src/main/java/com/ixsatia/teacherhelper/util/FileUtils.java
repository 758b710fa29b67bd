package com.ixsatia.teacherhelper.util;

import java.io.File;

/**
 * 文件Utils
 */
public final class FileUtils {

    /**
     * Deletes all files and subdirectories under the given directory and the
     * directory itself. If the directory is null, nothing is deleted.
     *
     * @return Whether the directory was successfully deleted.
     */
    public static boolean deleteRecursively(File directory) {
        // Children are deleted first because a directory can only be deleted once it is empty; the
        // first failure stops the walk.
        if (directory != null && directory.isDirectory()) {
            String[] children = directory.list();
            if (children == null) {
                return false;
            }
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(directory,
                        children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        // The directory is now empty so delete it
        return directory != null && directory.delete();
    }

    /**
     * 递归计算目录大小
     */
    public static long getFolderSize(File file) {

        long size = 0;
        try {
            // For a plain file listFiles returns null; the exception is caught and 0 is returned.
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);

                } else {
                    size = size + fileList[i].length();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }
}
