/*
 * Asks the web service for the latest app version in the background and offers an update dialog
 * when that version is newer than the installed version name. Choosing OK in the dialog reaches
 * startDownload through UpdateDialogListener. startDownload starts ApkDownloadThread, which reads
 * this checker's updateInfo and context. With notifyUser false the check stays silent unless an
 * update exists or no network is available.
 */
package cn.drarivio.yiqixue.request;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.medol.NameValue;
import cn.drarivio.yiqixue.medol.VersionInfo;
import cn.drarivio.yiqixue.tool.AppUtils;
import cn.drarivio.yiqixue.tool.ServiceClient;
import cn.drarivio.yiqixue.view.CustomAlertDialog;
import cn.drarivio.yiqixue.view.LoadingDialogHolder;

import java.util.ArrayList;
import java.util.List;

public class UpdateChecker extends AsyncTask<Void, Void, String> {
    /**
     * Set in handleResult and read later by ApkDownloadThread. showUpdateDialog runs only when it
     * is non-null, so the download always starts with update info.
     */
    VersionInfo updateInfo = null;
    /**
     * Used for dialogs, toasts and the installer's startActivity. The download error path casts it
     * to Activity.
     */
    Context context;
    private boolean notifyUser;
    private LoadingDialogHolder loadingDialog;

    public UpdateChecker(Context cotext, boolean notifyUser) {
        this.context = cotext;
        this.notifyUser = notifyUser;
    }

    @Override
    protected void onPreExecute() {
        // Only a user-requested check shows the loading dialog; cancelling that dialog cancels
        // this task.
        if (notifyUser) {
            loadingDialog = new LoadingDialogHolder(context);
            loadingDialog.setMessage(context.getString(R.string.app_check_update));
            loadingDialog.setOnCancelListener(new UpdateCancelListener(this));
            loadingDialog.show();
        }
    }

    /**
     * 下载 apk
     */
    @SuppressWarnings("deprecation")
    void startDownload() {
        // The dialog is created here and handed to ApkDownloadThread, which dismisses it after
        // starting the installer, or through DownloadErrorRunnable on failure.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(context.getString(R.string.downloading));
        progressDialog.show();
        Thread t = new ApkDownloadThread(this, progressDialog);
        t.start();

    }


    private void showUpdateDialog() {
        CustomAlertDialog dialog = new CustomAlertDialog(context);
        dialog.setTitleText(context.getString(R.string.versionupdatetitle) + AppUtils.getVersionName(context) +
                " → "
                + updateInfo.getNumber() + ")");
        if (updateInfo.getItems() != null) {
            String itemsText = "";
            // Each update item becomes one line made of its id, a separator and its description;
            // when getItems() is null the message text is never set.
            for (int i = 0; i < updateInfo.getItems().size(); i++) {
                itemsText = itemsText + updateInfo.getItems().get(i).getItemId() + "、" + updateInfo.getItems().get(i).getDescription() + "\n";
            }
            dialog.setMessageText(context.getString(R.string.app_update) + "\n" + itemsText);
        }

        dialog.setButtonListener(new UpdateDialogListener(this));
        dialog.show();
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    protected void handleResult(String result) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // A null result from validate leads to a connectivity check. The no-network toast appears
        // only when there is no active, available network; otherwise nothing is shown, even when
        // notifyUser is true.
        updateInfo = new VersionInfo().validate(result);
        if (updateInfo != null) {
            // Versions are compared part by part as numbers, so "1.10" is above "1.9"; only a
            // strictly greater number offers the update.
            if (compareVersions(updateInfo.getNumber(), AppUtils.getVersionName(context)) > 0) {
                showUpdateDialog();
            } else if (notifyUser) {
                Toast.makeText(context, "已是最新版本", Toast.LENGTH_LONG)
                        .show();
            }
        } else {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null || !info.isAvailable()) {
                Toast.makeText(context, "暂无网络", Toast.LENGTH_LONG)
                        .show();
            }
        }

    }

    /**
     * Compares dotted version numbers part by part: a part with more digits is the greater number,
     * and a missing part counts as 0.
     */
    public static int compareVersions(String a, String b) {
        // The dot is escaped because split takes a regular expression. For example, "1.10" against
        // "1.9": the first parts "1" and "1" are equal, then "10" has two digits and "9" has one,
        // so the result is 1. "2.0" against "2" compares "0" with a padded "0" and returns 0. The
        // result is a length or character difference, so callers should use only its sign.
        String[] as = a.split("\\.");
        String[] bs = b.split("\\.");
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            String x = i < as.length ? as[i] : "0";
            String y = i < bs.length ? bs[i] : "0";
            int diff = x.length() != y.length() ? x.length() - y.length() : x.compareTo(y);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    @Override
    protected String doInBackground(Void... params) {

        return fetchLatestVersion(params);
    }

    /**
     * Sends a single empty "mobile" parameter and returns the raw reply for handleResult to
     * validate.
     */
    protected String fetchLatestVersion(Void... params) {
        ArrayList<NameValue> pairs = new ArrayList<NameValue>();
        pairs.add(new NameValue("mobile", ""));
        String result = new ServiceClient(context).callService("https://ws.learnhub.example/API/common.asmx",
                "Study_Get_Latest_Version", pairs);
        System.out.println("update===" + result);
        return result;

    }

}
