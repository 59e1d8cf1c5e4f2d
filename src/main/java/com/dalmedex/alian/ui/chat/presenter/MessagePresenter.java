/*
 * Presents the chat conversation lists. It listens for incoming messages and conversation-refresh
 * events, passes them to the IViewMessage view, and shows a notification when a message arrives
 * while the app is in the background. The constructor registers the presenter with both event
 * singletons and reads the manager id. That id filters A2C conversations and is used to look up
 * conversations for messages that carry an Alim message. getA2AConversation and getA2CConversation
 * load the initial lists, and initUserInfo fetches a sender profile from the service matching the
 * conversation's source type, then rewrites the caller's A2C list in place. Notifications need a
 * context supplied through setContext.
 */
package com.dalmedex.alian.ui.chat.presenter;

import android.content.Context;

import com.dalmedex.alian.app.ALianApplication;
import com.dalmedex.alian.app.ApiMultiChannelService;
import com.dalmedex.alian.app.scope.FragmentScope;
import com.dalmedex.alian.base.BasePresenter;
import com.dalmedex.alian.entity.msg.A2CConversation;
import com.dalmedex.alian.event.RefreshEvent;
import com.dalmedex.alian.manager.LoginManager;
import com.dalmedex.alian.ui.chat.iview.IViewMessage;
import com.dalmedex.alian.ui.main.AlianActivity;
import com.dalmedex.alian.util.ImA2CFromType;
import com.dalmedex.android.alian.ALMessageEvent;
import com.dalmedex.android.alian.ALValueCallBack;
import com.dalmedex.android.alian.message.ALA2AConversation;
import com.dalmedex.android.alian.message.ALA2CConversation;
import com.dalmedex.android.alian.message.ALConversation;
import com.dalmedex.android.alian.message.ALConversationType;
import com.dalmedex.android.alian.message.ALMessage;
import com.dalmedex.android.alian.message.ALMessageManager;
import com.dalmedex.android.alian.pop.PopNotify;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The presenter is a java.util.Observer, so both event singletons deliver to the single update
 * method: an ALMessage argument for messages and any argument for refreshes. mView is inherited
 * from BasePresenter.
 */
@FragmentScope
public class MessagePresenter extends BasePresenter<IViewMessage> implements Observer {
    @Inject
    public MessagePresenter() {
        // Clearing all ALMessageEvent observers first makes this instance the only one receiving
        // messages, so an earlier presenter no longer updates its view. RefreshEvent observers are
        // not cleared here; MessageFragment removes its presenter from both when it is destroyed.
        ALMessageEvent.getInstance().deleteObservers();
        ALMessageEvent.getInstance().addObserver(this);
        //新增会话成功监听
        RefreshEvent.getInstance().addObserver(this);
        // The manager id is read once and cached, so a later change in the login info model is not
        // seen by this instance. The A2C lookups in update and getA2CConversation both depend on
        // it.
        managerId = LoginManager.getInfoModel().getManageId();
    }

    //context用来post通知
    private Context context;

