/*
 * Downloads one asset file per intent into a Downloads folder, then places it in an Assets folder:
 * zip archives are extracted there entry by entry, and other files are copied there and the
 * download deleted. The intent supplies the site, the file name and a private files directory,
 * which is kept in a static field because getBaseDir falls back to it when external storage is not
 * mounted. Progress and failure are reported only through broadcasts, which DownloadReceiver turns
 * into callbacks. A progress broadcast with percent 100 is sent only after the file has reached
 * the Assets folder, so it also serves as the completion signal.
 */
package com.prirevik.greedforglory.dc.download;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * IntentService runs onHandleIntent on one worker thread, one intent at a time, so downloads
 * queued together run one after another.
 */
public class AssetDownloader extends IntentService {

    private static final Logger logger = Logger.getLogger(AssetDownloader.class.getName());
    private static final String tag = AssetDownloader.class.toString();

    /**
     * Set by each handled intent and read by getBaseDir, also from static callers such as
     * DownloadReceiver. When external storage is unavailable, it must be set before any path is
     * resolved.
     */
    public static String filesDir;

    /**
     * Because you have to have a constructor without arguments
     */
    public AssetDownloader() {
        super("AssetDownloader");
        logger.info("init");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        final String downloadSite = intent.getStringExtra("downloadSite");
        final String downloadFile = intent.getStringExtra("downloadFile");
        // Stored before any path is built, since openDownloadStream and the later copy or unzip
        // all go through getBaseDir.
        filesDir = intent.getStringExtra("filesDir");

        logger.info("starting: " + downloadFile);

        downloadFile(downloadSite, downloadFile);
    }

    private void downloadFile(String site, String downloadFile) {
        logger.info("Sync Downloading " + site + downloadFile);

        int fileSize;

        try {
            URL url = new URL(site + downloadFile);
            URLConnection conn = url.openConnection();
            fileSize = conn.getContentLength();

            logger.info("download file size: " + fileSize);

            // A content length of -1 means the server gave no length; without it no percentage can
            // be computed, so the download is refused and reported as failed.
            if (fileSize != -1) {

                InputStream stream = conn.getInputStream();
                FileOutputStream output = null;
                try {
                output = openDownloadStream(downloadFile);
                if (output == null) {
                    logger.severe("No output stream, cancelling download");
                    broadcastFailure(site, downloadFile);
                    return;
                }

                int totalDownloaded = 0;
                int percent = 0;

                // create a buffer...
                byte[] buffer = new byte[10240];
                int bufferLength;

                // read returns -1 at the end of the stream; a zero-length read just loops again.
                while ((bufferLength = stream.read(buffer)) >= 0) {
                    totalDownloaded += bufferLength;
                    // The product is taken as a long so that totalDownloaded times 100 cannot
                    // overflow an int on large files. For a 20480-byte file, the first 10240-byte
                    // read gives 50. With a length of 0 the previous percent is kept.
                    int latestPercent = (fileSize != 0) ? (int) (totalDownloaded * 100L / fileSize) : percent;
                    if (latestPercent < 0) {
                        latestPercent = 100;
                    }

                    // A broadcast fires only when the whole percent changes. 100 is held back here
                    // because the receiver treats 100 as finished, which is only true once the
                    // file has been moved or unzipped below.
                    if (latestPercent != percent) {
                        percent = latestPercent;
                        if (percent != 100) {
                            broadcastProgress(site, downloadFile, totalDownloaded, fileSize, percent);
                        }
                    }

                    // write the buffer data to the download file
                    output.write(buffer, 0, bufferLength);
                }
                } finally {
                    // Both streams are closed even when the write loop throws, and before the
                    // downloaded file is read again.
                    stream.close();
                    if (output != null) {
                        output.close();
                    }
                }
                logger.info("Done Downloading " + downloadFile);

                // Any name containing ".zip" anywhere is treated as an archive.
                if (downloadFile.contains(".zip")) {
                    unzipFile(site, downloadFile, fileSize);
                } else {
                    File fromFile = new File(getDownloadsDir() + downloadFile);
                    File toFile = new File(getAssetsDir() + downloadFile);

                    new File(getAssetsDir()).mkdirs();

                    copyFile(fromFile, toFile);

                    // A failed delete only leaves a stray copy in Downloads; the download still
                    // counts as done.
                    if (!fromFile.delete()) {
                        logger.info("could not delete downloaded file after copy");
                    }

                    // Sent with the full size as both counts so that the receiver reports
                    // completion.
                    broadcastProgress(site, downloadFile, fileSize, fileSize, 100);
                }
            } else {
                // no file size
                logger.severe("No file size, cancelling download");
                broadcastFailure(site, downloadFile);
            }
        } catch (java.net.MalformedURLException e) {
            android.util.Log.e(tag, "Bad URL", e);
            broadcastFailure(site, downloadFile);
        } catch (FileNotFoundException e) {
            android.util.Log.e(tag, "File not found", e);
            broadcastFailure(site, downloadFile);
        } catch (Exception e) {
            // Any other error, including an IOException from reading or copying, ends in a failure
            // broadcast without logging.
            broadcastFailure(site, downloadFile);
        }
    }

