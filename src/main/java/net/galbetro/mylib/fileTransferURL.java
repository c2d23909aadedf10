/*
 * Moves data between app-private files and HTTP servers with the Apache HttpClient, started
 * through AsyncTask.execute with three strings: a command number, a file name and a URL. Command 1
 * uploads a private file as a POST body, 2 sends a GET and returns its body, and any other number
 * downloads a POST response into a private file. Downloads run on an extra thread that
 * doInBackground does not wait for, so callers poll the fDL_Done and fUL_Done flags, which stop()
 * clears.
 */
package net.galbetro.mylib;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class fileTransferURL extends AsyncTask<String, Integer, String> {
    /**
     * Body bytes of the last download, or null while one is running or after it failed.
     */
    public volatile byte[] tempData;
    String filename;
    public boolean fDownload;
    public boolean fUpload;
    public boolean fError;
    public boolean fUL_Done;
    public volatile boolean fDL_Done;
    String t_name;
    String t_toURL;
    Activity app;
    public String retValue;

    public fileTransferURL(Activity act) {
        app = act;
        filename = null;
        fDownload = false;
        fUpload = false;
        fError = false;
    }

    @Override
    protected String doInBackground(String... data) {
        // data must hold at least three strings; a non-numeric command makes parseInt throw
        // NumberFormatException.
        String command = data[0];
        String temp1 = data[1];
        String temp2 = data[2];
        String test = null;
        int type = Integer.parseInt(command);
        switch (type) {
        case 1: // 1:アップロード
            startUP(temp1, temp2);
            break;
        case 2: // 2:サーバへのリクエスト(GET)
            // For a GET only the URL in data[2] is used; data[1] is ignored.
            test = sendRequest(temp2);
            break;
        default: // それ以外:ダウンロード
            startDL(temp1, temp2);
            break;
        }
        // Only the GET branch fills test, so the task's result is null for uploads and downloads.
        return test;
    }

    public void startDL(String name, String toURL) {
        tempData = null;
        fDL_Done = false;
        // Download
        t_name = name;
        t_toURL = toURL;
        // The thread reads t_name and t_toURL from the fields, so they must stay unchanged until
        // fDL_Done turns true.
        new Thread() {
            @Override
            public void run() {
                HttpClient client = new DefaultHttpClient();
                try {
                    // A POST with no body; any status other than 200 becomes an exception and
                    // leaves tempData null.
                    HttpPost post = new HttpPost(t_toURL);
                    HttpResponse response = client.execute(post);
                    int status = response.getStatusLine().getStatusCode();
                    if (status != HttpStatus.SC_OK) {
                        throw new Exception("HTTP Status Error!");
                    }
                    tempData = EntityUtils.toByteArray(response.getEntity());
                } catch (Exception e) {
                    System.out.println("fileTransfer_download:Error!:" + e.toString());
                    tempData = null;
                } finally {
                    client.getConnectionManager().shutdown();
                }
                // The file is written only when data arrived and a name was given; with a null
                // name the bytes stay in tempData alone.
                if (tempData != null && t_name != null) {
                    try {
                        OutputStream out = app.openFileOutput(t_name, Context.MODE_PRIVATE);
                        out.write(tempData);
                        out.close();
                    } catch (Exception e) {
                        System.out.println("fileTransfer_download:fileopen_error:" + this.toString());
                    }
                }
                // Set after the write attempt, whether the download or the write failed, so it
                // marks the end rather than success; tempData tells which.
                fDL_Done = true;
            }
        }.start();
    }

    public void startUP(String name, String toURL) {
        fUL_Done = false;
        // Upload
        byte[] tempData = null;
        try {
            InputStream in = app.openFileInput(name);
            tempData = new byte[in.available()];
            in.read(tempData);
            in.close();
        } catch (Exception e) {
            tempData = null;
        }
        // This path returns early when the file cannot be read, but sets fUL_Done first.
        if (tempData == null) {
            System.out.println("fileTransfer_upload:Error!");
            fUL_Done = true;
            return;
        }
        HttpClient client = new DefaultHttpClient();
        try {
            HttpPost post = new HttpPost(toURL);

            ByteArrayEntity reqEntity = new ByteArrayEntity(tempData);
            // Sent with a Content-Length instead of chunked encoding, as a raw octet stream.
            reqEntity.setChunked(false);
            reqEntity.setContentType("application/octet-stream");
            post.setEntity(reqEntity);
            HttpResponse response = client.execute(post);
            int status = response.getStatusLine().getStatusCode();
            if (status != HttpStatus.SC_OK) {
                throw new Exception("");
            }
            String resp = EntityUtils.toString(response.getEntity(), "UTF-8");
            System.out.println("fileTransfer_upload:" + resp);
        } catch (Exception e) {
            System.out.println("fileTransfer_upload:Error!:" + e.toString());
        } finally {
            client.getConnectionManager().shutdown();
        }
        // Reached after a successful POST and after a failed one alike.
        fUL_Done = true;
    }

    public String sendRequest(String url) {
        fDL_Done = false;
        HttpRequestBase httpreq;
        String test = null;
        String temp1;
        HttpClient client = new DefaultHttpClient();
        try {
            httpreq = new HttpGet(url); // Get
            HttpResponse response = client.execute(httpreq);
            // The status code is read but not checked, so the body of any response is returned;
            // after an exception test stays null.
            response.getStatusLine().getStatusCode();
            HttpEntity entity = response.getEntity();
            test = EntityUtils.toString(entity);
            entity.consumeContent();
        } catch (Exception e) {
            temp1 = e.toString();
            System.out.println("sendRequest:Error!:" + temp1);
        } finally {
            client.getConnectionManager().shutdown();
        }
        // Shares fDL_Done with startDL, so a request and a download cannot be told apart by this
        // flag. retValue is set first, as callers read it once the flag is up.
        retValue = test;
        fDL_Done = true;
        return test;
    }

    public void stop() {
        // Only the flags are reset; a download thread already running still sets fDL_Done when it
        // ends.
        fDownload = false;
        fUpload = false;
        fUL_Done = false;
        fDL_Done = false;
    }
}
