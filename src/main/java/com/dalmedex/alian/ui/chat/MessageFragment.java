/*
 * Shows two lists of recent conversations, one for colleagues and one for customers, with tab
 * labels that switch which list is visible. After injection, initData builds one adapter per list
 * and asks the presenter to load both kinds of conversation. The presenter answers through the
 * IViewMessage callbacks, which refill or update the backing lists. Each refresh re-sorts its
 * list, redraws it and sends the combined unread total to the hosting AlianActivity. The two
 * LinkedLists are shared by the adapters, the click handlers and the presenter, so every change to
 * them is followed by a refresh.
 */
package com.dalmedex.alian.ui.chat;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dalmedex.alian.R;
import com.dalmedex.alian.adapter.Adapter;
import com.dalmedex.alian.adapter.ViewHolder;
import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.base.BaseFragment;
import com.dalmedex.alian.entity.msg.A2AConversation;
import com.dalmedex.alian.entity.msg.A2CConversation;
import com.dalmedex.alian.entity.msg.Conversation;
import com.dalmedex.alian.event.RefreshEvent;
import com.dalmedex.alian.ui.chat.component.DaggerMessageComponent;
import com.dalmedex.alian.ui.chat.iview.IViewMessage;
import com.dalmedex.alian.ui.chat.module.MessageModule;
import com.dalmedex.alian.ui.chat.presenter.MessagePresenter;
import com.dalmedex.alian.ui.main.AlianActivity;
import com.dalmedex.alian.util.ImA2CFromType;
import com.dalmedex.alian.util.PicassoCircleTransform;
import com.dalmedex.alian.util.Utils;
import com.dalmedex.android.alian.ALMessageEvent;
import com.dalmedex.android.alian.message.ALA2CConversation;
import com.dalmedex.android.alian.message.ALConversation;
import com.dalmedex.android.alian.message.ALMessage;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

public class MessageFragment extends BaseFragment implements IViewMessage {
    @Bind(R.id.m_text_colleague)
    TextView mTextColleague;
    @Bind(R.id.m_text_customer)
    TextView mTextCustomer;
    @Bind(R.id.m_list_colleague)
    ListView mListColleague;
    @Bind(R.id.m_list_customer)
    ListView mListCustomer;
    @Inject
    MessagePresenter mPresenter;

    /**
     * Holds A2AConversation entries built from the presenter's ALConversation data; list positions
     * match adapter rows.
     */
    private Adapter<Conversation> conversationAdapterA2A;
    private List<Conversation> conversationListA2A = new LinkedList<>();
    private Adapter<A2CConversation> conversationAdapterA2C;
    /**
     * Passed to the presenter in updateA2CMessage, which works on it directly before calling back.
     */
    private List<A2CConversation> conversationListA2C = new LinkedList<>();

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        // Builds the Dagger component so that mPresenter is filled before initData uses it; the
        // MessageModule receives this fragment as the presenter's view.
        DaggerMessageComponent.builder()
                .appComponent(appComponent)
                .messageModule(new MessageModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with no parent, so the root layout's own layout params are not applied here.
        return LayoutInflater.from(mActivity).inflate(R.layout.fragment_message, null, false);
    }

