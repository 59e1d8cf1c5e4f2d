/*
 * Wraps an image chat message and finds local files for its thumbnail and original. When
 * LoginCore.isTX() is true, the image entries of the first TIMImageElem are fetched into the cache
 * through getALImageProxy. Otherwise the message JSON supplies a token, and files whose names
 * contain that token are looked up in the ALIMFile cache folder, downloaded over HTTP if absent.
 * In that case a downsampled, EXIF-rotated thumbnail is written beside the downloaded original.
 * saveSendFile seeds the same cache for an outgoing message, so later lookups by token find the
 * files there. Paths reach callers through ALValueCallBack; an ALImage is returned only on the
 * LoginCore.isTX() path, and null on every other path.
 */
package com.dalmedex.android.alian.message;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.dalmedex.android.alian.ALValueCallBack;
import com.dalmedex.android.alian.util.HttpDownloader;
import com.dalmedex.android.core.FileUtil;
import com.dalmedex.android.core.LoginCore;
import com.dalmedex.android.core.message.ALIMMessage;
import com.dalmedex.android.core.message.JSONALMessage;
import com.dalmedex.android.core.message.JSONALMessageBuilder;
import com.dalmedex.android.core.message.JSONALMessageImage;
import com.dalmedex.android.msg.transfile.FileTransferManager;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMImageType;
import com.tencent.imsdk.TIMMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ALImageMessage extends ALMessage {
    /**
     * Format codes compared with TIMImageElem.getImageFormat() in getImageSuffix; UNKNOWN is also
     * what getImageFormat returns for a message with no elements.
     */
    public static final int AL_IMAGE_FORMAT_UNKNOWN = 0xFF;
    public static final int AL_IMAGE_FORMAT_JPG     = 0x01;
    public static final int AL_IMAGE_FORMAT_GIF     = 0x02;
    public static final int AL_IMAGE_FORMAT_PNG     = 0x03;
    public static final int AL_IMAGE_FORMAT_BMP     = 0x04;

    /**
     * Reads the format of the first element, which must be a TIMImageElem or the cast fails. It
     * reads getMsg(), so the message must be backed by a TIMMessage; one built from an ALIMMessage
     * has no TIMMessage.
     */
    public int getImageFormat(){
        //元素数量
        int format = AL_IMAGE_FORMAT_UNKNOWN;
        int size = getMsg().getElementCount();
        if(size < 1){
            return format;
        }
        //取第一个元素
        TIMImageElem elem =
                (TIMImageElem) getMsg().getElement(0);
        //图片格式
        format = elem.getImageFormat();
        return  format;
    }

    /**
     * Creates an empty TIMMessage-backed image message; setPath then adds the image element.
     */
    public ALImageMessage(){
        super(new TIMMessage());
        type = ALMessageType.Image;
    }

    /**
     * @param message
     */
    public ALImageMessage(TIMMessage message){
        super(message);
        type = ALMessageType.Image;
    }

    public ALImageMessage(ALIMMessage message){
        super(message);
        type = ALMessageType.Image; //覆盖掉 ALMessage 赋值的默认值
    }

    /**
     * 获取缩略图 Image
     */
    public ALImage getThumb(final ALValueCallBack<String> callBack){
        if(LoginCore.isTX()){
            return getALImageProxy(TIMImageType.Thumb, callBack);
        }

        // Non-TX path: the callback gets a file path, either straight from the cache or after the
        // download and thumbnail steps. This path always returns null, so callers must rely on the
        // callback.
        JSONALMessage jsonALMessage = new JSONALMessageBuilder().Parse(alimMessage.getContent());
        if(jsonALMessage instanceof JSONALMessageImage){
            final String token = ((JSONALMessageImage) jsonALMessage).getToken();
            final String strurl = FileTransferManager.GetHttpUrl(token);
            final String strPath = FileUtil.getCacheFilePath("ALIMFile");
            
            // The cache folder is created on first use so that listFiles below has a directory to
            // read.
            File fileFolder = new File(strPath);
            if (!(new File(strPath)).exists())
                fileFolder.mkdir();
            boolean isExist = false;
            File file = null;
            // The first file whose name contains the token wins; that may be the original or its
            // _thumb file, which the cached branch below handles.
            for(File f: (new File(strPath)).listFiles()){
                if(f.getName().contains(token))
                {
                    isExist = true;
                    file = f;
                    break;
                }
            }
            if(!isExist){
                // The download target is strPath/token, so the token must resolve inside the cache
                // folder; otherwise the callback gets an error and nothing is fetched.
                if(!isInsideFolder(strPath, token)){
                    callBack.onError(-1, "找不到文件");
                    return null;
                }
                HttpDownloader.download(strurl, strPath + "/" + token, new HttpDownloader.Callback() {
                    @Override
                    public void onSuccess(String imgPath) {
                        // A null path from the downloader is reported as a missing file.
                        if(imgPath != null) {
                            // generate the thumbnail next to the downloaded image
                            String thumbFile = imgPath.substring(0, imgPath.lastIndexOf(".")) + "_thumb" + imgPath.substring(imgPath.lastIndexOf("."));
                            // Only a png extension keeps PNG; every other extension, gif included,
                            // is re-encoded as JPEG.
                            String imgFormat = imgPath.substring(imgPath.lastIndexOf(".") + 1);

                            Bitmap.CompressFormat format;
                            if("png".equalsIgnoreCase(imgFormat)) {
                                format = Bitmap.CompressFormat.PNG;
                            } else {
                                format = Bitmap.CompressFormat.JPEG;
                            }

                            //定义一个BitmapFactory.Options对象
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // First pass fills only outWidth and outHeight without allocating
                            // pixels; with inJustDecodeBounds set, decodeFile returns null here.
                            options.inJustDecodeBounds = true;
                            Bitmap bitmap =BitmapFactory.decodeFile(imgPath,options);
                            int imageWidth = options.outWidth;
                            int imageHeight = options.outHeight;

                            int expectImgWidth = 198;
                            int expectImgHeight = 198;

                            //定义缩放比率
                            int scale = 1;
                            // The 198-pixel box is shrunk on the short side to keep the aspect
                            // ratio: for 1000x800, expectImgHeight = 198*800/1000 = 158 and
                            // expectImgWidth stays 198.
                            if (imageWidth > imageHeight) {
                                expectImgHeight = expectImgWidth * imageHeight / imageWidth;
                            } else {
                                expectImgWidth = expectImgHeight * imageWidth / imageHeight;
                            }

                            //比较,定义比率
                            if (imageHeight > expectImgHeight || imageWidth > expectImgWidth) {
                                int heightRatio = imageHeight / 2;
                                int widthRatio = imageWidth / 2;
                                // Scale doubles while both halves still exceed the box. For
                                // 1000x800 the halves are 500 and 400; scale goes 1, 2, 4 and
                                // stops when 400/4 = 100 is not above 158, so decoding gives about
                                // 250x200. An image already inside the box keeps scale 1.
                                while (heightRatio / scale > expectImgHeight && widthRatio / scale > expectImgWidth) {
                                    scale *= 2;
                                }
                            }

                            try {
                                //定义比率
                                options.inSampleSize = scale;
                                // Second pass decodes real pixels at 1/scale of each dimension.
                                options.inJustDecodeBounds = false;
                                //图片处理类
                                Matrix mat = new Matrix();
                                //获取bitmap
                                bitmap = BitmapFactory.decodeFile(imgPath, options);
                                // A file the decoder cannot read goes to the catch below and is
                                // reported through onError.
                                if (bitmap == null) {
                                    throw new IOException("图片无法解码");
                                }
                                ExifInterface exif = null;
                                //获取图片的角度
                                exif = new ExifInterface(imgPath);
                                int angel = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                        ExifInterface.ORIENTATION_NORMAL);
                                // Only EXIF 90 and 180 rotations are applied; any other
                                // orientation leaves the matrix as identity.
                                switch (angel) {
                                    case ExifInterface.ORIENTATION_ROTATE_90:
                                        mat.postRotate(90);
                                        break;
                                    case ExifInterface.ORIENTATION_ROTATE_180:
                                        mat.postRotate(180);
                                        break;
                                }
                                // The rotated copy is the bitmap that gets written; a 90-degree
                                // rotation swaps its width and height.
                                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);
                                //写到文件流
                                FileOutputStream out = new FileOutputStream(thumbFile);
                                //调用系统的方法,传入参数,压缩图片
                                bitmap.compress(format, 100, out);
                                out.flush();
                                out.close();
                                bitmap.recycle();  //消除bitmap,避免内存溢出
                                // Success hands back the thumbnail path, not the downloaded
                                // original.
                                callBack.onSuccess(thumbFile);

                            } catch (IOException e) {
                                // IOExceptions from the decode check, ExifInterface or the output
                                // stream all end here with code -1.
                                callBack.onError(-1, e.getMessage());
                            }
                        }else {
                            callBack.onError(-1, "找不到文件");
                        }
                    }
                });
            }else {
                // Cached case: the thumbnail name is derived from the matched file, for example
                // "t1.jpg" gives "t1_thumb.jpg". Where no such file was made (the original alone
                // was downloaded, or the match is the thumbnail itself), the matched file is used.
                String sstrFile = file.getAbsolutePath();
                String thumbFile = sstrFile.substring(0, sstrFile.lastIndexOf(".")) + "_thumb"
                        + sstrFile.substring(sstrFile.lastIndexOf("."));

                callBack.onSuccess(new File(thumbFile).exists() ? thumbFile : sstrFile);
            }
        }
        return null;
    }

    /**
     * 获取原图 Image
     */
    public ALImage getOriginal(final ALValueCallBack<String> callBack){
        if(LoginCore.isTX()){
            return getALImageProxy(TIMImageType.Original, callBack);
        }
        else {
            // Same cache lookup as getThumb, except that files with _thumb in their name are
            // skipped and no thumbnail is made; the callback gets the original's path and null is
            // returned.
            JSONALMessage jsonALMessage = new JSONALMessageBuilder().Parse(alimMessage.getContent());
            if(jsonALMessage instanceof JSONALMessageImage){
                final String token = ((JSONALMessageImage) jsonALMessage).getToken();
                final String strurl = FileTransferManager.GetHttpUrl(token);
                final String strPath = FileUtil.getCacheFilePath("ALIMFile");

                File fileFolder = new File(strPath);
                if (!(new File(strPath)).exists())
                    fileFolder.mkdir();
                boolean isExist = false;
                File file = null;
                for(File f: (new File(strPath)).listFiles()){
                    // The thumbnail written beside the original is not the original.
                    if(f.getName().contains(token) && !f.getName().contains("_thumb")){
                        isExist = true;
                        file = f;
                        break;
                    }
                }
                if(!isExist){
                    // As in getThumb, a token that resolves outside the cache folder is refused
                    // before any download.
                    if(!isInsideFolder(strPath, token)){
                        callBack.onError(-1, "找不到文件");
                        return null;
                    }
                    HttpDownloader.download(strurl, strPath + "/" + token, new HttpDownloader.Callback() {
                        @Override
                        public void onSuccess(String imgPath) {
                            if(imgPath != null){
                                callBack.onSuccess(imgPath);
                            } else {
                                callBack.onError(-1, "找不到文件");
                            }
                        }
                    });
                } else {
                    String sstrFile = file.getAbsolutePath();
                    callBack.onSuccess(sstrFile);
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Adds a new image element with the given path and level to timMessage, so the message must be
     * TIMMessage-backed. Both branches set the path, and the level is set after them, so a level
     * of 0 is applied as well. Returns true only when addElement returns 0.
     */
    public boolean setPath(String path, int level) {
        TIMImageElem elem = new TIMImageElem();

        if(level != 0) {
            elem.setLevel(level);
            elem.setPath(path);
        }else {
            elem.setPath(path);
        }

        elem.setLevel(level);

        if(timMessage.addElement(elem) == 0){
            return true;
        }
        return false;
    }

    /**
     * Copies an outgoing image into the local cache under the names the getters look for, so they
     * can find it without a download.
     */
    public void saveSendFile(String path) {
        if(LoginCore.isTX()){
            // TX path: each TIMImage of the first element is saved under its uuid plus .jpeg. The
            // Thumb entry is a bitmap built from the local file by getThumb(String), the Original
            // entry is a plain copy, and other types are skipped.
            int elemNum = getMsg().getElementCount();
            if (elemNum < 1) {
                return ;
            }

            TIMImageElem elem = (TIMImageElem)getMsg().getElement(0);
            List<TIMImage> imgs = elem.getImageList();

            for (TIMImage timImage : imgs) {
                if(timImage.getType() == TIMImageType.Thumb) {
                    String strPath = timImage.getUuid() + ".jpeg";
                    FileUtil.createFile(getThumb(elem.getPath()), strPath);
                } else if(timImage.getType() == TIMImageType.Original) {
                    String strPath = timImage.getUuid() + ".jpeg";
                    FileUtil.copyFile(elem.getPath(), strPath);
                }
            }
        }
        else {
            // Non-TX path: the token from the message JSON names both files, using the extension
            // of path; for /x/a.png and token T they are ALIMFile/T.png and ALIMFile/T_thumb.png.
            JSONALMessage jsonALMessage = new JSONALMessageBuilder().Parse(getAlimMessage().getContent());
            if(jsonALMessage instanceof JSONALMessageImage){
                JSONALMessageImage imgMsg = (JSONALMessageImage) jsonALMessage;
                String strUUID = imgMsg.getToken();
                final String strPath = FileUtil.getCacheFilePath("ALIMFile");
                File fileFolder = new File(strPath);
                if (!(new File(strPath)).exists())
                    fileFolder.mkdir();
                String strFile = strPath + "/" + strUUID + path.substring(path.lastIndexOf("."));
                String strFile1 = strPath + "/" + strUUID + "_thumb" + path.substring(path.lastIndexOf("."));
                // Each file is written only if it is missing, so repeated calls do not redo the
                // work.
                if (!(new File(strFile)).exists()){
                    FileUtil.copyFile(path, strFile);
                }
                if(!(new File(strFile1)).exists()) {
                    String imgFormat = strFile1.substring(strFile1.lastIndexOf(".") + 1);

                    Bitmap.CompressFormat format;
                    if ("png".equalsIgnoreCase(imgFormat)) {
                        format = Bitmap.CompressFormat.PNG;
                    } else {
                        format = Bitmap.CompressFormat.JPEG;
                    }

                    //定义一个BitmapFactory.Options对象
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Same bounds pass and 198-pixel scaling as in getThumb, read from the local
                    // source path.
                    options.inJustDecodeBounds = true;
                    Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                    int imageWidth = options.outWidth;
                    int imageHeight = options.outHeight;

                    int expectImgWidth = 198;
                    int expectImgHeight = 198;

                    //定义缩放比率
                    int scale = 1;
                    if (imageWidth > imageHeight) {
                        expectImgHeight = expectImgWidth * imageHeight / imageWidth;
                    } else {
                        expectImgWidth = expectImgHeight * imageWidth / imageHeight;
                    }

                    //比较,定义比率
                    if (imageHeight > expectImgHeight || imageWidth > expectImgWidth) {
                        int heightRatio = imageHeight / 2;
                        int widthRatio = imageWidth / 2;
                        while (heightRatio / scale > expectImgHeight && widthRatio / scale > expectImgWidth) {
                            scale *= 2;
                        }
                    }

                    // Any IOException from ExifInterface or the stream is swallowed and leaves no
                    // thumbnail file; getThumb's cached branch then falls back to the original.
                    try {
                        //定义比率
                        options.inSampleSize = scale;
                        options.inJustDecodeBounds = false;
                        //图片处理类
                        Matrix mat = new Matrix();
                        //获取bitmap
                        bitmap = BitmapFactory.decodeFile(path, options);
                        ExifInterface exif = null;
                        //获取图片的角度
                        exif = new ExifInterface(path);
                        int angel = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL);
                        switch (angel) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                mat.postRotate(90);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                mat.postRotate(180);
                                break;
                        }
                        //写到文件流
                        FileOutputStream out = new FileOutputStream(strFile1);
                        //调用系统的方法,传入参数,压缩图片
                        bitmap.compress(format, 100, out);
                        out.flush();
                        out.close();
                        bitmap.recycle();  //消除bitmap,避免内存溢出

                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * Returns a bitmap scaled into the same 198-pixel box and rotated by EXIF, or null when
     * ExifInterface throws IOException. The caller owns the returned bitmap.
     */
    public Bitmap getThumb(String path) {
        //定义一个BitmapFactory.Options对象
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path,options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;

        int expectImgWidth = 198;
        int expectImgHeight = 198;

        //定义缩放比率
        int scale = 1;
        if (imageWidth > imageHeight) {
            expectImgHeight = expectImgWidth * imageHeight / imageWidth;
        } else {
            expectImgWidth = expectImgHeight * imageWidth / imageHeight;
        }

        //比较,定义比率
        if (imageHeight > expectImgHeight || imageWidth > expectImgWidth) {
            int heightRatio = imageHeight / 2;
            int widthRatio = imageWidth / 2;
            while (heightRatio / scale> expectImgHeight && widthRatio / scale > expectImgWidth) {
                scale *= 2;
            }
        }

        Bitmap newBitmap = null;
        try {
            //定义比率
            options.inSampleSize = scale;
            options.inJustDecodeBounds = false;
            //图片处理类
            Matrix mat = new Matrix();
            //获取bitmap
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            ExifInterface exif = null;
            //获取图片的角度
            exif = new ExifInterface(path);
            int angel = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (angel) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    mat.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    mat.postRotate(180);
                    break;
            }
            //按角度生成新的bitmap
            newBitmap = Bitmap.createBitmap(bitmap, 0, 0,bitmap.getWidth(), bitmap.getHeight(), mat,true);
        } catch (IOException e) {
        }

        return newBitmap;
    }

    /**
     * Full cache path for the uuid-plus-suffix name from WrapFile; getALImageProxy uses it as the
     * download target and as the path it reports.
     */
    private String WrapCacheFile(String uuid){
        return FileUtil.getCacheFilePath(WrapFile(uuid));
    }

    /**
     * Compares canonical paths, so '..' segments and symbolic links are resolved first; a name
     * like '../x' resolves to the folder's parent and gives false. The trailing separator stops a
     * sibling such as ALIMFile2 from matching ALIMFile. An IOException counts as outside.
     */
    private static boolean isInsideFolder(String folder, String name) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(folder + "/" + name).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Appends the suffix for this message's image format: uuid abc with JPG gives abc.jpeg, and an
     * unknown format gives plain abc.
     */
    private String WrapFile(String uuid) {
        String format = getImageSuffix(getImageFormat());
        return uuid + format;
    }

    /**
     * Takes the first TIMImage of the requested type from the first element. A message without
     * elements, or without an image of that type, fails through the callback with code -1 and
     * returns null.
     */
    private ALImage getALImageProxy(TIMImageType timImageType, final ALValueCallBack<String> callBack) {
        int size = getMsg().getElementCount();
        if(size < 1) {
            callBack.onError(-1, "un invalid tim_msg");
            return null;
        }

        //取第一个元素
        TIMImageElem elem = (TIMImageElem) getMsg().getElement(0);

        TIMImage timImage = null;
        for (TIMImage timImage1 : elem.getImageList()) {
            if(timImage1.getType() == timImageType){
                timImage = timImage1;
                break;
            }
        }

        if(timImage == null){
            callBack.onError(-1, "un invalid tim_msg");
            return null;
        }

        final ALImage proxy = new ALImage(timImage);
        // A cached file is reported at once. Otherwise the proxy is returned once the getImage
        // request is made, and the callback reports the result when getImage does.
        if(FileUtil.isCacheFileExist(WrapFile(proxy.getUuid()))){
            callBack.onSuccess(WrapCacheFile(proxy.getUuid()));
            return proxy;
        }

        timImage.getImage(WrapCacheFile(proxy.getUuid()), new TIMCallBack(){

            @Override
            public void onError(int i, String s) {
                callBack.onError(i, s);
            }

            @Override
            public void onSuccess() {
                callBack.onSuccess(WrapCacheFile(proxy.getUuid()));
            }
        });

        return proxy;
    }

    /**
     * Maps a format code to a file extension. JPG maps to .jpeg, and any unlisted code, UNKNOWN
     * included, gives an empty suffix.
     */
    private String getImageSuffix(int format){
        String formatStr = "";
        switch (format){
            case AL_IMAGE_FORMAT_BMP:
                formatStr = ".bmp";
                break;
            case AL_IMAGE_FORMAT_JPG:
                formatStr = ".jpeg";
                break;
            case AL_IMAGE_FORMAT_GIF:
                formatStr = ".gif";
                break;
            case AL_IMAGE_FORMAT_PNG:
                formatStr = ".png";
                break;
            default:
                break;
        }

        return  formatStr;
    }
}
