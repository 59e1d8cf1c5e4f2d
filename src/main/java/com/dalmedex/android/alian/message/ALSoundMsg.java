/*
 * Wraps a voice message and turns it into a playable local audio file. Every constructor sets the
 * shared type to Voice and takes the cache root from LoginCore.ROOTPATH. showMessage branches on
 * LoginCore.isTX(): it either walks the elements of timMessage or parses the content of
 * alimMessage. Each route reuses a cached file when one exists and otherwise fetches the audio, so
 * ShowCallback.show may run at once or later from a download callback, at most once per sound
 * element.
 */
package com.dalmedex.android.alian.message;

import com.dalmedex.android.alian.util.FileUtil;
import com.dalmedex.android.alian.util.HttpDownloader;
import com.dalmedex.android.core.LoginCore;
import com.dalmedex.android.core.message.ALIMMessage;
import com.dalmedex.android.core.message.JSONALMessage;
import com.dalmedex.android.core.message.JSONALMessageBuilder;
import com.dalmedex.android.core.message.JSONALMessageSound;
import com.dalmedex.android.msg.transfile.FileTransferManager;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ALSoundMsg extends ALMessage {            //语音消息类



	/**
	 * TYPE_NORMAL means the path passed to ShowCallback is a local file ready to play; TYPE_URL
	 * means it is only the cache target and httpPath holds the remote url.
	 */
	public static final int TYPE_NORMAL = 0x01;       //从本地sd卡获取
	public static final int TYPE_URL = 0x03;          //从服务器播放

	/**
	 * Directory prefix for cached audio; file names are appended to it with no separator added
	 * here.
	 */
	private String rootPath;

	public ALSoundMsg(TIMMessage message) {

		super(message);
		super.type = ALMessageType.Voice;

		rootPath = LoginCore.ROOTPATH;

	}

	public ALSoundMsg(ALIMMessage message){
		super(message);

		super.type = ALMessageType.Voice;
		rootPath = LoginCore.ROOTPATH;
	}

    //构造一条语音消息
    public ALSoundMsg(String filePath, long duration) {
        // Builds an outgoing message holding a single TIMSoundElem for the given file and
        // duration.
        timMessage = new TIMMessage();
        TIMSoundElem elem = new TIMSoundElem();
        //第一个参数填写语音文件路径
        elem.setPath(filePath);

        //填写语音时长
        elem.setDuration(duration);

        timMessage.addElement(elem);

        super.type = ALMessageType.Voice;

        rootPath = LoginCore.ROOTPATH;
    }

    //向语音消息中添加语音数据
    public void setVoice(String filePath, long duration) {
        // Appends another sound element rather than replacing one, so showMessage reports each of
        // them.
        TIMSoundElem elem = new TIMSoundElem();
        //第一个参数填写语音文件路径
        elem.setPath(filePath);

        //填写语音时长
        elem.setDuration(duration);

        timMessage.addElement(elem);
    }

	/***************************腾讯云语音消息
	 ***************************/

	//获取语音消息中的所有语音
	public void showMessage(final ShowCallback callback) {
		// LoginCore.isTX() decides which backend object holds the data; the other message object
		// is not read.
		if (LoginCore.isTX()){
			for (int i = 0; i < timMessage.getElementCount(); ++i) {
				TIMElem elem = timMessage.getElement(i);

				//获取当前元素的类型
				TIMElemType elemType = elem.getType();

				switch (elemType) {
					case Sound:          //语音消息
						TIMSoundElem soundElem = (TIMSoundElem) timMessage.getElement(i);

						//自定义获取接收语音存放路径
						final String uuid = soundElem.getUuid() + "" ;
						if (!"".equals(uuid)){
							final long duration = soundElem.getDuration();         //语音时长
							String path = soundElem.getPath();          //语音路径
							// The uuid names the cache file, e.g. uuid "abc" is cached as rootPath
							// + "abc.m4a".
							final String filePath = rootPath + uuid + ".m4a";
							// Order of preference: the element's own path if that file exists,
							// then an earlier download in the cache, then a fresh download into
							// the cache path.
							if (path == null || "".equals(path) || !new File(path).exists()){
								if (new File(filePath).exists()){
									callback.show(filePath,duration,TYPE_NORMAL,"");
								}else {
									// The download completes asynchronously and show runs from
									// onSuccess; onError makes no callback.
									soundElem.getSoundToFile(filePath, new  TIMCallBack() {
										@Override
										public void onError(int i, String s) {

										}

										@Override
										public void onSuccess() {
											callback.show(filePath,duration,TYPE_NORMAL, "");
										}
									});
								}
							}else {
								callback.show(path,duration,TYPE_NORMAL, "");
							}
						}
						break;
					case Custom:    //自定义消息
						TIMCustomElem customElem = (TIMCustomElem) timMessage.getElement(i);
						byte[] json = customElem.getData();
						try {
							// Custom elements carry JSON with "second", "url" and "type" fields;
							// only type "Sound" is handled.
							JSONObject object = new JSONObject(new String(json));
							final long second = Integer.parseInt(object.getString("second"));            //语音时长
							String url = object.getString("url");                                        //语音url
							String sType = object.getString("type");
							if ("Sound".equals(sType)){
								// The cache name is the MD5 of the url, so the same url maps to
								// the same file across messages.
								final String md5Url = FileUtil.md5(url);
								final String cachedPath = rootPath + md5Url + ".m4a";
								if (new File(cachedPath).exists()){
									callback.show(cachedPath, second,  TYPE_NORMAL, "");
								}else {
									// Uncached: passes the cache path as the download target with
									// TYPE_URL and the remote url as httpPath, leaving the fetch
									// to the callback's owner.
									callback.show(cachedPath, second,  TYPE_URL, url);
								}
							}

						} catch (JSONException e) {
							// Malformed JSON is logged and that element is skipped.
							e.printStackTrace();
						}
					default:
						break;
				}
			}
		}else {
			// Other backend: the content string is parsed and only a JSONALMessageSound result is
			// handled; any other payload produces no callback.
			final JSONALMessage   jsonalMessage = new JSONALMessageBuilder().Parse(alimMessage.getContent());
			if (jsonalMessage instanceof JSONALMessageSound) {
				final String token = ((JSONALMessageSound) jsonalMessage).getToken();
				String url = FileTransferManager.GetHttpUrl(token);
				// Downloads for this backend live under rootPath + "ALAIMFile", which is created
				// on first use.
				String savePath = rootPath+"ALAIMFile";
				if (!new File(savePath).exists()) {
					new File(savePath).mkdir();
				}
				boolean isExist = false;
				File saveFile = null;
				File[] files = new File(savePath).listFiles();
				// A file counts as cached when its name contains the token, e.g. token "tok123"
				// matches the "tok123" file saved by an earlier download.
				for (File file : files) {
					if (file.getName().contains(token)) {
						isExist = true;
						saveFile = file;
						break;
					}
				}
				if (!isExist) {
					// Saves under the last path segment of the token and reports the path
					// HttpDownloader hands back; a null path means no callback.
					HttpDownloader.download(url, savePath + "/" + new File(token).getName(), new  HttpDownloader.Callback() {
						@Override
						public void onSuccess(String img) {
							if (img != null) {
								callback.show(img,  (long) ((JSONALMessageSound) jsonalMessage).getSecond() , TYPE_NORMAL, "");
							}
						}
					});
					// Returns so the cached-file branch below, which needs saveFile, is not
					// reached.
					return;
				}
				String saveImage = saveFile.getAbsolutePath();
				callback.show(saveImage,  (long) ((JSONALMessageSound) jsonalMessage).getSecond() , TYPE_NORMAL, "");
			}
		}
	}

	/**
	 * Receives a local file path, the duration, TYPE_NORMAL or TYPE_URL, and for TYPE_URL the
	 * remote url in httpPath (empty otherwise).
	 */
	public  interface ShowCallback {
		void show(String url, long duration, int type ,String httpPath);

	}

}
