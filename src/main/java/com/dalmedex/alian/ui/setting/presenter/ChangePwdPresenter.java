/*
 * Validates a password change form and, if every check passes, sends the change request off the
 * main thread and reports the outcome to the view on the main thread. The view comes from
 * BasePresenter and is set after construction, so changePwd must not run before injection
 * finishes.
 */
package com.dalmedex.alian.ui.setting.presenter;

import com.dalmedex.alian.app.ApiService;
import com.dalmedex.alian.app.Constant;
import com.dalmedex.alian.app.scope.ActivityScope;
import com.dalmedex.alian.base.BasePresenter;
import com.dalmedex.alian.manager.LoginManager;
import com.dalmedex.alian.ui.setting.iview.IViewChangePwd;
import com.dalmedex.alian.util.Utils;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@ActivityScope //一定要加上
public class ChangePwdPresenter extends BasePresenter<IViewChangePwd>{
    ApiService apiService;
    @Inject
    public ChangePwdPresenter(ApiService apiService) {
        this.apiService = apiService;
    }

    /**
     * Checks run in order and stop at the first failure with one toast; for example, an old
     * password given with a five-character new one fails the length check before the confirmation
     * is ever read.
     */
    public void changePwd(String oldPwd,String newPwd,String twiceNewPwd){
        if (Utils.isStringInvalid(oldPwd)) {
            mView.toast("原始密码不能为空！");
            return;
        } else if (Utils.isStringInvalid(newPwd)) {
            mView.toast("新密码不能为空!");
            return;
        } else if (newPwd.length() < 6 || newPwd.length() > 20) {
            mView.toast("新密码长度需要6-20位!");
            return;
        } else if (Utils.isStringInvalid(twiceNewPwd)) {
            mView.toast("确认新密码不能为空!");
            return;
        } else if (!twiceNewPwd.equals(newPwd)) {
            mView.toast("新密码与确认新密码不一致！");
            return;
        }

        // The manager id and account are read from LoginManager at call time.
        apiService.ChangePwd(LoginManager.getInfoModel().getManageId(), LoginManager.getLoginAccount(), oldPwd, newPwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        commonResult -> {
                            // Any status other than Constant.SUCCESS shows the server's msg as the
                            // toast text.
                            if (commonResult.status == Constant.SUCCESS) {
                                mView.toast("密码修改成功，请重新登录!");
                                mView.changeSuccess();
                            } else {
                                mView.toast(""+commonResult.msg);
                            }
                        },
                        throwable -> {
                            mView.toast("网络出错!");
                        }
                );
    }


}
