package com.brimemex.guideline_update;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.brimemex.utils.io.LogCatManager;
import com.brimemex.utils.network.ProgressListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.apache.http.util.EncodingUtils;

/**
 * Zip extraction and file helpers. Every extract method checks entry paths with resolveEntryFile
 * and skips bad entries one at a time instead of stopping, then returns false.
 */
public class DownloadFileManager {

    Context mainCtx;
    private static final int BUFFER_SIZE = 4096;

    public DownloadFileManager(Context context) {
        mainCtx = context;
    }

    /**
     * Rejects entries whose canonical path leaves baseDir, such as "../x". The separator is
     * appended so that a sibling folder like "base2" does not pass the prefix test for "base".
     */
    private static File resolveEntryFile(String baseDir, String entryName) throws IOException {
        File target = new File(baseDir + File.separator + entryName);
        String basePath = new File(baseDir + File.separator).getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        if (!target.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Zip entry outside of target folder: " + entryName);
        }
        return target;
    }

    /**
     * Calculate the CRC32 value for the given file
     *
     * @param filename the file to read
     * @return the CRC32 value
     * @throws IOException if an IO error occurs
     */
    public static long checksumBufferedInputStream(String filename)
            throws IOException {

        // Reads one byte at a time through the buffer. The stream is not closed here.
        InputStream inputStream = new BufferedInputStream(
                new FileInputStream(filename));
        int b;
        CRC32 crc = new CRC32();
        while ((b = inputStream.read()) != -1) {
            crc.update(b);
        }
        return crc.getValue();
    }

