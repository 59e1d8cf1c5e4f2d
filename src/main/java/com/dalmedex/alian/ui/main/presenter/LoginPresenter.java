/*
 * Validates a login form and signs the user in through ALClient, reporting progress and outcome to
 * the attached IViewLogin. login checks connectivity and the required fields, builds an ALAUser
 * aimed at the chosen redirect host, and starts the login with a callback. On success the callback
 * stores server addresses and text-call timeouts from the returned JSON config, saves the account,
 * and sets up the call and contacts managers on the injected DBManager. Only then does it signal
 * success to the view.
 */
package com.dalmedex.alian.ui.main.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dalmedex.alian.app.IPConfig;
import com.dalmedex.alian.app.module.DBManager;
import com.dalmedex.alian.app.scope.ActivityScope;
import com.dalmedex.alian.base.BasePresenter;
import com.dalmedex.alian.entity.http.LoginConfig;
import com.dalmedex.alian.entity.http.LoginConfigIP;
import com.dalmedex.alian.entity.http.LoginConfigTime;
import com.dalmedex.alian.entity.user.AccountModel;
import com.dalmedex.alian.manager.CallMgr;
import com.dalmedex.alian.manager.ContactsManager;
import com.dalmedex.alian.manager.LoginManager;
import com.dalmedex.alian.ui.main.iview.IViewLogin;
import com.dalmedex.alian.util.SharedLoginUtils;
import com.dalmedex.alian.util.SharedUtils;
import com.dalmedex.alian.util.Utils;
import com.dalmedex.android.alian.A2CTimerTask;
import com.dalmedex.android.alian.ALAUser;
import com.dalmedex.android.alian.ALClient;
import com.dalmedex.android.alian.ALLoginCallBack;
import com.dalmedex.android.alian.network.NetworkCheck;

import javax.inject.Inject;

@ActivityScope
public class LoginPresenter extends BasePresenter<IViewLogin> {
    /**
     * Kept for the success callback, which uses it to initialise CallMgr and ContactsManager after
     * login.
     */
    private DBManager dbManager;
    @Inject
    public LoginPresenter(DBManager dbManager) {
        this.dbManager = dbManager;
    }

    public void login(Context context, AccountModel model ) {

        if (!NetworkCheck.isNetworkConnected(context)) {
            mView.toast("网络未连接，请检查网络!");
            return;
        }

        // Because && binds tighter than ||, the form is rejected when both account and mobile are
        // invalid or when the password is invalid, so either account or mobile is enough.
        if (Utils.isStringInvalid(model.getAccount()) &&
                Utils.isStringInvalid(model.getMobile()) ||
                Utils.isStringInvalid(model.getPassword())) {
            mView.toast("帐号或者密码不能为空！");
            return;
        }

        // loginStart is reached only after both checks pass, and each callback path below calls
        // loginFinish to pair with it.
        mView.loginStart();


        ALAUser u = new ALAUser();

        // A non-empty mobile wins, and the account is then ignored even if it was filled in.
        if(!TextUtils.isEmpty(model.getMobile()))
            u.setMobile(model.getMobile());
        else
            u.setAgentAccount(model.getAccount());
        u.setPassword(model.getPassword());
        String host = IPConfig.getRedirectServer();
        // The stored redirectServer entry replaces the default host only while the shared config
        // switch is open.
        if (SharedUtils.isConfigOpen()){
            host = SharedUtils.getIPConfigKey("redirectServer");
        }
        u.setCenterHost(host);
        ALClient.getInstance(). login(u, new ALLoginCallBack() {
                    @Override
                    public void onError(int errorcode, String errinfo) {
                        mView.loginFinish();
                       mView.LoginError(errinfo);
                    }

                    @Override
                    public void onSuccess(String config, String agentName) {
                        if (config != null && !"".equals(config)) {
                            Gson gson = new Gson();
                            try {
                                LoginConfig loginconfig = gson.fromJson(config, LoginConfig.class);
                                LoginConfigIP ip = loginconfig.serverListConf;
                                LoginConfigTime lt = loginconfig.textCallConf;
                                // A missing textCallConf or a non-numeric timeout throws here,
                                // before anything is saved; the catch below swallows it, so login
                                // still succeeds without the config.
                                int maxtime = Integer.parseInt(lt.NoAnswerTimeout);
                                int endtime = Integer.parseInt(lt.NoAnswerNotifyTime);
                                // Both values must be positive to replace the A2CTimerTask
                                // statics. For example, timeout 60 with notify time 0 keeps the
                                // old timers, yet the save below still stores 60 and 0.
                                if (maxtime >0 && endtime >0) {
                                    A2CTimerTask.MAXTIME = maxtime;
                                    A2CTimerTask.ENDTIME = endtime;
                                }
                                SharedLoginUtils.saveIPConfig(ip.AlianApiServer_A, ip.QTBAdminBackgroundServer, ip.MultiChannelGatewayServer, ip.WorkerOrderServer, maxtime, endtime);
                            } catch (JsonSyntaxException | NullPointerException | NumberFormatException e) {
                                // A bad or incomplete config is only logged; the rest of the
                                // success path still runs.
                                e.printStackTrace();
                            }
                        }
                        mView.loginFinish();
                        // For a mobile login, agentName is taken as the account name, so the saved
                        // model holds both.
                        if(!TextUtils.isEmpty(model.getMobile()))
                            model.setAccount(agentName);
                       LoginManager.saveAccountModel(context, model);
                        CallMgr.instance().initLiteOrm(dbManager);
                        new ContactsManager(dbManager);
                        // Success is reported last, after the account model is saved and the
                        // managers are set up.
                        mView.LoginSuccess();

                    }
                }
        );
    }
}
