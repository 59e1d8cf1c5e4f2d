/*
 * Wraps a text message for either messaging backend and turns it into display text.
 * LoginCore.isTX() picks the backend both when the String constructor builds an outgoing message
 * and when getText reads one. The TX message is a TIMMessage of text or face elements; the other
 * is an ALIMMessage whose content is a JSON text payload. getText joins the text of every readable
 * element into one string.
 */
package com.dalmedex.android.alian.message;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dalmedex.android.core.LoginCore;
import com.dalmedex.android.core.message.ALIMMessage;
import com.dalmedex.android.core.message.JSONALMessage;
import com.dalmedex.android.core.message.JSONALMessageBuilder;
import com.dalmedex.android.core.message.JSONALMessageText;
import com.dalmedex.android.core.message.JsonMsg;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.nio.charset.Charset;

public class ALTextMessage extends ALMessage {

	public ALTextMessage(TIMMessage message) {
		super(message);
		super.type = ALMessageType.Text;
	}

	public ALTextMessage(ALIMMessage message) {
		super(message);
		super.type = ALMessageType.Text;
	}

	/**
	 * Outgoing text: the TX branch adds one TIMTextElem; the other branch stores serialized
	 * JSONALMessageText content, a send time in whole seconds and the self flag.
	 */
	public ALTextMessage(String text) {
		if (LoginCore.isTX()){
			timMessage = new TIMMessage();
			TIMTextElem elem = new TIMTextElem();
			elem.setText(text);
			timMessage.addElement(elem);
			super.type = ALMessageType.Text;
		}else {

            alimMessage = new ALIMMessage();
			JSONALMessageText jsonMessage = new JSONALMessageText("7","",text);
			alimMessage.setContent(jsonMessage.toString());
			// Integer division turns milliseconds into seconds, e.g. 5999 ms gives "5".
			alimMessage.setSendTime(System.currentTimeMillis()/1000+"");
			alimMessage.setSelf(true);
			type = ALMessageType.Text;
		}

	}

	public CharSequence getText() {
		// Elements are appended in order; an element that yields nothing adds nothing, and a
		// message with no usable elements gives an empty string.
		StringBuilder result = new StringBuilder();
		if (LoginCore.isTX()){//腾讯云
			int elementCount = timMessage.getElementCount();
			for (int i = 0; i < elementCount; ++i) {
				TIMElem elem = timMessage.getElement(i);

				//获取当前元素的类型
				TIMElemType elemType = elem.getType();

				switch (elemType) {
					case Text:
						TIMTextElem textElem = (TIMTextElem) timMessage.getElement(i);
						String json = textElem.getText();
						try {
							Log.i("MyTAG", "---------Text:" + json);
							Gson gson = new Gson();
							// Text that is not a JSON object makes Gson throw JsonSyntaxException
							// and is appended unchanged by the catch; a null result, as for empty
							// text, is also appended raw.
							JsonMsg jsonmsg = gson.fromJson(json, JsonMsg.class);
							if (jsonmsg != null) {
								String msg = jsonmsg.getMsg();
								String type = jsonmsg.getType();
								// Image and voice payloads are replaced by a fixed notice; break
								// leaves only the switch, so later elements are still read.
								if (msg != null && "image".equals(type)){
									result.append("对方向您发送了图片，目前版本暂不支持显示图片功能");
									break;
								}
								if (msg != null && "voice".equals(type)){
									result.append("对方向您发送了语音，目前版本暂不支持显示语音功能");
									break;
								}
								result.append(jsonmsg.getMsg() + "");
							} else {
								result.append(json);
							}
						} catch (JsonSyntaxException e) {
							result.append(json);
						}
						break;
					case Face:
						TIMFaceElem faceElem = (TIMFaceElem) timMessage.getElement(i);
						byte[] data = faceElem.getData();
						String td = null;
						if (data != null) {
							// Face data is decoded as UTF-8 text; elements with null data add
							// nothing.
							td = new String(data, Charset.forName("UTF-8"));
							result.append(td);
						}

					default:
						break;
				}

			}
		}else {
			// Only JSONALMessageText content yields text; other payload kinds leave the result
			// empty.
			JSONALMessage   jsonalMessage = new JSONALMessageBuilder().Parse(alimMessage.getContent());
			if (jsonalMessage instanceof JSONALMessageText) {
				result.append(((JSONALMessageText) jsonalMessage).getText());
			}
		}

		return result.toString();
	}

}
