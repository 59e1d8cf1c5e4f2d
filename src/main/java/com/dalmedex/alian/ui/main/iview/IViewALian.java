/*
 * Callbacks the main-screen presenter uses to show messages, show and end loading, and return to
 * login.
 */
package com.dalmedex.alian.ui.main.iview;

import com.dalmedex.alian.base.IView;
import com.dalmedex.alian.manager.ContactsManager;

public interface IViewALian extends IView {
    void toast(String toast);

    void loading();

    void loaded();

    void resetLogin(ContactsManager contactsManager);
}
