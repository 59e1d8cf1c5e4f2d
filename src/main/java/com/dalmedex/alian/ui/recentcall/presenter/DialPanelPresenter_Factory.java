/*
 * Creates a new DialPanelPresenter on every get(). It pulls a DBManager from its provider for the
 * constructor, then runs the members injector before returning the instance.
 */
package com.dalmedex.alian.ui.recentcall.presenter;

import com.dalmedex.alian.app.module.DBManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class DialPanelPresenter_Factory implements Factory<DialPanelPresenter>
{
    private final MembersInjector<DialPanelPresenter> membersInjector;
    private final Provider<DBManager> dbManagerProvider;

    public DialPanelPresenter_Factory(MembersInjector<DialPanelPresenter> membersInjector, Provider<DBManager> dbManagerProvider)
    {
        // The null assertions take effect only with assertions enabled; otherwise a null provider
        // fails later, in get().
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert dbManagerProvider != null;
        this.dbManagerProvider = dbManagerProvider;
    }

    @Override
    public DialPanelPresenter get()
    {
        DialPanelPresenter instance = new DialPanelPresenter(dbManagerProvider.get());
        membersInjector.injectMembers(instance);
        return instance;
    }

    /**
     * Static helper that does the same as calling the constructor.
     */
    public static Factory<DialPanelPresenter> create(MembersInjector<DialPanelPresenter> membersInjector, Provider<DBManager> dbManagerProvider)
    {
        return new DialPanelPresenter_Factory(membersInjector, dbManagerProvider);
    }
}
