/*
 * Implements ChatA2CComponent by combining ChatA2CModule bindings with the ApiMultiChannelService
 * exposed by AppComponent. The module supplies the view, which the BasePresenter injector sets on
 * the presenter. The presenter factory receives both that injector and the service provider, and
 * the activity injector places the resulting presenter into ChatA2CActivity. Build it through
 * builder() with both the module and the app component set, then call inject().
 */
package com.dalmedex.alian.ui.chat.component;

import com.dalmedex.alian.app.ApiMultiChannelService;
import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.base.BasePresenter;
import com.dalmedex.alian.base.BasePresenter_MembersInjector;
import com.dalmedex.alian.ui.chat.ChatA2CActivity;
import com.dalmedex.alian.ui.chat.ChatA2CActivity_MembersInjector;
import com.dalmedex.alian.ui.chat.iview.IViewChatA2C;
import com.dalmedex.alian.ui.chat.module.ChatA2CModule;
import com.dalmedex.alian.ui.chat.module.ChatA2CModule_ProvideIViewFactory;
import com.dalmedex.alian.ui.chat.presenter.ChatA2CPresenter;
import com.dalmedex.alian.ui.chat.presenter.ChatA2CPresenter_Factory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerChatA2CComponent implements ChatA2CComponent {
  private Provider<IViewChatA2C> provideIViewProvider;

  private MembersInjector<BasePresenter<IViewChatA2C>> basePresenterMembersInjector;

  private MembersInjector<ChatA2CPresenter> chatA2CPresenterMembersInjector;

  private Provider<ApiMultiChannelService> getApiMultiChannelServiceProvider;

  private Provider<ChatA2CPresenter> chatA2CPresenterProvider;

  private MembersInjector<ChatA2CActivity> chatA2CActivityMembersInjector;

  private DaggerChatA2CComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // ScopedProvider keeps the first view it gets, so the presenter in this component always sees
    // one view object.
    this.provideIViewProvider = ScopedProvider.create(ChatA2CModule_ProvideIViewFactory.create(builder.chatA2CModule));
    this.basePresenterMembersInjector = BasePresenter_MembersInjector.create(provideIViewProvider);
    this.chatA2CPresenterMembersInjector = MembersInjectors.delegatingTo(basePresenterMembersInjector);
    // Asks AppComponent afresh on every get() instead of caching, and rejects a null service with
    // NullPointerException, so the presenter never receives null from this provider.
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
    // The service provider goes to the presenter factory beside the injector rather than into the
    // injector, so the presenter gets the service at construction; because the presenter is
    // scoped, the service is fetched once per component.
    this.chatA2CPresenterProvider = ScopedProvider.create(ChatA2CPresenter_Factory.create(chatA2CPresenterMembersInjector, getApiMultiChannelServiceProvider));
    this.chatA2CActivityMembersInjector = ChatA2CActivity_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), this.chatA2CPresenterProvider);
  }

  @Override
  public void inject(ChatA2CActivity mainActivity) {  
    chatA2CActivityMembersInjector.injectMembers(mainActivity);
  }

  public static final class Builder {
    private ChatA2CModule chatA2CModule;

    private AppComponent appComponent;

    private Builder() {  
    }

    public ChatA2CComponent build() {  
      // build() checks both required inputs and throws IllegalStateException for whichever was
      // never set, while the setters below reject null at once with NullPointerException.
      if (chatA2CModule == null) {  
        throw new IllegalStateException("chatA2CModule must be set");
      }
      if (appComponent == null) {  
        throw new IllegalStateException("appComponent must be set");
      }
      return new DaggerChatA2CComponent(this);
    }

    public Builder chatA2CModule(ChatA2CModule chatA2CModule) {  
      if (chatA2CModule == null) {  
        throw new NullPointerException("chatA2CModule");
      }
      this.chatA2CModule = chatA2CModule;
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