    /**
     * Builds the file for a folder on the given storage.
     *
     * @param storageType  determines if the file is searched on the sdcard or
     *                     not
     * @param folder_name: relative path of the folder
     * @return always false; existence is not checked
     */
    public static boolean isFileExistsOnStorage(int storageType,
                                                String folder_name, Context _context) {
        // Builds the file but never checks it, so the result is always false whatever storageType
        // is.
        File file = null;
        switch (storageType) {
            case 0:
                // Non Sdcard
                file = new File(_context.getFilesDir() + File.separator + folder_name);
                break;
            case 1:
                // Sdcard
                file = new File(android.os.Environment.getExternalStorageDirectory()
                        + File.separator + folder_name);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Creates folder on Sd card. If folder exists, it doesnt do anything.
     *
     * @param folder_name
     * @return folder location.
     */
    public String createFolderonsdcard(String folder_name) {
        File create_main_sd_folder = new File(folder_name);

        if (!create_main_sd_folder.exists()) {
            create_main_sd_folder.mkdir();
        }
        return create_main_sd_folder.getPath();
    }

    /**
     * Reads an asset and writes it to the given path.
     *
     * @param filename asset name
     * @param newPath target path
     * @return the target path
     */
    public String makeFileFromInputStream(String filename, String newPath) {
        String fileLocation = newPath;
        try {
            // Asset is copied to newPath. Errors are only printed, and the path is returned even
            // when the copy failed. The streams are not closed.
            InputStream inStream = mainCtx.getAssets().open(filename);
            File newFile = new File(newPath);
            FileOutputStream out = new FileOutputStream(newFile);
            // write the inputStream to a FileOutputStream

            int read = 0;
            byte[] bytes = new byte[1024];

            while ((read = inStream.read(bytes)) != -1) {
                out.write(bytes, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileLocation;
    }

    /**
     * To read an input stream, extract it and put it to the output stream
     *
     * @param in
     * @param out
     * @throws IOException
     */
    public void extractFile(InputStream in, OutputStream out)
            throws IOException {
        byte[] buf = new byte[1024];
        int len;
        // A read of 0 bytes also loops. Both streams are closed here, so the caller must not reuse
        // them.
        while ((len = in.read(buf)) >= 0) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
    }

    private void extractFile(ZipInputStream in, String outdir)
            throws IOException {
        BufferedOutputStream out = new BufferedOutputStream(
                new FileOutputStream(outdir));
        int n = 0;
        byte[] buffer = new byte[BUFFER_SIZE];
        // read bytes from the input stream and store them in buffer
        while ((n = in.read(buffer)) != -1) {
            // Write bytes from the specified byte array to the BufferedOutputStream
            out.write(buffer, 0, n);
        }
        // close the stream
        out.close();
    }

    /**
     * Method for checking whether the SDCARD is present.
     *
     * @return Boolean
     */
    public boolean isHavingSDCard() {
        String state = Environment.getExternalStorageState();
        boolean mExternalStorageAvailable = false;
        boolean mExternalStorageWriteable = false;

        // True only when storage is mounted for writing. A read-only mount counts as absent.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mExternalStorageAvailable = mExternalStorageWriteable = true;

        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        } else {
            mExternalStorageAvailable = mExternalStorageWriteable = false;
        }
        if (mExternalStorageAvailable && mExternalStorageWriteable) {
            return true;
        } else
            return false;
    }

    /**
     * return the size available on the sd card
     *
     * @return SDCARD size
     */
    public long getAvailableBytes() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory()
                .getPath());
        // Four blocks are kept back from the free count before it is converted to bytes.
        long availableSizeOnSDcard = statFs.getAvailableBlocks() - 4;
        long avalableSize = availableSizeOnSDcard * statFs.getBlockSize();
        return avalableSize;
    }


    public static String convertToUTF8(String s) {
        String out = null;
        try {
            // The UTF-8 bytes are decoded as UTF-8 again, so non-ASCII characters keep the name
            // read from the archive. The entry is written under that name.
            out = new String(s.getBytes("UTF-8"), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return null;
        }
        return out;
    }

    /**
     * Unzip the file
     *
     * @param zipFile
     * @param location
     * @return
     */
    public boolean unzipStartData(String zipFile, String location) {
        File file = null;
        try {
            System.out.println("zipFileName=" + zipFile);
            file = new File(zipFile);
            // Check available memory
            long availableMemory = file.length();
            long verfugbar = getInternalStorageAvailableSpace();
            // The only space check compares the compressed archive size with free internal space.
            // Extracted data can be larger.
            if (availableMemory > verfugbar)
                return false;

            ZipFile zfile = new ZipFile(zipFile);
            Enumeration<? extends ZipEntry> entries = zfile.entries();
            boolean failed = false;

            while (entries.hasMoreElements()) {
                // grab a zip file entry
                try {
                    ZipEntry entry = entries.nextElement();

                    if (entry.isDirectory()) {
                        LogCatManager.printLog("coverted name:" + convertToUTF8(entry.getName()));
                        // this ZipEntry represents a directory.
                        // We create the directory on the SDCard
                        // before we can extract files
                        // into it.
                        resolveEntryFile(location, convertToUTF8(entry.getName())).mkdir();
                    } else {
                        // Any entry whose name contains ".db" is skipped.
                        if (!entry.getName().contains(".db")) {
                            File target = resolveEntryFile(location, convertToUTF8(entry.getName()));
                            // We extract the zip file
                            extractFile(zfile.getInputStream(entry),
                                    new FileOutputStream(target));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    failed = true;
                }
            }
            zfile.close();
            // The archive is kept and false is returned when single entries failed.
            if (failed)
                return false;
            file.delete();
            return true;
        } catch (IOException e) {
            if (file != null)
                file.delete();
            return false;
        }
    }

    public static String iso(String srcText) {
        byte bb[];
        bb = EncodingUtils.getBytes(srcText, "iso-8859-1");
        // Bytes are decoded with the platform default charset.
        String retVal = new String(bb);

        return retVal;
    }

    public boolean unzipGuidelineData(String zipFile, String location) {
        File file = null;
        try {
            System.out.println("zipFileName=" + zipFile);
            file = new File(zipFile);
            // Check available memory
            long availableMemory = file.length();
            long verfugbar = getInternalStorageAvailableSpace();
            if (availableMemory > verfugbar) {
                return false;
            }
            ZipFile zfile;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                zfile = new ZipFile(file);
            } else {
                zfile = new ZipFile(zipFile);
            }
            // Whichever branch ran, zfile is replaced here by a ZipFile opened from the File.
            zfile = new ZipFile(file);
            Enumeration entries = zfile.entries();
            boolean failed = false;
            while (entries.hasMoreElements()) {
                try {
                    // grab a zip file entry
                    ZipEntry entry = (ZipEntry) entries.nextElement();

                    if (entry.isDirectory()) {
                        // this ZipEntry represents a directory.
                        // We create the directory on the SDCard
                        // before we can extract files
                        // into it.
                        resolveEntryFile(location, iso(entry.getName())).mkdir();
                    } else {
                        LogCatManager.printLog(entry.getName());
                        if (!entry.getName().contains(".db")) {
                            // File names go through iso(), the same as directory names.
                            File target = resolveEntryFile(location, iso(entry.getName()));
                            // We extract the zip file
                            extractFile(zfile.getInputStream(entry), new FileOutputStream(target));
                        }
                    }
                } catch (Exception e) {
                    LogCatManager.printLog(e);
                    failed = true;
                }
            }
            zfile.close();
            if (failed) {
                return false;
            }
            file.delete();
            return true;
        } catch (IOException e) {
            if (file != null) {
                file.delete();
            }
            return false;
        }
    }

    public long getInternalStorageAvailableSpace() {
        return new File(mainCtx.getFilesDir().getAbsoluteFile().toString()).getFreeSpace();
    }

    /**
     * Unzip the file into the app's files directory
     *
     * @param zipFile
     * @param location
     * @param listener
     * @return
     */
    public boolean unzipData(String zipFile, String location, ProgressListener listener) {
        // The location parameter is ignored, and entries always go under the app files directory.
        // The archive is kept after extraction.
        String location1 = mainCtx.getFilesDir().getPath();
        File file = null;
        try {

            file = new File(zipFile);
            long totalSize = 0;
            totalSize = file.length();
            long progressvalue = 0;
            ZipFile zfile = new ZipFile(zipFile);
            Enumeration entries = zfile.entries();
            boolean failed = false;

            while (entries.hasMoreElements()) {
                try {
                    // grab a zip file entry
                    ZipEntry entry = (ZipEntry) entries.nextElement();

                    if (entry.isDirectory()) {
                        // this ZipEntry represents a directory.
                        // We create the directory on the SDCard
                        // before we can extract files
                        // into it.
                        resolveEntryFile(location1, entry.getName()).mkdir();
                    } else {
                        File target = resolveEntryFile(location1, entry.getName());
                        InputStream instream = zfile.getInputStream(entry);

                        // Progress adds up uncompressed entry sizes against the compressed archive
                        // length, so it can go past totalSize. Entries of unknown size add -1.
                        progressvalue += entry.getSize();

                        // We extract the zip file
                        extractFile(
                                instream,
                                new FileOutputStream(target));

                        if (listener != null) { // Safety check
                            listener.onProgress(progressvalue, totalSize); // Update UI
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    failed = true;
                }
            }
            zfile.close();
            return !failed;

        } catch (IOException e) {
            if (file != null)
                file.delete();
            return false;
        }
    }

    /**
     * Unzip the file
     *
     * @param zipFile_assetPath
     * @param zipFile
     * @param location
     * @param listener
     * @return
     */
    public boolean unzipData(String zipFile_assetPath, String zipFile, String location,
                             ProgressListener listener) {
        File file = null;
        try {
            // The asset is first copied to zipFile, then extracted into location. The copied
            // archive is deleted only when the outer extraction fails.
            zipFile = makeFileFromInputStream(zipFile_assetPath, zipFile);
            file = new File(zipFile);
            long totalSize = 0;
            totalSize = file.length();
            long progressvalue = 0;
            ZipFile zfile = new ZipFile(zipFile);
            Enumeration entries = zfile.entries();
            boolean failed = false;

            while (entries.hasMoreElements()) {
                try {
                    // grab a zip file entry
                    ZipEntry entry = (ZipEntry) entries.nextElement();

                    if (entry.isDirectory()) {
                        // this ZipEntry represents a directory.
                        // We create the directory on the SDCard
                        // before we can extract files
                        // into it.
                        resolveEntryFile(location, entry.getName()).mkdir();
                    } else {
                        File target = resolveEntryFile(location, entry.getName());

                        progressvalue += entry.getSize();

                        // We extract the zip file
                        extractFile(zfile.getInputStream(entry),
                                new FileOutputStream(target));

                        if (listener != null) { // Safety check
                            listener.onProgress(progressvalue, totalSize); // Update UI
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    failed = true;
                }
            }
            zfile.close();
            return !failed;
        } catch (IOException e) {
            LogCatManager.printLog(e);
            if (file != null)
                file.delete();
            return false;
        }
    }
}
