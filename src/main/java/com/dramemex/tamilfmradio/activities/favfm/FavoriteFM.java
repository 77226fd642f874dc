/*
 * Shows the user's favourite stations in a three-column grid and starts playback through a media
 * session when one is tapped. onCreate sets up the binding, toolbar, database, adapter and grid,
 * starts the first load, and creates a MediaBrowserCompat for PlayerService. onStart connects the
 * browser and onStop disconnects it. Once the browser is connected, its session token produces the
 * MediaControllerCompat that clicks depend on. Each load reads the tables in the background and
 * copies the results into the shared lists on the UI thread. onActivityResult runs the load again,
 * so returning from the player refreshes the grid.
 */
package com.dramemex.tamilfmradio.activities.favfm;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dramemex.tamilfmradio.activities.player.PlayerActivity;
import com.dramemex.tamilfmradio.adapters.ChannelAdapter;
import com.dramemex.tamilfmradio.databinding.ActivityFavoriteFmBinding;
import com.dramemex.tamilfmradio.helpers.ChannelSelector;
import com.dramemex.tamilfmradio.helpers.GridSpacingDecoration;
import com.dramemex.tamilfmradio.helpers.room.AppDatabase;
import com.dramemex.tamilfmradio.modal.Channel;
import com.dramemex.tamilfmradio.modal.FavChannel;
import com.dramemex.tamilfmradio.services.PlayerService;
import com.dramemex.telugufmradio.R;