    @Override
    public void onDestroy() {
        // The presenter stops observing with its fragment, so it refreshes no view that is gone.
        RefreshEvent.getInstance().deleteObserver(mPresenter);
        ALMessageEvent.getInstance().deleteObserver(mPresenter);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // The presenter needs a context before either get call below is made.
        mPresenter.setContext(getActivity());
        conversationAdapterA2A = new Adapter<Conversation>(getActivity(), conversationListA2A, R.layout.item_recent_conversation) {
            @Override
            protected void convertView(ViewHolder viewHolder, Conversation item, int layout, int position) {
                String name = item.getName();
                viewHolder.setText(R.id.text_short_name, Utils.getShortName(name));
                viewHolder.setBackgroundResource(R.id.text_short_name, item.getAvatar());
                viewHolder.setText(R.id.textView_name, name);
                viewHolder.setText(R.id.textView_date, Utils.getTime(item.getLastMessageTime()));
                viewHolder.setText(R.id.textView_message, item.getLastMessageSummary());
                // The badge is hidden when there are no unread messages and capped at "99+", so
                // 150 shows "99+" and 7 shows "7".
                viewHolder.setVisible(R.id.new_msg, item.getUnreadNum() > 0);
                if (item.getUnreadNum() > 99) {
                    viewHolder.setText(R.id.new_msg, "99+");
                } else {
                    viewHolder.setText(R.id.new_msg, "" + item.getUnreadNum());
                }
            }
        };
        mListColleague.setAdapter(conversationAdapterA2A);
        mListColleague.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The row position indexes the same list the adapter draws, so it stays correct
                // only while each change to the list is followed by a refresh.
                conversationListA2A.get(position).navToDetail(mActivity);
            }
        });

        conversationAdapterA2C = new Adapter<A2CConversation>(getActivity(), conversationListA2C, R.layout.item_a2c_conversation) {
            @Override
            protected void convertView(ViewHolder viewHolder, A2CConversation item, int layout, int position) {
                viewHolder.setText(R.id.m_text_name, item.nickName);
                String url = item.headurl;
                // Loads a non-empty avatar URL into the icon, cropped to a circle; a null or empty
                // URL shows the default drawable.
                if (url != null && !"".equals(url))
                    Picasso.with(mActivity).load(url).transform(new PicassoCircleTransform(mActivity))
                            .into((ImageView) viewHolder.getView(R.id.m_image_icon));
                else
                    viewHolder.setFileImage(R.id.m_image_icon, R.drawable.morentouxiang);
                viewHolder.setText(R.id.m_text_date, Utils.getTime(item.getLastMessageTime()));
                viewHolder.setText(R.id.m_text_last_msg, item.getLastMessageSummary());
                // ImA2CFromType maps the conversation's IM type to the drawable that marks where
                // the customer came from.
                viewHolder.setBackgroundResource(R.id.m_image_from, ImA2CFromType.type(item.getImType()));
                viewHolder.setVisible(R.id.new_msg, item.getUnreadNum() > 0);
                if (item.getUnreadNum() > 99) {
                    viewHolder.setText(R.id.new_msg, "99+");
                } else {
                    viewHolder.setText(R.id.new_msg, "" + item.getUnreadNum());
                }
            }
        };
        mListCustomer.setAdapter(conversationAdapterA2C);
        mListCustomer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                conversationListA2C.get(position).navToDetail(mActivity);
            }
        });
        // Both loads go through the presenter, which answers through initA2AView or initA2CView.
        mPresenter.getA2AConversation();
        mPresenter.getA2CConversation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-sorting on resume reorders by the latest data and resends the unread total to the
        // activity.
        refreshA2A();
        refreshA2C();
    }

    @Override
    public void initA2AView(List<ALConversation> conversationList) {
        // Replaces the whole list. Nothing is redrawn here; the rows appear once refreshA2A runs.
        conversationListA2A.clear();
        for (ALConversation item : conversationList) {
            conversationListA2A.add(new A2AConversation(item));
        }
    }

    @Override
    public void updateA2AMessage(ALMessage message) {
        // Ignores messages that carry no conversation, since no entry could be matched or built
        // from them.
        if (message == null || message.getConversation() == null) return;
        A2AConversation conversation = new A2AConversation(message.getConversation());
        Iterator<Conversation> iterator = conversationListA2A.iterator();
        while (iterator.hasNext()) {
            Conversation c = iterator.next();
            // Relies on A2AConversation.equals to match a known conversation. On a match, the
            // existing entry is kept with its state and removed through the iterator, which avoids
            // a concurrent modification error. With no match, the newly built entry is used.
            if (conversation.equals(c)) {
                conversation = (A2AConversation) c;
                iterator.remove();
                break;
            }
        }
        conversation.setLastMessage(message);
        // Appending is enough because refreshA2A sorts the list right after.
        conversationListA2A.add(conversation);
        refreshA2A();
    }

    @Override
    public void refreshA2A() {
        // Sorts in the natural order of Conversation, then lets the adapter redraw the rows.
        Collections.sort(conversationListA2A);
        conversationAdapterA2A.notifyDataSetChanged();
        // The instanceof check also skips the badge update when getActivity() is null, as it is
        // when the fragment is detached.
        if (getActivity() instanceof AlianActivity)
            ((AlianActivity) getActivity()).setMsgUnread(getTotalUnreadNum());
    }

    @Override
    public void initA2CView(List<ALA2CConversation> conversationList) {
        conversationListA2C.clear();
        for (ALA2CConversation item : conversationList) {
            conversationListA2C.add(new A2CConversation(item));
        }
        // Unlike initA2AView, this refreshes right away.
        refreshA2C();
    }

    @Override
    public void updateA2CMessage(ALMessage message) {
        if (message == null) return;
        // The presenter receives the live list and the message, and calls onSuccess when it is
        // done; only then is the list re-sorted and redrawn.
        mPresenter.initUserInfo(message, conversationListA2C, new MessagePresenter.Callback() {
            @Override
            public void onSuccess() {
                refreshA2C();
            }
        });
    }

    @Override
    public void refreshA2C() {
        Collections.sort(conversationListA2C);
        conversationAdapterA2C.notifyDataSetChanged();
        if (getActivity() instanceof AlianActivity)
            ((AlianActivity) getActivity()).setMsgUnread(getTotalUnreadNum());
    }

    /**
     * Sums both lists into a long. For example, colleague counts 3 and 2 and a customer count of 4
     * give 9.
     */
    private long getTotalUnreadNum() {
        long result = 0;
        for (Conversation c : conversationListA2A) {
            result += c.getUnreadNum();
        }
        for (Conversation c : conversationListA2C) {
            result += c.getUnreadNum();
        }
        return result;
    }

    @OnClick({R.id.m_text_customer, R.id.m_text_colleague})
    public void onViewClicked(View view) {
        // Clicking a tab styles it as selected and shows only its list; any other id changes
        // nothing.
        switch (view.getId()) {
            case R.id.m_text_customer:
                selectedTab(false);
                mListColleague.setVisibility(View.GONE);
                mListCustomer.setVisibility(View.VISIBLE);
                break;
            case R.id.m_text_colleague:
                selectedTab(true);
                mListColleague.setVisibility(View.VISIBLE);
                mListCustomer.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Gives the chosen tab white text and a selected background, and the other tab red text and an
     * unselected background.
     */
    private void selectedTab(boolean isColleague) {
        if (isColleague) {
            mTextColleague.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
            mTextColleague.setBackgroundResource(R.drawable.shape_main_right_selected);
            mTextCustomer.setTextColor(ContextCompat.getColor(mActivity, R.color.button_red_bg));
            mTextCustomer.setBackgroundResource(R.drawable.shape_main_left_unselected);
        } else {
            mTextColleague.setTextColor(ContextCompat.getColor(mActivity, R.color.button_red_bg));
            mTextColleague.setBackgroundResource(R.drawable.shape_main_right_unselected);
            mTextCustomer.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
            mTextCustomer.setBackgroundResource(R.drawable.shape_main_left_selected);
        }
    }
}
