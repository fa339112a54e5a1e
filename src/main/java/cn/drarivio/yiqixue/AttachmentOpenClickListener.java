/*
 * Opens the detail's video path in whichever app handles it. The click guesses a MIME type from
 * the URL's file extension and fires a view intent carrying both the parsed URI and that type, and
 * does nothing when no path is set.
 */
package cn.drarivio.yiqixue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;

class AttachmentOpenClickListener implements android.view.View.OnClickListener {
    final TuijianDetailActivity activity;

    AttachmentOpenClickListener(TuijianDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.detail.getVideoPath() != null) {
            String url = activity.detail.getVideoPath();
            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            // An extension the map does not know gives a null type, so the intent then carries
            // only the URI.
            String mimeType = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(extension);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse(url), mimeType);
            activity.startActivity(intent);
        }
    }
}
