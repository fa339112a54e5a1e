/*
 * Sends one collection change to the web service in the background and reports the outcome to an
 * optional listener. The four constructor values become the request's named parameters. A reply of
 * "1" counts as success and any other non-empty reply as failure. An empty or null reply is
 * treated as a network error: it only shows a toast and does not call the listener.
 */
package cn.drarivio.yiqixue.request;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.medol.NameValue;
import cn.drarivio.yiqixue.tool.ServiceClient;

import java.util.ArrayList;
import java.util.List;

public class CollectionSetTask extends AsyncTask<Void, Void, String> {
    public interface CollectionSetListener {
        /**
         * Receives the status value passed to the constructor, together with the success flag.
         */
        public void onResult(String status, boolean result);
    }

    private CollectionSetListener listener;
    Context context;
    String collectionType;
    String subjectId;
    String siteId;
    String status;

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    @Override
    protected String doInBackground(Void... params) {
        return requestCollectionSet(params);
    }

    public CollectionSetListener getListener() {
        return listener;
    }

    /**
     * Must be set before the task finishes, because handleResult reads the listener once in
     * onPostExecute.
     */
    public void setListener(CollectionSetListener listener) {
        this.listener = listener;
    }

    public CollectionSetTask(Context context, String collectionType, String subjectId, String siteId, String status) {
        this.context = context;
        this.collectionType = collectionType;
        this.subjectId = subjectId;
        this.siteId = siteId;
        this.status = status;
    }

    protected void handleResult(String result) {
        boolean success = false;
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(context, context.getString(R.string.error_network), Toast.LENGTH_SHORT)
                    .show();
        } else {
            if (result != null && result.equals("1")) {
                success = true;
            }
            if (getListener() != null) {
                getListener().onResult(status, success);
            }
        }

    }

    /**
     * The parameter names are the service's field names. params is ignored, so execute() needs no
     * arguments.
     */
    protected String requestCollectionSet(Void... params) {
        ArrayList<NameValue> pairs = new ArrayList<NameValue>();
        pairs.add(new NameValue("collectiontypeid", collectionType));
        pairs.add(new NameValue("collection_subject_id", subjectId));
        pairs.add(new NameValue("course_site_id", siteId));
        pairs.add(new NameValue("status", status));
        return new ServiceClient(context).callService("https://ws.learnhub.example/API/common.asmx",
                "Study_C2C_Set_To_My_Collection_V2", pairs);
    }
}
