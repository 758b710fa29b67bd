/*
 * Finds files by name suffix in one directory, and packs a list of files or directories into a
 * zip, deleting the source files once the archive is closed. zipFiles opens the output stream and
 * calls addToZip for each source. addToZip recurses into directories and writes each regular file
 * as an entry whose path is relative to the listed item.
 */
package com.ixsatia.teacherhelper.util;

import com.zalvibex.baselibrary.util.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 压缩工具类
 *
 */
public final class ZipUtil {

    /***
     * 在指定目录中查找文件
     * @param folderPath 指定目录的绝对路径
     * @param suffix 查找文件的后缀名
     * @return 找到的文件列表。如果什么都没找到，返回的是一个长度为0的文件列表
     */
    public static List<File> findFiles(String folderPath, final String suffix) {
        List<File> list = new ArrayList<File>();
        try {
            File file = new File(folderPath);
            // 如果这个路径是文件夹
            if (file.exists() && file.isDirectory()) {
                File[] fileArray = file.listFiles(new FilenameFilter() {

                    @Override
                    public boolean accept(File dir, String filename) {
                        return filename.endsWith(suffix);
                    }
                });
                for (int i = 0; i < fileArray.length; i++) {
                    list.add(fileArray[i]);
                }
            }
        } catch (Exception e) {
            // Any exception is logged, and whatever was gathered so far is returned.
            Logger.logThrowable(e);
        }
        return list;
    }

    /**
     * 将文件列表压缩成zip文件，压缩后删除源文件。
     * @param srcFiles 要压缩的文件列表
     * @param zipFile zip文件
     */
    public static void zipFiles(List<File> srcFiles, File zipFile) {
        ZipOutputStream out = null;
        boolean zipped = false;
        try {
            out = new ZipOutputStream(new BufferedOutputStream(
                        new FileOutputStream(zipFile), 1024 * 1024));
            for (File file : srcFiles) {
                addToZip(file, out, "");
            }
            // The stream is closed before any source is deleted so the archive is complete first.
            // Once zipped is true, a later failure keeps the zip.
            out.close();
            zipped = true;
            // 现在开始删除文件
            for (File file : srcFiles) {
                // Only regular files are removed; directories that were zipped stay on disk.
                if (file.isFile()) {
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            Logger.logThrowable(e);
        } finally {
            // On a failure before the close, the partial zip is deleted and the sources are left
            // as they were.
            if (!zipped && out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger.logThrowable(e);
                }
                zipFile.delete();
            }
        }

    }

    /***
     * 递归添加文件到压缩包里
     * @param file 要加入到压缩包的源文件
     * @param out ZipOutputStream 压缩包输出流
     * @param folderPath 压缩的文件夹下面的路径
     * @throws IOException IOException
     */
    private static void addToZip(File file, ZipOutputStream out, String folderPath)
        throws IOException {
        // Example: folderPath "" with a.txt gives "a.txt"; folderPath "docs" with b.txt gives
        // "docs" + File.separator + "b.txt".
        String relativePath = folderPath
            + (folderPath.trim().length() == 0 ? "" : File.separator) + file.getName();

        String entryName = new String(relativePath.getBytes("utf-8"), "utf-8");

        // 如果要添加的文件的路径为文件夹，则在其下面添加子文件
        if (!file.isDirectory()) {
            // 1 MB read buffer, the same size as the stream buffers.
            byte[] buffer = new byte[1024 * 1024];
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file),
                    1024 * 1024);
            try {
                out.putNextEntry(new ZipEntry(entryName));

                int len = 0;
                while ((len = bis.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                bis.close();
            }
            out.flush();
            out.closeEntry();
        } else {
            // An empty directory adds no entry, since only files become entries.
            File[] listFiles = file.listFiles();
            for (File currentFile : listFiles) {
                addToZip(currentFile, out, entryName);
            }

        }
    }

}
