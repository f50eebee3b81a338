/*
 * Downloads a theme archive and installs it. onPreExecute shows ThemeActivity's dialog 0, and
 * doInBackground streams the URL into RingOfFire/Themes/downloadedtheme.zip on a worker thread
 * while publishing percentages. onProgressUpdate moves the dialog's bar. onPostExecute dismisses
 * the dialog and unzips the archive into the Themes folder. Each download overwrites the same
 * archive file.
 */
package com.alretor.ringoffire;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

class ThemeDownloadTask extends AsyncTask {
        final ThemeActivity activity;

        ThemeDownloadTask(ThemeActivity activity) {
                this.activity = activity;
        }

        protected String downloadFile(String... url) {
                int count;
                try {
                        URL input = new URL(url[0]);
                        URLConnection connection = input.openConnection();
                        connection.connect();
                        // this will be useful so that you can show a typical 0-100% progress bar
                        int lenghtOfFile = connection.getContentLength();
                        Log.d("ANDRO_ASYNC", "Length of file: " + lenghtOfFile);

                        InputStream stream = new BufferedInputStream(input.openStream());
                        // Output stream
                        OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory() + "/RingOfFire/Themes/downloadedtheme.zip");

                        byte data[] = new byte[1024];

                        long total = 0;

                        while ((count = stream.read(data)) != -1) {
                           total += count;
                           // publishing the progress....
                           // After this onProgressUpdate will be called
                           publishProgress(new String[]{""+(int)((total*100)/lenghtOfFile)});
                          
                           // writing data to file
                           output.write(data, 0, count);
                        }

                        // flushing output
                        output.flush();

                        // closing streams
                        output.close();
                        stream.close();
                        //Done: hands the url on, so that the archive gets unzipped.
                        return url[0];
                } catch (Exception e) {
                        // Any exception, whether from the URL, the network or the file, is logged
                        // together with the URL and ends the download.
                        Log.e("ANDRO_ASYNC", "Download failed: " + url[0], e);
                }
                return null;
        }

        protected void finishDownload(String result) {
        		// Dialog 0 is dismissed whether or not the download worked.
        		activity.dismissDialog(0);
        		String themesDir = Environment.getExternalStorageDirectory() + "/RingOfFire/Themes/";
        		//A failed download (null) leaves no archive of its own to unzip.
        		if (result != null) {
        			// Entries are placed relative to the Themes folder, so a theme appears on
        			// applyTheme's path only if the archive holds a folder named after the theme.
        			ThemeActivity.unzipTheme(themesDir + "downloadedtheme.zip", themesDir);
        		}
        }

        protected void updateProgress(String... values) {
                Log.d("ANDRO_ASYNC", values[0]);
                // Runs on the UI thread; progressDialog was set when onCreateDialog built dialog 0
                // during onPreExecute.
                activity.progressDialog.setProgress(Integer.parseInt(values[0]));
        }

        @Override
        protected Object doInBackground(Object[] urls) {
                return this.downloadFile((String[]) urls);
        }

        @Override
        protected void onPostExecute(Object result) {
                this.finishDownload((String) result);
        }

        @Override
        protected void onPreExecute() {
                super.onPreExecute();
                activity.showDialog(0);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
                this.updateProgress((String[]) values);
        }
}