    /**
     * Until this is called, context is null and every background notification is skipped, but view
     * updates in update still happen.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void update(Observable o, Object arg) {
        // An ALMessageEvent with a null argument is ignored entirely. Any other event type that is
        // not a RefreshEvent also falls through without effect.
        if (o instanceof ALMessageEvent && arg != null) {
            // The cast assumes every non-null ALMessageEvent payload is an ALMessage; anything
            // else throws ClassCastException.
            ALMessage message = (ALMessage) arg;
            // This branch handles messages whose own conversation is attached. The else branch
            // handles messages carrying an Alim message, whose conversation must be looked up
            // through the message manager instead.
            if (message == null || message.getAlimMessage() == null) {
                ALConversation conversationC = message.getConversation();
                //应用在后台时弹出通知
                if (!ALianApplication.isAppOnForeground) {
                    //收到什么会话
                    if (context != null) {
                        if (conversationC != null) {
                            // Only A2A and A2C conversations produce a notification; any other
                            // conversation type is shown no notification here.
                            ALConversationType _type = conversationC.getType();
                            if (_type == ALConversationType.A2A) {
                                String peerId = message.getConversation().getPeer();
                                // For A2A the notification text is the peer id of the
                                // conversation, not a source label.
                                PopNotify.showIMNotify(context, AlianActivity.class, peerId);
                            } else if (_type == ALConversationType.A2C) {
                                ALA2CConversation conversationA2C = (ALA2CConversation) message.getConversation();
                                // The A2C source type picks the label passed to the notification.
                                // A value matching none of the four cases shows no notification,
                                // yet the view update below still runs.
                                int type = conversationA2C.getImType();
                                switch (type) {
                                    case ImA2CFromType.APP:
                                        PopNotify.showIMNotify(context, AlianActivity.class, "C端");
                                        break;
                                    case ImA2CFromType.WX:
                                        PopNotify.showIMNotify(context, AlianActivity.class, "微信");
                                        break;
                                    case ImA2CFromType.IM:
                                        PopNotify.showIMNotify(context, AlianActivity.class, "WEB");
                                        break;
                                    case ImA2CFromType.WB:
                                        PopNotify.showIMNotify(context, AlianActivity.class, "微博");
                                        break;
                                }
                            }
                        }
                    }
                }
                // The view update runs whether the app is in the foreground or not, and
                // independently of whether a notification was shown. A null conversation skips
                // both.
                if (conversationC != null) {
                    ALConversationType type = conversationC.getType();
                    if (type == ALConversationType.A2A) {
                        mView.updateA2AMessage(message);
                    } else if (type == ALConversationType.A2C) {
                        mView.updateA2CMessage(message);
                    }
                }
            } else {
                // The conversation is found by the Alim message's other party together with the
                // cached managerId. A message from a party with no matching A2C conversation for
                // this manager is neither notified nor shown.
                ALConversation conversationA2C = ALMessageManager.getInstance().getALA2CConversation(message.getAlimMessage().getOther(), managerId);
                if (conversationA2C != null && !ALianApplication.isAppOnForeground) {
                    if (context != null) {
                        // Messages taking this path always use the same label, whatever source
                        // type the conversation has.
                        PopNotify.showIMNotify(context, AlianActivity.class, "C端");
                    }
                }
                if (conversationA2C != null) {
                    mView.updateA2CMessage(message);
                }
            }
        } else if (o instanceof RefreshEvent) {
            // A refresh event reloads both lists; the event argument is not inspected.
            mView.refreshA2A();
            mView.refreshA2C();
        }
    }

    /**
     * Set only in the constructor; null if the login info model returns no manage id.
     */
    private String managerId;

