/*
 * Dismisses the download progress dialog and shows a long toast using the update checker's
 * context. ApkDownloadThread posts it to the UI thread when the download fails.
 */
package cn.drarivio.yiqixue.request;

import android.app.ProgressDialog;
import android.widget.Toast;

class DownloadErrorRunnable implements Runnable {
    final ApkDownloadThread downloadThread;
    private final ProgressDialog progressDialog;

    DownloadErrorRunnable(ApkDownloadThread apkDownloaderThread, ProgressDialog progressDialog) {
        this.downloadThread = apkDownloaderThread;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        progressDialog.dismiss();
        Toast.makeText(downloadThread.updateTask.context, "更新错误", Toast.LENGTH_LONG).show();
    }
}
