// Stand-in for the Pgyer update SDK (outside service): apk download callbacks, called on the main thread.
package com.pgyersdk.update;

import java.io.File;

public interface DownloadFileListener {
    void downloadFailed();

    void downloadSuccessful(File file);

    /** 下载进度，第一个值为百分比 */
    void onProgressUpdate(Integer... integers);
}
