/*
 * Implements MessageComponent for MessageFragment, taking the view from MessageModule and
 * ApiMultiChannelService from AppComponent. Unlike the chat components, the service reaches
 * MessagePresenter through its members injector, which combines the BasePresenter injector for the
 * view with the service provider. The presenter factory takes only that injector. The fragment
 * injector then sets the scoped presenter on the fragment. Use builder(), set both the module and
 * the app component, call build(), then inject().
 */
package com.dalmedex.alian.ui.chat.component;

import com.dalmedex.alian.app.ApiMultiChannelService;
import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.base.BasePresenter;
import com.dalmedex.alian.base.BasePresenter_MembersInjector;
import com.dalmedex.alian.ui.chat.MessageFragment;
import com.dalmedex.alian.ui.chat.MessageFragment_MembersInjector;
import com.dalmedex.alian.ui.chat.iview.IViewMessage;
import com.dalmedex.alian.ui.chat.module.MessageModule;
import com.dalmedex.alian.ui.chat.module.MessageModule_ProvideIViewFactory;
import com.dalmedex.alian.ui.chat.presenter.MessagePresenter;
import com.dalmedex.alian.ui.chat.presenter.MessagePresenter_Factory;
import com.dalmedex.alian.ui.chat.presenter.MessagePresenter_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerMessageComponent implements MessageComponent {
  private Provider<IViewMessage> provideIViewProvider;

  private MembersInjector<BasePresenter<IViewMessage>> basePresenterMembersInjector;

  private Provider<ApiMultiChannelService> getApiMultiChannelServiceProvider;

  private MembersInjector<MessagePresenter> messagePresenterMembersInjector;

  private Provider<MessagePresenter> messagePresenterProvider;

  private MembersInjector<MessageFragment> messageFragmentMembersInjector;

  private DaggerMessageComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    this.provideIViewProvider = ScopedProvider.create(MessageModule_ProvideIViewFactory.create(builder.messageModule));
    this.basePresenterMembersInjector = BasePresenter_MembersInjector.create(provideIViewProvider);
    // Delegates to AppComponent on each call and rejects a null result, so a null service surfaces
    // as NullPointerException while the presenter is being injected.
    this.getApiMultiChannelServiceProvider = new Factory<ApiMultiChannelService>() {
      @Override
      public ApiMultiChannelService get() {  
        ApiMultiChannelService provided = builder.appComponent.getApiMultiChannelService();
        if (provided == null) {  
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // Must follow both providers above, since the injector captures them now; the service becomes
    // a field set after the presenter is constructed.
    this.messagePresenterMembersInjector = MessagePresenter_MembersInjector.create(basePresenterMembersInjector, getApiMultiChannelServiceProvider);
    // Scoped, so every inject call hands the fragment the same presenter, and the service lookup
    // runs only when that presenter is first created.
    this.messagePresenterProvider = ScopedProvider.create(MessagePresenter_Factory.create(messagePresenterMembersInjector));
    this.messageFragmentMembersInjector = MessageFragment_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), this.messagePresenterProvider);
  }

  @Override
  public void inject(MessageFragment messageFragment) {  
    messageFragmentMembersInjector.injectMembers(messageFragment);
  }

  public static final class Builder {
    private MessageModule messageModule;

    private AppComponent appComponent;

    private Builder() {  
    }

    /**
     * Both inputs are required: a missing one throws IllegalStateException here, while passing
     * null to a setter throws NullPointerException straight away.
     */
    public MessageComponent build() {  
      if (messageModule == null) {  
        throw new IllegalStateException("messageModule must be set");
      }
      if (appComponent == null) {  
        throw new IllegalStateException("appComponent must be set");
      }
      return new DaggerMessageComponent(this);
    }

    public Builder messageModule(MessageModule messageModule) {  
      if (messageModule == null) {  
        throw new NullPointerException("messageModule");
      }
      this.messageModule = messageModule;
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {  
      if (appComponent == null) {  
        throw new NullPointerException("appComponent");
      }
      this.appComponent = appComponent;
      return this;
    }
  }
}
