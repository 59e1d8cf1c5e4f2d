/*
 * Native file transfer calls. UploadFile and DownloadFile return a long, and their listeners
 * report a task id, which the cancel methods take. GetHttpUrl turns a file id into a URL string.
 */
package com.dalmedex.android.msg.transfile;

public class FileTransferManager {

    /**
     * 文件上传
     */
    public native static long UploadFile(String path, UploadFileListener listener);
    /**
     * 下载文件
     */
    public native static long DownloadFile(String fileid, String path, DownloadFileListener listener);

    /**
     * 文件ID获取http url
     */
    public native static String GetHttpUrl(String fileid);

    public native static void CancelUploadFile(long taskid);
    public native static void CancelDownloadFile(long taskid);

}