    /**
     * Precondition: the message's conversation must be an ALA2CConversation, or the cast throws
     * before any request is made. Each source type calls its own profile endpoint with a matching
     * channel string, and results are handled on the main thread. For an unmatched type no request
     * is made and the callback never fires. The list is mutated inside the async callbacks, so
     * callers should read it only after onSuccess.
     */
    public void initUserInfo(ALMessage message, List<A2CConversation> conversationListA2C, Callback callback) {
        String senderId = message.getConversation().getPeer();
        ALA2CConversation conversationA2C = (ALA2CConversation) message.getConversation();
        int type = conversationA2C.getImType();
        switch (type) {
            case ImA2CFromType.APP: {
                // The APP profile supplies its avatar through getProfile_image_url and its name
                // through getScreen_name.
                apiService.getA2CAPPUserInfo(senderId, "app")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            A2CConversation c = new A2CConversation(
                                    (ALA2CConversation) message.getConversation());
                            // Looks for an entry equal to the new wrapper, using
                            // A2CConversation.equals. If one is found, that existing object is
                            // reused, keeping fields set earlier, and removed, so it can be
                            // re-added at the end. Example: for a list [X, Y, Z] where Y matches,
                            // the list becomes [X, Z, Y].
                            Iterator<A2CConversation> it = conversationListA2C.iterator();
                            while (it.hasNext()) {
                                A2CConversation conversation1 = it.next();
                                if (c.equals(conversation1)) {
                                    c = conversation1;
                                    it.remove();
                                    break;
                                }
                            }
                            // The last message is set before the name and avatar so that both the
                            // found and the new wrapper carry the triggering message.
                            c.setLastMessage(message);
                            if (result != null) {
                                String head = result.getProfile_image_url();
                                String name = result.getScreen_name();
                                c.nickName = name;
                                c.headurl = head;
                                // The entry is appended at the end, so the most recently updated
                                // conversation is always last; callers wanting another order must
                                // sort after onSuccess.
                                conversationListA2C.add(c);
                                callback.onSuccess();
                            } else {
                                // A null result still adds the conversation, with a placeholder
                                // name and an empty avatar, and still reports success.
                                c.nickName = "未知用户";
                                c.headurl = "";
                                conversationListA2C.add(c);
                                callback.onSuccess();
                            }

                        }, e -> {
                            // A failed request is handled exactly like a null result: the
                            // conversation is kept with placeholder values and onSuccess is
                            // called. Callers therefore cannot tell failure from success.
                            A2CConversation c = new A2CConversation(
                                    (ALA2CConversation) message.getConversation());
                            Iterator<A2CConversation> it = conversationListA2C.iterator();
                            while (it.hasNext()) {
                                A2CConversation conversation1 = it.next();
                                if (c.equals(conversation1)) {
                                    c = conversation1;
                                    it.remove();
                                    break;
                                }
                            }
                            c.setLastMessage(message);
                            c.nickName = "未知用户";
                            c.headurl = "";
                            conversationListA2C.add(c);
                            callback.onSuccess();
                        });
                break;
            }
            case ImA2CFromType.WX: {
                apiService.getA2CWXUserInfo(senderId, "wx")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            A2CConversation c = new A2CConversation(
                                    (ALA2CConversation) message.getConversation());
                            Iterator<A2CConversation> it = conversationListA2C.iterator();
                            while (it.hasNext()) {
                                A2CConversation conversation1 = it.next();
                                if (c.equals(conversation1)) {
                                    c = conversation1;
                                    it.remove();
                                    break;
                                }
                            }
                            c.setLastMessage(message);
                            if (result != null) {
                                // WX profiles expose getHeadimgurl and getNickname, unlike the APP
                                // profile's field names.
                                String head = result.getHeadimgurl();
                                String name = result.getNickname();
                                c.nickName = name;
                                c.headurl = head;
                                conversationListA2C.add(c);
                                callback.onSuccess();
                            } else {
                                c.nickName = "未知用户";
                                c.headurl = "";
                                conversationListA2C.add(c);
                                callback.onSuccess();
                            }
                        }, e -> {
                            A2CConversation c = new A2CConversation(
                                    (ALA2CConversation) message.getConversation());
                            Iterator<A2CConversation> it = conversationListA2C.iterator();
                            while (it.hasNext()) {
                                A2CConversation conversation1 = it.next();
                                if (c.equals(conversation1)) {
                                    c = conversation1;
                                    it.remove();
                                    break;
                                }
                            }
                            c.setLastMessage(message);
                            c.nickName = "未知用户";
                            c.headurl = "";
                            conversationListA2C.add(c);
                            callback.onSuccess();
                        });
                break;
            }
            case ImA2CFromType.IM: {
                apiService.getA2CIMUserInfo(senderId, "im")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            A2CConversation c = new A2CConversation(
                                    (ALA2CConversation) message.getConversation());
                            Iterator<A2CConversation> it = conversationListA2C.iterator();
                            while (it.hasNext()) {
                                A2CConversation conversation1 = it.next();
                                if (c.equals(conversation1)) {
                                    c = conversation1;
                                    it.remove();
                                    break;
                                }
                            }
                            c.setLastMessage(message);
                            if (result != null) {
                                // IM profiles read the same getter names as WX.
                                String head = result.getHeadimgurl();
                                String name = result.getNickname();
                                c.nickName = name;
                                c.headurl = head;
                                conversationListA2C.add(c);
                                callback.onSuccess();
                            } else {
                                c.nickName = "未知用户";
                                c.headurl = "";
                                conversationListA2C.add(c);
                                callback.onSuccess();
                            }

                        }, e -> {
                            A2CConversation c = new A2CConversation(
                                    (ALA2CConversation) message.getConversation());
                            Iterator<A2CConversation> it = conversationListA2C.iterator();
                            while (it.hasNext()) {
                                A2CConversation conversation1 = it.next();
                                if (c.equals(conversation1)) {
                                    c = conversation1;
                                    it.remove();
                                    break;
                                }
                            }
                            c.setLastMessage(message);
                            c.nickName = "未知用户";
                            c.headurl = "";
                            conversationListA2C.add(c);
                            callback.onSuccess();
                        });
                break;
            }
            case ImA2CFromType.WB: {
                apiService.getA2CWBUserInfo(senderId, "wb")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            A2CConversation c = new A2CConversation(
                                    (ALA2CConversation) message.getConversation());
                            Iterator<A2CConversation> it = conversationListA2C.iterator();
                            while (it.hasNext()) {
                                A2CConversation conversation1 = it.next();
                                if (c.equals(conversation1)) {
                                    c = conversation1;
                                    it.remove();
                                    break;
                                }
                            }
                            c.setLastMessage(message);
                            if (result != null) {
                                // WB profiles mix the two shapes, taking the avatar from
                                // getHeadimgurl and the name from getScreen_name.
                                String head = result.getHeadimgurl();
                                String name = result.getScreen_name();
                                c.nickName = name;
                                c.headurl = head;
                                conversationListA2C.add(c);
                                callback.onSuccess();
                            } else {
                                c.nickName = "未知用户";
                                c.headurl = "";
                                conversationListA2C.add(c);
                                callback.onSuccess();
                            }

                        }, e -> {
                            A2CConversation c = new A2CConversation(
                                    (ALA2CConversation) message.getConversation());
                            Iterator<A2CConversation> it = conversationListA2C.iterator();
                            while (it.hasNext()) {
                                A2CConversation conversation1 = it.next();
                                if (c.equals(conversation1)) {
                                    c = conversation1;
                                    it.remove();
                                    break;
                                }
                            }
                            c.setLastMessage(message);
                            c.nickName = "未知用户";
                            c.headurl = "";
                            conversationListA2C.add(c);
                            callback.onSuccess();
                        });
                break;
            }
        }
    }

    /**
     * Field-injected after the constructor runs, so apiService must not be used from the
     * constructor.
     */
    @Inject
    ApiMultiChannelService apiService;

    /**
     * Invoked by initUserInfo on both success and error paths, after the caller's list has been
     * updated on the main thread.
     */
    public interface Callback {
        void onSuccess();
    }

    public void getA2AConversation() {
        // Every A2A conversation from the message manager is included; unlike the A2C load, there
        // is no manager filter.
        List<ALA2AConversation> listA2A = ALMessageManager.getInstance().getA2AConversation();
        List<ALConversation> A2Alist = new ArrayList<ALConversation>();
        for (ALConversation conversation : listA2A) {
            A2Alist.add(conversation);
            // Requests messages for each conversation. A failure is silently ignored, leaving that
            // row without a latest-message update.
            conversation.getMessage(1, 0, null, new ALValueCallBack<List<ALMessage>>() {
                @Override
                public void onError(int code, String desc) {
                }

                @Override
                public void onSuccess(List<ALMessage> timMessages) {
                    // An empty result leaves the row unchanged; otherwise only the first returned
                    // message is pushed to the view.
                    if (timMessages.size() > 0) {
                        mView.updateA2AMessage(timMessages.get(0));
                    }
                }
            });
        }
        // The view receives the full list regardless of whether any message request has completed,
        // so it must accept updateA2AMessage calls for rows it is already showing.
        mView.initA2AView(A2Alist);
    }

    public void getA2CConversation() {
        List<ALA2CConversation> A2Clist = new ArrayList<ALA2CConversation>();
        // Only A2C conversations belonging to the cached managerId are loaded.
        List<ALA2CConversation> lis = ALMessageManager.getInstance().getA2CConversation(managerId);
        for (ALA2CConversation conversation : lis) {
            A2Clist.add(conversation);
            // Mirrors the A2A load: each conversation's first returned message, if any, goes to
            // updateA2CMessage, and errors are dropped.
            conversation.getMessage(1, 0, null, new ALValueCallBack<List<ALMessage>>() {
                @Override
                public void onError(int code, String desc) {
                }

                @Override
                public void onSuccess(List<ALMessage> timMessages) {
                    if (timMessages.size() > 0) {
                        mView.updateA2CMessage(timMessages.get(0));
                    }
                }
            });
        }
        // The full filtered list is handed over even when some message requests failed or have not
        // yet returned.
        mView.initA2CView(A2Clist);
    }

}
