/*
 * Builds CallDetailIndexPresenter instances for Dagger. Each get() call fetches a DBManager from
 * the provider, constructs a new presenter with it, and then runs the members injector on that
 * presenter.
 */
package com.dalmedex.alian.ui.recentcall.presenter;

import com.dalmedex.alian.app.module.DBManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class CallDetailIndexPresenter_Factory implements Factory<CallDetailIndexPresenter>
{
    private final MembersInjector<CallDetailIndexPresenter> membersInjector;
    private final Provider<DBManager> dbManagerProvider;

    public CallDetailIndexPresenter_Factory(MembersInjector<CallDetailIndexPresenter> membersInjector, Provider<DBManager> dbManagerProvider)
    {
        // These null checks run only when the JVM has assertions enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert dbManagerProvider != null;
        this.dbManagerProvider = dbManagerProvider;
    }

    @Override
    public CallDetailIndexPresenter get()
    {
        CallDetailIndexPresenter instance = new CallDetailIndexPresenter(dbManagerProvider.get());
        // Member injection runs after the constructor, so the constructor cannot rely on injected
        // fields.
        membersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<CallDetailIndexPresenter> create(MembersInjector<CallDetailIndexPresenter> membersInjector, Provider<DBManager> dbManagerProvider)
    {
        return new CallDetailIndexPresenter_Factory(membersInjector, dbManagerProvider);
    }
}
