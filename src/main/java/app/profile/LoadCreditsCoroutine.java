package app.profile;

import unit.UnitResult;

import result.ResultKt;

import continuation.Continuation;

import intrinsics.CoroutineSingletons;

import lambda.SuspendLambda;

import functions.Function2;

import androidx.lifecycle.C_2;

import app.coroutine.CoroutineScope;

/**
 * Posts the stored available credits to the view model's credits live data.
 */
public final class LoadCreditsCoroutine extends SuspendLambda implements Function2 {

    public final ProfileViewModel viewModel;

    public LoadCreditsCoroutine(ProfileViewModel viewModel, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LoadCreditsCoroutine(viewModel, completion);
    }

    @Override
    public final Object invoke(final Object $this$launch, Object $completion) {
        // Each call builds a fresh instance; the scope argument is only cast and is not otherwise
        // used.
        LoadCreditsCoroutine lastUpdates = (LoadCreditsCoroutine) create((CoroutineScope) $this$launch, (Continuation) $completion);
        UnitResult unit$enc_pay$ = UnitResult.INSTANCE;
        // Runs to completion in one pass, with no suspension point.
        lastUpdates.invokeSuspend(unit$enc_pay$);
        return unit$enc_pay$;
    }

    @Override
    public final Object invokeSuspend(Object result_obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure.
        ResultKt.throwOnFailure(result_obj);
        ProfileViewModel viewModel = this.viewModel;
        C_2 creditsLiveData = viewModel.creditsLiveData;
        // Reads the stored credit count under the key "avail_credits".
        float credits = viewModel.sharedPrefs.getFloat("avail_credits");
        // Posts the value boxed as a Float; observers must cast it accordingly.
        creditsLiveData.i(new Float(credits));
        return UnitResult.INSTANCE;
    }
}
