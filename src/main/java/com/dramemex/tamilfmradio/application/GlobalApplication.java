/*
 * Starts the app process: it prepares settings and the launched flag, starts Koin with the app and
 * view-model modules, and then loads radio channels on a background thread. Channel loading runs
 * as a fixed chain. ensureSignedIn makes sure a Firebase user exists, signing in anonymously if
 * none does. loadChannels then queries Firestore for active channels in the configured language
 * and sorts them by station name. A second background task swaps the sorted list into the Room
 * channel table.
 */
package com.dramemex.tamilfmradio.application;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.dramemex.tamilfmradio.helpers.room.AppDatabase;
import com.dramemex.tamilfmradio.modal.Channel;
import com.dramemex.tamilfmradio.settings.AppSettings;
import com.dramemex.telugufmradio.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import app.di.modules.AppModuleKt;
import app.di.modules.ViewModelModuleKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;
import org.koin.android.ext.koin.KoinExtKt;
import org.koin.core.KoinApplication;
import org.koin.core.context.ContextFunctionsKt;
import org.koin.core.context.GlobalContext;
import org.koin.core.module.Module;

public final class GlobalApplication extends Application {
    /**
     * Log tag taken from the class's simple name, so it reads "GlobalApplication"; getTag exposes
     * it to other classes.
     */
    private static final String TAG;

    static {
        TAG = GlobalApplication.class.getSimpleName();
    }

    public static final String getTag() {
        return TAG;
    }

    /**
     * Both branches end in loadChannels, so the query runs only after the auth state is settled;
     * the language string is passed through unchanged.
     */
    public final void ensureSignedIn(Context context, final String language) {
        FirebaseAuth instance = FirebaseAuth.getInstance();
        // Sign in anonymously first when no user is signed in, then load the channels
        if (instance.getCurrentUser() == null) {
            instance.signInAnonymously().addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                @Override
                public final void onComplete(Task<AuthResult> task) {
                    // onComplete fires whether the anonymous sign-in succeeded or failed, so
                    // channels are requested in both cases.
                    GlobalApplication.this.loadChannels(context, language);
                }
            });
            return;
        }
        loadChannels(context, language);
    }

    /**
     * Returns at once; the query and the database write finish later on other callbacks, so a
     * caller cannot tell when the stored list has been refreshed.
     */
    public final void loadChannels(Context context, String language) {
        Log.d(TAG, "Language " + language);
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        // Only documents whose StationIsActive is true and station_language equals language are
        // returned; a failed query is only logged and leaves the stored channels untouched.
        firestore.collection("Channels").whereEqualTo("StationIsActive", Boolean.TRUE).whereEqualTo("station_language", language).get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
            @Override
            public final void onSuccess(QuerySnapshot result) {
                List<Channel> arrayList = new ArrayList<>();
                // This loop only logs each document's id and data; the channel list is built from
                // toObjects below.
                for (QueryDocumentSnapshot document : result) {
                    Log.d("FB Success", document.getId() + " => " + document.getData());
                }
                Log.d(TAG, "Channels Size " + result.getDocuments().size());
                // Maps every document to a Channel by matching its fields to the class's
                // properties.
                List<Channel> channels = result.toObjects(Channel.class);
                for (Channel channel : channels) {
                    Log.d("FB Success", "currentChannel => " + channel.getStation_name());
                    arrayList.add(channel);
                }
                // compareValues puts a null station name before any non-null one, and the sort is
                // stable, so names B, null, A come out as null, A, B, and equal names keep query
                // order.
                final List<Channel> sortedChannels = CollectionsKt.sortedWith(arrayList,
                        (first, second) -> ComparisonsKt.compareValues(first.getStation_name(), second.getStation_name()));
                final class ReplaceChannelsAction extends Lambda<Unit> implements Function1<AnkoAsyncContext<GlobalApplication>, Unit> {
                    ReplaceChannelsAction() {
                        super(1);
                    }

                    // Replaces the stored channels with the sorted list
                    public final void replaceChannels(AnkoAsyncContext<GlobalApplication> receiver) {
                        // Deleting first means channels dropped from the query, because they are
                        // inactive or in another language, disappear; an empty result leaves the
                        // table empty.
                        AppDatabase.Companion.getInstance(context).channelDao().deleteAll();
                        AppDatabase.Companion.getInstance(context).channelDao().insertAll(sortedChannels);
                    }

                    @Override
                    public Unit invoke(AnkoAsyncContext<GlobalApplication> receiver) {
                        replaceChannels(receiver);
                        return Unit.INSTANCE;
                    }
                }

                // The success listener runs on the main thread, so the Room writes are moved to a
                // background thread through doAsync.
                AsyncKt.doAsync(GlobalApplication.this, null, new ReplaceChannelsAction());
            }
        }).addOnFailureListener(exception -> Log.e(TAG, "Failed to load channels", exception));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppSettings appSettings = AppSettings.INSTANCE;
        appSettings.init(this);
        // The flag is set on the first start and never cleared here, so isLaunched stays true on
        // later starts.
        if (!appSettings.isLaunched()) {
            appSettings.setLaunched(true);
        }
        final class KoinSetup extends Lambda<Unit> implements Function1<KoinApplication, Unit> {
            KoinSetup() {
                super(1);
            }

            public final void configure(KoinApplication koinApplication) {
                KoinExtKt.androidContext(koinApplication, GlobalApplication.this);
                // Binds the Application as the Android context, then registers both modules for
                // injection.
                koinApplication.modules(CollectionsKt.listOf(new Module[]{AppModuleKt.getAppModule(), ViewModelModuleKt.getViewModelModule()}));
            }

            @Override
            public Unit invoke(KoinApplication koinApplication) {
                configure(koinApplication);
                return Unit.INSTANCE;
            }
        }

        // Koin is started once per process here, before the channel-loading task is queued.
        ContextFunctionsKt.startKoin(new GlobalContext(), new KoinSetup());
        // Loads the channels for the configured radio language in the background
        final class LoadLanguageAction extends Lambda<Unit> implements Function1<AnkoAsyncContext<GlobalApplication>, Unit> {
            LoadLanguageAction() {
                super(1);
            }

            public final void loadLanguage(AnkoAsyncContext<GlobalApplication> receiver) {
                // The language comes from the radio_language string resource, so each build's
                // resources choose which channels are fetched.
                String language = GlobalApplication.this.getResources().getString(R.string.radio_language);
                ensureSignedIn(GlobalApplication.this, language);
            }

            @Override
            public Unit invoke(AnkoAsyncContext<GlobalApplication> receiver) {
                loadLanguage(receiver);
                return Unit.INSTANCE;
            }
        }

        // The background task only reads the resource and starts the sign-in or the query; their
        // results arrive later on their own callbacks.
        AsyncKt.doAsync(this, null, new LoadLanguageAction());
    }
}