    /**
     * Builds the PROGRESS broadcast whose extras DownloadReceiver reads back by the same keys.
     */
    private void broadcastProgress(String site, String downloadFile, int totalDownloaded, int fileSize, int percent) {
        logger.info(downloadFile + " download progress: " + totalDownloaded + " / " + fileSize + " " + percent + "%");
        Intent intent = new Intent();
        intent.setAction("com.prirevik.greedforglory.dc.intent.action.PROGRESS");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("site", site);
        intent.putExtra("fileName", downloadFile);
        intent.putExtra("bytesDownloaded", totalDownloaded);
        intent.putExtra("bytesFileSize", fileSize);
        intent.putExtra("percent", percent);
        sendBroadcast(intent);
    }

    private void broadcastFailure(String site, String downloadFile) {
        logger.info("broadcasting failure intent");

        Intent intent = new Intent();
        intent.setAction("com.prirevik.greedforglory.dc.intent.action.FAILURE");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("site", site);
        intent.putExtra("fileName", downloadFile);
        sendBroadcast(intent);
    }

    /**
     * Extracts each entry into the Assets folder, then deletes the archive and broadcasts 100
     * percent. If no file was written, or a read error occurs, the archive is kept and a failure
     * is broadcast instead.
     */
    private void unzipFile(String site, String zipFileName, int fileSize) {
        String zipFilePath = getDownloadsDir() + zipFileName;
        logger.info("unzipping: " + zipFilePath);

        int filesExtracted = 0;
        try {
            ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFilePath));

            ZipEntry ze = null;

            byte[] buffer = new byte[1024];

