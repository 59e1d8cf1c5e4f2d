/*
 * Produces a signature string through the native AlianGenSig library, which the private
 * constructor loads when the singleton is first requested. Each GenSig call runs Init with the app
 * id and account type, then DoGen for the account; a zero result means GetSig holds the signature.
 * The native methods are static, but the library is only loaded once getInstance has run, so
 * calling them before that fails to link.
 */
package com.dalmedex.android.alian;

/*
* 生成签名帮助类
* */
public class GenSigHelper {

    static volatile GenSigHelper s_GenSigHelper = null;

    public static GenSigHelper getInstance() {
        if (s_GenSigHelper == null) {
            s_GenSigHelper = new GenSigHelper();
        }
        return s_GenSigHelper;
    }

    private GenSigHelper() {
        System.loadLibrary("AlianGenSig");
    }

    public static native int DoGen(String accountId);

    public static native int Init(int sdkAppId, String accountType);

    public static native String GetSig();

    public static native String GetError();


    public interface GenSigListener {
        void onSuccess(String sig);

        void onError(int code, String desc);
    }

    public void GenSig(int sdkAppId, String accountType, String accountId, GenSigListener listener) {
        if (accountId == null || accountId.length() == 0) {
            // A null or empty account id fails at once with code 0, before any native call.
            listener.onError(0, "identifier 不能为空");
            return;
        }
        Init(sdkAppId, accountType);
        int res = DoGen(accountId);
        if (res == 0) {
            listener.onSuccess(GetSig());
        } else {
            listener.onError(res, GetError());
        }
    }

    public String GenSig(int sdkAppId, String accountType, String accountId) {
        Init(sdkAppId, accountType);
        int res = DoGen(accountId);
        if (res == 0) {
            return GetSig();
        } else {
            // Any non-zero DoGen result comes back as an empty string, and the error code is not
            // returned.
            return "";
        }
    }

}
