/*
 * Completion callback for FileTransferManager.DownloadFile, with code, description and task id.
 */
package com.dalmedex.android.msg.transfile;

public interface DownloadFileListener {
    void onResult(int code, String desc, long taskid);
}
