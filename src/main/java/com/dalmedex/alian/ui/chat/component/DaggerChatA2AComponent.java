/*
 * Implements ChatA2AComponent by wiring Dagger providers and members injectors. The module's view
 * provider feeds the BasePresenter injector, and the presenter factory runs that injector after
 * constructing ChatA2APresenter. The activity injector then pulls that presenter into
 * ChatA2AActivity. Callers must get an instance through builder(), set a module and call build()
 * before inject(). Each component instance caches one view and one presenter, so repeated inject
 * calls receive the same objects.
 */
package com.dalmedex.alian.ui.chat.component;

import com.dalmedex.alian.base.BasePresenter;
import com.dalmedex.alian.base.BasePresenter_MembersInjector;
import com.dalmedex.alian.ui.chat.ChatA2AActivity;
import com.dalmedex.alian.ui.chat.ChatA2AActivity_MembersInjector;
import com.dalmedex.alian.ui.chat.iview.IViewChatA2A;
import com.dalmedex.alian.ui.chat.module.ChatA2AModule;
import com.dalmedex.alian.ui.chat.module.ChatA2AModule_ProvideIViewFactory;
import com.dalmedex.alian.ui.chat.presenter.ChatA2APresenter;
import com.dalmedex.alian.ui.chat.presenter.ChatA2APresenter_Factory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerChatA2AComponent implements ChatA2AComponent {
  private Provider<IViewChatA2A> provideIViewProvider;

  private MembersInjector<BasePresenter<IViewChatA2A>> basePresenterMembersInjector;

  private MembersInjector<ChatA2APresenter> chatA2APresenterMembersInjector;

  private Provider<ChatA2APresenter> chatA2APresenterProvider;

  private MembersInjector<ChatA2AActivity> chatA2AActivityMembersInjector;

  private DaggerChatA2AComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Order matters here: each injector or factory captures the provider built on the line before
   * it, so creating them out of order would hand a null field to the next factory.
   */
  private void initialize(final Builder builder) {  
    this.provideIViewProvider = ScopedProvider.create(ChatA2AModule_ProvideIViewFactory.create(builder.chatA2AModule));
    this.basePresenterMembersInjector = BasePresenter_MembersInjector.create(provideIViewProvider);
    // ChatA2APresenter's injector delegates entirely to the BasePresenter one, so the view is the
    // only thing set on it.
    this.chatA2APresenterMembersInjector = MembersInjectors.delegatingTo(basePresenterMembersInjector);
    this.chatA2APresenterProvider = ScopedProvider.create(ChatA2APresenter_Factory.create(chatA2APresenterMembersInjector));
    // The first argument injects nothing; the activity's presenter comes from the scoped provider,
    // so it is the same instance on every inject call.
    this.chatA2AActivityMembersInjector = ChatA2AActivity_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), this.chatA2APresenterProvider);
  }

  @Override
  public void inject(ChatA2AActivity mainActivity) {  
    chatA2AActivityMembersInjector.injectMembers(mainActivity);
  }

  public static final class Builder {
    private ChatA2AModule chatA2AModule;

    private Builder() {  
    }

    public ChatA2AComponent build() {  
      if (chatA2AModule == null) {  
        throw new IllegalStateException("chatA2AModule must be set");
      }
      return new DaggerChatA2AComponent(this);
    }

    public Builder chatA2AModule(ChatA2AModule chatA2AModule) {  
      if (chatA2AModule == null) {  
        throw new NullPointerException("chatA2AModule");
      }
      this.chatA2AModule = chatA2AModule;
      return this;
    }
  }
}
