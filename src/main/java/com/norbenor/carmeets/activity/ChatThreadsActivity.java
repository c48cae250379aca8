/*
 * Shows chat threads from CarMeetsAPI's cached list, filtered by showArchived, and reloads them
 * from the server only when the static forceRefresh flag is set. The flag is raised by an empty
 * cache at creation, by a pull-to-refresh, or by a ChatEvent while the screen is in the
 * foreground, and refresh() consumes and clears it. EventBus events drive updates: ChatEvent
 * reloads, ArchivedEvent re-reads the cache, and SelectUserEvent opens a chat after the user
 * picker started by addChat. The popup menu switches to archived threads, and back returns to
 * active threads before it leaves the screen.
 */
package com.norbenor.carmeets.activity;

import android.os.Bundle;
import android.view.MenuInflater;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.ChatThreadAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.event.ArchivedEvent;
import com.norbenor.carmeets.event.ChatEvent;
import com.norbenor.carmeets.event.SelectUserEvent;
import com.norbenor.carmeets.util.ChatThread;
import com.norbenor.carmeets.util.ChatThreadCallback;
import com.norbenor.carmeets.util.Logger;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChatThreadsActivity extends BaseActivity
{
    /**
     * Static, so its value is shared by all instances and outlives this activity; refresh()
     * contacts the server only while it is true.
     */
    public static boolean forceRefresh;
    /**
     * Chooses which cached threads every setThreads call reads; it is true only between choosing
     * the archived menu item and the next back press.
     */
    private boolean        showArchived = false;
    /**
     * True between onResume and onPause, so ChatEvents that arrive while paused are ignored even
     * though the subscription lasts until onDestroy.
     */
    private boolean        mForeground  = false;
    
    private ChatThreadAdapter    mAdapter;
    private RecyclerView         mList;
    private SwipeRefreshLayout   mRefreshLayout;
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
        // onStart runs on each return to the screen, and EventBus throws if the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
    }
    
    @Override
    protected void onBaseCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_threads);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        mRefreshLayout.setOnRefreshListener(() -> {
            // The list is hidden while pulling and fades back in when the request completes.
            mList.setAlpha(0);
            mRefreshLayout.setRefreshing(true);
            forceRefresh = true;
            refresh();
        });
        
        mList = (RecyclerView) findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mList.setLayoutManager(layoutManager);
        
        mAdapter = new ChatThreadAdapter(this);
        // An empty cache forces a network load; otherwise the cached threads are shown at once,
        // unless the flag was already set elsewhere.
        if (CarMeetsAPI.getInstance().getChatThreads(showArchived).isEmpty())
        {
            forceRefresh = true;
        }
        
        if (!forceRefresh)
        {
            mAdapter.setThreads(CarMeetsAPI.getInstance().getChatThreads(showArchived));
        }
        
        mList.setAdapter(mAdapter);
        // With the flag set, this starts the request and clears the flag, so the refresh() in the
        // onResume that follows creation sends nothing extra.
        refresh();
    }
    
    @Override
    public void back(View view)
    {
        onBackPressed();
    }
    
    private void refresh()
    {
        Logger.enter();
        if (forceRefresh)
        {
            CarMeetsAPI.getInstance().refreshThreads(new ChatThreadCallback()
            {
                @Override
                public void onSuccess(List<ChatThread> list)
                {
                    mRefreshLayout.setRefreshing(false);
                    mList.animate().alpha(1);
                    // The adapter is filled from the cache filtered by showArchived, and the
                    // empty-state view follows that same filtered list.
                    mAdapter.setThreads(CarMeetsAPI.getInstance().getChatThreads(showArchived));
                    findViewById(R.id.no_messages).setVisibility(CarMeetsAPI.getInstance().getChatThreads(showArchived).isEmpty() ? View.VISIBLE : View.GONE);
                }
                
                @Override
                public void onFailure(Exception e)
                {
                    // Failure only ends the spinner and fades the list back in; the adapter keeps
                    // its earlier threads and no_messages is left as it was.
                    mRefreshLayout.setRefreshing(false);
                    mList.animate().alpha(1);
                }
            });
            // The flag is cleared when the request is sent, not when it returns, so later
            // refresh() calls do nothing until a new trigger sets it again.
            forceRefresh = false;
        }
    }
    
    @Subscribe
    public void onMessageEvent(ChatEvent event)
    {
        if (mForeground)
        {
            forceRefresh = true;
            refresh();
        }
    }
    
    @Subscribe
    public void onMessageEvent(ArchivedEvent event)
    {
        // Re-reads the cache under the current filter without a network call; the no_messages view
        // is not updated here.
        mAdapter.setThreads(CarMeetsAPI.getInstance().getChatThreads(showArchived));
    }
    
    @Subscribe
    public void onMessageEvent(SelectUserEvent event)
    {
        // Only pick code 722, the code addChat passes to pickUser, is handled; any other pick is
        // ignored here.
        switch (event.pickId)
        {
            case 722:
                CarMeetsApp.getInstance().chatWith(event.user.getObjectId(), null);
            break;
        }
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Set before refresh() so that ChatEvents received while visible trigger reloads.
        mForeground = true;
        refresh();
        CarMeetsApp.getInstance().checkNotificationsEnabled(findViewById(R.id.root));
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        mForeground = false;
    }
    
    public void addChat(View view)
    {
        CarMeetsApp.pickUser(this, 722);
    }
    
    public void menu(View view)
    {
        PopupMenu menu = new PopupMenu(this, view);
        MenuInflater inflater = menu.getMenuInflater();
        inflater.inflate(R.menu.chat_threads, menu.getMenu());
        menu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.archived)
            {
                // Every menu item returns true, but only the archived item changes state; the
                // clicked button stays hidden until back makes R.id.menu visible again.
                showArchived = true;
                mAdapter.setThreads(CarMeetsAPI.getInstance().getChatThreads(true));
                view.setVisibility(View.GONE);
            }
            return true;
        });
        menu.show();
    }
    
    @Override
    public void onBackPressed()
    {
        // The first back from the archived list returns to active threads and shows the menu
        // button; only a back from the active list leaves the screen.
        if (showArchived)
        {
            showArchived = false;
            mAdapter.setThreads(CarMeetsAPI.getInstance().getChatThreads(false));
            findViewById(R.id.menu).setVisibility(View.VISIBLE);
        }
        else
        {
            super.onBackPressed();
        }
    }
}