            try {
                while ((ze = zis.getNextEntry()) != null) {
                    logger.info("Extracting: " + ze);

                    // Entries whose path would land outside Assets, such as "../x", resolve to
                    // null and are skipped.
                    File entryFile = resolveAssetEntry(ze.getName());
                    if (entryFile == null) {
                        logger.warning("Skipping zip entry outside assets directory: " + ze.getName());
                        continue;
                    }

                    // Directory entries are created but not counted, so an archive holding only
                    // directories is reported as a failure.
                    if (ze.isDirectory()) {
                        entryFile.mkdirs();
                        continue;
                    }

                    // Parent folders are made first because a file entry may come before its
                    // directory entry, or without one.
                    entryFile.getParentFile().mkdirs();
                    FileOutputStream fout = new FileOutputStream(entryFile);

                    // reading and writing
                    int len;
                    try {
                        while ((len = zis.read(buffer, 0, buffer.length)) != -1) {
                            fout.write(buffer, 0, len);
                        }
                    } catch (IOException e) {
                        android.util.Log.e(tag, "IO exception on unzip", e);
                        // Rethrown so that the outer catch resets the count and the whole
                        // extraction fails.
                        throw e;
                    } finally {
                        fout.close();
                    }

                    filesExtracted++;

                    try {
                        zis.closeEntry();
                    } catch (IOException e) {
                        android.util.Log.e(tag, "IO exception on unzip", e);
                        // An error closing one entry discards the count so far, failing the whole
                        // extraction even though files were written.
                        filesExtracted = 0;
                        break;
                    }
                }
            } catch (IOException e) {
                android.util.Log.e(tag, "IO exception on unzip", e);
                // This also catches an IOException from resolveAssetEntry and a
                // FileNotFoundException from opening an entry's output file.
                filesExtracted = 0;
            } finally {
                try {
                    zis.close();
                } catch (IOException e) {
                    android.util.Log.e(tag, "IO exception on unzip", e);
                }
            }
        } catch (FileNotFoundException e) {
            // Only reached if the archive itself cannot be opened; filesExtracted is still 0, so a
            // failure is broadcast below.
            android.util.Log.e(tag, "File not found for unzip", e);
        }

        if (filesExtracted == 0) {
            logger.severe("no files found in zip file.");
            broadcastFailure(site, zipFileName);
        } else {
            logger.info("done unzipping: " + zipFileName);
            File toDelete = new File(zipFilePath);
            if (toDelete.delete()) {
                logger.info("deleted zip file");
            } else {
                logger.warning("could not delete zip file");
            }
            broadcastProgress(site, zipFileName, fileSize, fileSize, 100);
        }
    }

    /**
     * Returns the entry's file under the Assets folder, or null if its canonical path escapes that
     * folder. The separator appended to the base stops a sibling folder that shares the prefix
     * from passing: with base /x/Assets, the path /x/Assets2/f does not start with /x/Assets/.
     */
    private static File resolveAssetEntry(String entryName) throws IOException {
        File base = new File(getAssetsDir());
        File target = new File(base, entryName);
        String basePath = base.getCanonicalPath() + File.separator;
        if (!target.getCanonicalPath().startsWith(basePath)) {
            return null;
        }
        return target;
    }

    /**
     * Creates Downloads if missing, then opens the target file, truncating any earlier partial
     * download. A failed mkdirs is only logged; the open then throws FileNotFoundException, which
     * downloadFile reports as a failure.
     */
    private FileOutputStream openDownloadStream(String file) throws FileNotFoundException {
        // make sure the directory can be made
        if (!new File(getDownloadsDir()).exists()) {
            if (!new File(getDownloadsDir()).mkdirs()) {
                logger.severe("could not create download directory " + getDownloadsDir());
            } else {
                logger.info("created download directory " + getDownloadsDir());
            }
        }

        // this is the file you want to download from the remote server
        String fullPath = getDownloadsDir() + file;
        FileOutputStream os = new FileOutputStream(fullPath);
        return os;
    }

    /**
     * Recomputes the base on each call, so the storage state is checked again every time.
     */
    public static String getAssetsDir() {
        return getBaseDir() + "Assets" + File.separator;
    }

    public static String getDownloadsDir() {
        return getBaseDir() + "Downloads" + File.separator;
    }

    /**
     * Picks a "Greed for Glory" folder on external storage when it is mounted, and the
     * intent-supplied filesDir otherwise, creating the folder if needed. The returned path ends
     * with a separator so that callers can append names directly.
     */
    private static String getBaseDir() {
        String basePath;

        String storageState = Environment.getExternalStorageState();

        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            // writing to external storage, prefer this
            basePath = Environment.getExternalStorageDirectory() + File.separator + "Greed for Glory" + File.separator;
        } else {
            logger.info("no external storage, falling back to app storage");

            // writing to application storage, lets hope this is cool
            basePath = filesDir + File.separator;
        }

        // make sure the directory can be made
        if (!new File(basePath).exists()) {
            if (!new File(basePath).mkdirs()) {
                logger.severe("could not create resource directory " + basePath);
            } else {
                logger.info("created resource directory " + basePath);
            }
        }

        return basePath;
    }

    /**
     * Replaces out with a copy of in, making out's parent folders first. Copying stops at the
     * first read that returns 0 or -1.
     */
    public void copyFile(File in, File out) throws IOException {
        if (out.exists()) {
            out.delete();
        }

        File outDir = out.getParentFile();
        outDir.mkdirs();

        FileInputStream fis = new FileInputStream(in);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);

            byte[] buf = new byte[1024];
            int i = 0;

            while ((i = fis.read(buf)) > 0) {
                fos.write(buf, 0, i);
            }
        } finally {
            fis.close();
            if (fos != null) {
                fos.close();
            }
        }
    }
}
