package app.script.voice;

import W8.Z_2;

import androidx.lifecycle.E_2;
import androidx.lifecycle.T_2;

import app.analytics.AnalyticsTracker;
import app.base.BaseViewModel;
import app.state.EmptyState;
import app.state.ProgressState;
import app.state.ProgressState2;

import com.alranor.android.data.models.local.VideoStyle;
import com.alranor.android.data.models.local.VideoType;
import com.alranor.android.data.models.local.VoiceItem;
import com.alranor.android.data.source.prefs.SharedPrefs;
import com.alranor.android.data.source.repository.creator.CreatorRepository;

import j9.C_2;
import app.coroutine.K_2;

public final class VoiceViewModel extends BaseViewModel {
	public final CreatorRepository repository;
	public final SharedPrefs prefs;
	public final AnalyticsTracker tracker;
	public final E_2 draftState;
	public final E_2 videoType;
	public final E_2 linkState;
	public final E_2 styleState;
	public final E_2 voiceState;
	public final E_2 resultState;
	public final E_2 errorState;
	public final E_2 progressState;
	public VoiceItem selectedVoice;
	public VideoStyle selectedStyle;
	public boolean isStyleSelected;
	public String pendingScript;
	public int draftCount;

	public VoiceViewModel(CreatorRepository creatorRepository, SharedPrefs sharedPrefs, AnalyticsTracker analyticsTracker) {
		this.repository = creatorRepository;
		this.prefs = sharedPrefs;
		this.tracker = analyticsTracker;
		this.draftState = new E_2();
		// Starts as topic-to-video until another type is posted.
		this.videoType = new E_2(VideoType.TOPIC_TO_VIDEO);
		this.linkState = new E_2();
		this.styleState = new E_2(new ProgressState2(false, true));
		this.voiceState = new E_2(new ProgressState(false));
		this.resultState = new E_2();
		this.errorState = new E_2();
		this.progressState = new E_2();
		// Holds the stored count plus one, so a saved 4 gives 5. It numbers the next draft, not
		// the last one.
		this.draftCount = sharedPrefs.getInt("video_draft_count") + 1;
	}

	/**
	 * Static helper that takes the model explicitly. It launches generation with mode 2 and the
	 * prompt in the model's scope and returns before that work completes.
	 */
	public static void generate(VoiceViewModel viewModel, String prompt) {
		// Throws NullPointerException on a null model before anything is launched.
		viewModel.getClass();
		Z_2.o(2, "type");
		C_2.r(T_2.i(viewModel), K_2.b, 0, new GenerateTtvCoroutine(viewModel, 2, prompt, null), 2);
	}

	public final void loadDrafts() {
		C_2.r(T_2.i(this), K_2.b, 0, new LoadDraftsCoroutine(this, null), 2);
	}

	/**
	 * Clears the last result and sets voice progress back to not loading. Type, style, drafts and
	 * selections are left as they are.
	 */
	public final void reset() {
		this.resultState.i(EmptyState.INSTANCE);
		this.voiceState.i(new ProgressState(false));
	}
}
