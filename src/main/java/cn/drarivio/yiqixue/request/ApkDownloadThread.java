/*
 * Runs the update download on its own thread. It downloads the APK named by the update info and
 * checks the file's package name and signing certificates against the installed app. It then opens
 * the system installer with a VIEW intent. Any exception, including a failed check, is posted to
 * the UI thread as a DownloadErrorRunnable, which dismisses the progress dialog and shows a toast.
 */
package cn.drarivio.yiqixue.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.tool.AppUtils;

import java.io.File;
import java.util.Arrays;

class ApkDownloadThread extends Thread {
    final UpdateChecker updateTask;
    private final ProgressDialog progressDialog;

    ApkDownloadThread(UpdateChecker downloadchecker, ProgressDialog progressDialog) {
        this.updateTask = downloadchecker;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        try {
            if (updateTask.updateInfo != null) {
                File apkFile = AppUtils.downloadFile(updateTask.updateInfo.getPath(), updateTask.context.getString(R.string.apk_name) + ".apk",
                        progressDialog);
                // A mismatch is thrown as an exception, so it takes the same error path as a
                // failed download and the installer is never started.
                if (!hasInstalledSignature(apkFile)) {
                    throw new IllegalStateException("apk package or signature does not match installed app");
                }
                Intent intent = new Intent();

                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                updateTask.context.startActivity(intent);

                progressDialog.dismiss();
            }
        } catch (Exception e) {
            // The error path casts context to Activity to post onto its UI thread, so the checker
            // must be built with an Activity.
            e.printStackTrace();
            // 通过post方式在ui线程试下更新异常
            ((Activity) updateTask.context).runOnUiThread(new DownloadErrorRunnable(this, progressDialog));

        }
    }

    /**
     * Accepts the archive only if its package name equals this app's and its signature array
     * equals the installed one element by element, in order. An unreadable archive, missing
     * signatures or a failed lookup all return false.
     */
    private boolean hasInstalledSignature(File apkFile) {
        Context context = updateTask.context;
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
