/*
 * Unpacks a zip archive found at DirName/FileName into that same directory on an AsyncTask
 * background thread. The constructor reads the archive once only to count its entries into
 * total_num. doInBackground reads it again and raises now_file after each extracted entry, so a
 * caller can poll now_file against total_num and watch fRun drop to false. getFilesInZip is the
 * entry point, since it resets the flags before starting the task.
 */
package net.galbetro.mylib;

import android.os.AsyncTask;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtility extends AsyncTask<Void, Void, Boolean> {
    public String DirName;
    public String FileName;
    public boolean fError;
    public volatile boolean fRun; //実行中フラグ
    /**
     * Volatile because the worker thread writes it while another thread polls it for progress.
     */
    public volatile int now_file;
    public int total_num;

    // コンストラクタ
    public ZipUtility(String temp1, String temp2) {
        DirName = temp1;
        FileName = temp2;
        now_file = 0;
        total_num = 0;

        ZipInputStream mzd = null;
        try {
            mzd = new ZipInputStream(new FileInputStream(DirName + "/" + FileName));
            // Counting pass that only walks entry headers; an unreadable archive leaves total_num
            // at the count reached before the exception.
            while (mzd.getNextEntry() != null) {
                total_num++;
            }
            mzd.closeEntry();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            closeQuietly(mzd);
        }
    }

    // 圧縮ファイルの中身すべてを取得
    public void getFilesInZip() {
        fRun = true;
        fError = false;
        now_file = 0;
        // An AsyncTask instance runs only once; a second call throws IllegalStateException, so
        // each extraction needs a new ZipUtility.
        this.execute();
    }

    @Override
    protected void onPreExecute() { //前処理
    }

    @Override
    protected Boolean doInBackground(Void... param) { //バックグラウンド処理
        ZipInputStream mzd = null;
        BufferedOutputStream bo = null;
        try {
            mzd = new ZipInputStream(new FileInputStream(DirName + "/" + FileName));
            ZipEntry entry = null;
            while ((entry = mzd.getNextEntry()) != null) {
                String mFname = entry.getName();
                File mTempFile = new File(mFname);
                // Only the last path part of the entry name is kept, so a/b.txt and c/b.txt both
                // land in DirName/b.txt and the later one overwrites the earlier.
                bo = new BufferedOutputStream(new FileOutputStream(DirName + "/" + mTempFile.getName()));
                int next = 0;
                byte[] buff = new byte[1024];
                while ((next = mzd.read(buff)) != -1) {
                    bo.write(buff, 0, next);
                }
                bo.close();
                bo = null;
                now_file++;
            }
            mzd.closeEntry();
        } catch (FileNotFoundException e1) {
            fError = true;
            e1.printStackTrace();
        } catch (IOException e1) {
            fError = true;
            e1.printStackTrace();
        } finally {
            closeQuietly(bo);
            closeQuietly(mzd);
        }
        fRun = false;
        // The result is true even after an error; only fError tells failure.
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) { //後処理
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
