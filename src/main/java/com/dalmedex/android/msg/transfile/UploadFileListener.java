/*
 * Completion callback for FileTransferManager.UploadFile, with code, description and task id.
 */
package com.dalmedex.android.msg.transfile;

public  interface UploadFileListener {
    void onResult(int code, String desc, long taskid);
}
