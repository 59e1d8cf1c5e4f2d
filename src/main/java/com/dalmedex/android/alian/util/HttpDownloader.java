/*
 * Downloads a URL to local storage on an AsyncTask background thread and reports back through a
 * callback on the main thread once the task ends. One variant writes to a given File and signals
 * with no arguments. The other builds the target path from a base path plus the file extension
 * named in the server's Content-Disposition header, and passes that path, or null on failure, to
 * its callback. Both copy the response body in 1024-byte chunks, then close the output stream and
 * disconnect in a finally block whether or not the copy succeeded.
 */
package com.dalmedex.android.alian.util;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Http Downloader
 */
public class HttpDownloader {
    public static void download(final String path, final File locFile, final DownCallback callback) {

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                URL url = null;
                int byteRead;
                HttpURLConnection urlConn = null;
                InputStream is = null;
                FileOutputStream fos = null;

                try {
                    // A malformed URL throws MalformedURLException, which is an IOException, so it
                    // reaches the catch below just like a network failure.
                    url = new URL(path);
                    urlConn = (HttpURLConnection) url.openConnection();
                    is = urlConn.getInputStream();
                    // The guessed type is only printed to standard output and has no effect on
                    // where or how the file is written.
                    System.out.println("filetype:"
                            + HttpURLConnection.guessContentTypeFromStream(is));
                    fos = new FileOutputStream(locFile);

                    byte[] buf = new byte[1024];

                    // read returns -1 at end of stream, and only byteRead bytes of each chunk are
                    // written, so a short final read adds no stale bytes from the buffer.
                    while ((byteRead = is.read(buf)) != -1) {
                        fos.write(buf, 0, byteRead);
                    }
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A partial file is not kept.
                    locFile.delete();
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                        if (urlConn != null) {
                            urlConn.disconnect();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                return null;
            }

            // Runs even after a caught IOException, when locFile has been removed.
            protected void onPostExecute(Void aVoid) {
                callback.onSuccess();
            }
        }.execute();
    }

    public static void download(final String path, final String locPath, final Callback callback) {

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                URL url = null;
                int byteRead;
                HttpURLConnection urlConn = null;
                InputStream is = null;
                FileOutputStream fos = null;
                String filePath = null;
                try {
                    // As in the File variant, a malformed URL ends up in the IOException catch,
                    // which leaves filePath null.
                    url = new URL(path);
                    urlConn = (HttpURLConnection) url.openConnection();
                    String fileName = null;
                    Map<String, List<String>> headerFields = urlConn.getHeaderFields();
                    if (headerFields != null) {
                        List<String> Content_Disposition = headerFields.get("Content-Disposition");
                        if (Content_Disposition != null && Content_Disposition.size() > 0) {
                            String Content = Content_Disposition.get(0);
                            String findStr = "filename=";
                            if (Content.contains(findStr)) {
                                // Example: for the value attachment; filename="report.pdf";
                                // size=10, the name starts right after filename= and stops at the
                                // next semicolon, giving "report.pdf" with its quotes. Without a
                                // later semicolon, the rest of the value is taken.
                                int fileIndex = Content.indexOf(findStr) + findStr.length();

                                int nexSeq = Content.indexOf(";", fileIndex);

                                if (nexSeq == -1) {
                                    fileName = Content.substring(fileIndex);
                                } else {
                                    fileName = Content.substring(fileIndex, nexSeq);
                                }
                            }
                        }
                    }

                    is = urlConn.getInputStream();

                    // A missing filename leaves locPath unchanged; quotes around it are dropped.
                    String name = fileName == null ? "" : new File(fileName.replace("\"", "")).getName();
                    int dot = name.lastIndexOf(".");
                    // Only the text from the last dot onward is appended: a locPath of /sdcard/x
                    // with archive.tar.gz becomes /sdcard/x.gz, and a name with no dot leaves
                    // locPath as it is.
                    filePath = locPath + (dot >= 0 ? name.substring(dot) : "");
                    fos = new FileOutputStream(filePath);

                    byte[] buf = new byte[1024];

                    while ((byteRead = is.read(buf)) != -1) {
                        fos.write(buf, 0, byteRead);
                    }
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A partial file is removed and reported as no file.
                    if (filePath != null) {
                        new File(filePath).delete();
                    }
                    filePath = null;
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                        if (urlConn != null) {
                            urlConn.disconnect();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // null after an IOException.
                return filePath;
            }

            protected void onPostExecute(String filePath) {
                // Runs on the main thread with either the written path or null, so a null argument
                // is how the caller learns that the download failed.
                callback.onSuccess(filePath);
            }
        }.execute();
    }

    /**
     * Receives the final path, which can differ from locPath by an added extension, or null.
     */
    public interface Callback {
        void onSuccess(String filePath);
    }

}