import com.dramemex.tamilfmradio.vm.FavFMVM;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;
import org.koin.androidx.viewmodel.compat.ViewModelCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public final class FavoriteFM extends AppCompatActivity {
    private AppDatabase database;
    public ActivityFavoriteFmBinding binding;
    private ChannelAdapter adapter;
    /**
     * This is the list handed to ChannelAdapter in onCreate; loadFavorites refreshes it in place
     * with clear and addAll and never reassigns it. The same applies to allChannels, which
     * receives every row of the channel table.
     */
    private ArrayList<Channel> channelList = new ArrayList<>();
    private ArrayList<Channel> allChannels = new ArrayList<>();

    private final Lazy viewModel = ViewModelCompat.viewModel(this, FavFMVM.class);
    private MediaBrowserCompat mediaBrowser;
    /**
     * Stays null until the browser's onConnected fires; a click before then only shows a toast.
     */
    private MediaControllerCompat mediaController;

    private void onSessionTokenReady(MediaSessionCompat.Token token) {
        createMediaController(token);
    }

    private void createMediaController(MediaSessionCompat.Token token) {
        mediaController = new MediaControllerCompat(FavoriteFM.this, token);
    }

    private void loadFavorites() {
        AsyncKt.doAsync(this, null, new Function1<AnkoAsyncContext<FavoriteFM>, Unit>() {
            @Override
            public Unit invoke(AnkoAsyncContext<FavoriteFM> aAsync) {
                loadInBackground(aAsync);
                return Unit.INSTANCE;
            }

            public final void loadInBackground(AnkoAsyncContext<FavoriteFM> aAsync) {
                // The database field is set in onCreate before the first loadFavorites call; if it
                // is null, both lists stay empty.
                AppDatabase database = getDatabase();
                // The lists are read here and copied into the adapter's lists on the main thread,
                // where the grid reads them.
                List<Channel> favorites = new ArrayList<>();
                List<Channel> channels = new ArrayList<>();
                if (database != null){

                    List<FavChannel> favList = database.favChannelDao().getAll();
                    channels.addAll(database.channelDao().getAll());

                    // A channel is kept when any favourite row has an equal station_id, and
                    // Objects.equals also lets two null ids match. The result follows the channel
                    // table's order and holds each channel at most once, even if a favourite
                    // repeats. Example: channels A, B, C with favourites C, B gives [B, C].
                    favorites.addAll(channels.stream().filter(channel -> favList
                            .stream().anyMatch(favChannel -> Objects.equals(channel.getStation_id(), favChannel.getStation_id()))).collect(Collectors.toList()));
                }
                AsyncKt.uiThread(aAsync, new Function1<FavoriteFM, Unit>() {
                    @Override
                    public Unit invoke(FavoriteFM it) {
                        showFavorites(it);
                        return Unit.INSTANCE;
                    }

                    public final void showFavorites(FavoriteFM it) {
                        // When the database was null, the lists keep their previous contents, and
                        // the visibility and refresh below still run on them.
                        if (database != null) {
                            getChannelList().clear();
                            getChannelList().addAll(favorites);
                            getAllChannels().clear();
                            getAllChannels().addAll(channels);
                        }
                        // An empty result shows the empty placeholder and hides the grid; a
                        // non-empty one does the opposite.
                        if(getChannelList().size() > 0) {
                            FrameLayout emptyContainer = getBinding().emptyContainer;
                            emptyContainer.setVisibility(View.GONE);
                            RecyclerView favoriteRecycler = getBinding().favoriteRecycler;
                            favoriteRecycler.setVisibility(View.VISIBLE);
                        } else {
                            FrameLayout emptyContainer = getBinding().emptyContainer;
                            emptyContainer.setVisibility(View.VISIBLE);
                            RecyclerView favoriteRecycler = getBinding().favoriteRecycler;
                            favoriteRecycler.setVisibility(View.GONE);
                        }

                        // The whole grid is refreshed because the list contents were replaced
                        // wholesale rather than changed item by item.
                        RecyclerView.Adapter adapter = FavoriteFM.this.getAdapter();
                        if (adapter != null){
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });

    }
    public final ChannelAdapter getAdapter() {
        return this.adapter;
    }

    public final ArrayList<Channel> getAllChannels() {
        return this.allChannels;
    }

    public final ActivityFavoriteFmBinding getBinding() {
        ActivityFavoriteFmBinding currentBinding = this.binding;
        if (currentBinding == null) {
            // throwUninitializedPropertyAccessException always throws, so the throw null below is
            // never reached; it only closes the branch for Java's flow rules.
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        return currentBinding;
    }

    public final ArrayList<Channel> getChannelList() {
        return this.channelList;
    }
    public final AppDatabase getDatabase() {
        return this.database;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Neither requestCode nor resultCode is checked, so any returning result reloads the
        // favourites.
        this.loadFavorites();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding must be assigned here before loadFavorites runs, because the UI-thread step
        // reads it through getBinding.
        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_favorite_fm);
        this.setSupportActionBar(this.binding.toolbar.toolbar);

        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        this.database = AppDatabase.Companion.getInstance(this);

        this.adapter = new ChannelAdapter(this.channelList, new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer index) {
                this.onChannelClick(index);
                return Unit.INSTANCE;
            }

            // itemIndex is a position in channelList. The shared ChannelSelector receives the
            // favourites list, and its current index is found again with indexOf, which returns
            // the first element equal to this channel.
            public final void onChannelClick(int itemIndex) {
                MediaControllerCompat controller = FavoriteFM.this.mediaController;
                if (controller != null) {
                    ChannelSelector channelSelector = ChannelSelector.INSTANCE;
                    channelSelector.setChannelList(channelList);
                    Channel channel = channelList.get(itemIndex);
                    channelSelector.setCurrentIndex(channelSelector.getChannelList().indexOf(channel));

                    // The stream URL serves as the media id. The player is started for a result so
                    // that onActivityResult reloads the grid afterwards.
                    controller.getTransportControls().playFromMediaId(channel.getStation_streaming_url(), null);
                    Intent intent = PlayerActivity.Companion.createIntent(FavoriteFM.this);
                    FavoriteFM.this.startActivityForResult(intent, 0);
                } else {
                    Toast.makeText(FavoriteFM.this, "Session not initialized", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Three columns, the same count passed as the first argument of GridSpacingDecoration
        // below.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        RecyclerView favoriteRecycler = this.binding.favoriteRecycler;
        favoriteRecycler.setLayoutManager(layoutManager);
        favoriteRecycler.setAdapter(this.adapter);
        favoriteRecycler.addItemDecoration(new GridSpacingDecoration(3, 25, true));
        loadFavorites();
        // The browser is only built here; onStart, which runs after onCreate, connects it.
        mediaBrowser = new MediaBrowserCompat(this, new ComponentName(this, PlayerService.class), new MediaBrowserCompat.ConnectionCallback() {
            @Override
            public void onConnected() {
                super.onConnected();
                MediaSessionCompat.Token token = mediaBrowser.getSessionToken();
                onSessionTokenReady(token);
            }
        }, null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as back. The method returns true for every item, so every
        // selection is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }

        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        MediaBrowserCompat browser = mediaBrowser;

        if (browser != null) {
            browser.connect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        MediaBrowserCompat browser = mediaBrowser;

        if (browser != null) {
            browser.disconnect();
        }
    }

}
