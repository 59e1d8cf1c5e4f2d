// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves and whose service cannot be had here.
// A face (sticker) element; only received, never built by the app.
package com.tencent.imsdk;

public class TIMFaceElem extends TIMElem {
    private byte[] data = new byte[0];

    public byte[] getData() {
        return data;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Face;
    }
}
