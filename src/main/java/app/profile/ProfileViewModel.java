package app.profile;

import events.EventChannel;

import androidx.lifecycle.E_2;
import androidx.lifecycle.T_2;

import com.alranor.android.data.source.prefs.SharedPrefs;
import com.alranor.android.data.source.repository.billing.BillingRepository;
import com.alranor.android.data.source.repository.user.UserRepository;

import base.BaseViewModel;

import app.coroutine.CoroutineBuildersKt;
import app.coroutine.Dispatchers;

/**
 * View model for the user's profile, credits and status.
 */
public final class ProfileViewModel extends BaseViewModel {

    public final UserRepository userRepository;

    public final BillingRepository   billingRepository;

    public final SharedPrefs         sharedPrefs;

    public ProfileViewModel(final UserRepository userRepository, final BillingRepository billingRepository, final SharedPrefs sharedPrefs) {
        this.userRepository       = userRepository;
        this.billingRepository    = billingRepository;
        this.sharedPrefs          = sharedPrefs;
        lastRefreshTime = -1L;
        isFirstLoad             = true;

        // Live data must be assigned before the launches below, because the coroutines read these
        // fields.
        userLiveData            = new E_2();
        creditsLiveData         = new E_2();
        statusLiveData          = new E_2();
        eventQueue              = new EventChannel();

        // Both loads run on the IO dispatcher as soon as the view model is constructed.
        CoroutineBuildersKt.launch(T_2.i(this), Dispatchers.IO, 0,
                                   new LoadCreditsCoroutine(this, null), 2);
        CoroutineBuildersKt.launch(T_2.i(this), Dispatchers.IO, 0,
                                   new SubscriptionCheck(this, null), 2);
    }

    public final E_2         userLiveData;
    public final E_2         creditsLiveData;
    public final E_2         statusLiveData;
    public final EventChannel eventQueue;

    public boolean                isFirstLoad;
    public long                   lastRefreshTime;
    public boolean                creditsLoaded;

    public final void refreshCredits() {
        // The first load runs LoadCurrentUser with no explicit dispatcher; later calls run
        // FetchUser on IO.
        if (isFirstLoad) {
            CoroutineBuildersKt.launch(T_2.i(this), null, 0,
                                       new LoadCurrentUser(this, null), 3);
        } else {
            CoroutineBuildersKt.launch(T_2.i(this), Dispatchers.IO, 0,
                                       new FetchUser(this, null), 2);
        }
    }
}
