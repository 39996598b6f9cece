/*
 * Holds the state of the voice step of video creation as LiveData, starting each field with a
 * default value. generate, loadDrafts and load each launch their own coroutine on the main
 * dispatcher inside the view model's scope, so that work is cancelled with the view model. The
 * coroutines receive this instance, and what they write back to the LiveData fields is not set
 * here. reset returns the result and progress fields to their idle values.
 */
package app.script.voice;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import app.analytics.AnalyticsTracker;
import app.base.BaseViewModel;
import state.EmptyState;
import state.GenerationState;
import state.ProgressState;
import state.StyleState;

import com.alranor.android.data.models.local.CategoryItem;
import com.alranor.android.data.models.local.VideoStyle;
import com.alranor.android.data.models.local.VideoType;
import com.alranor.android.data.models.local.VoiceItem;
import com.alranor.android.data.source.prefs.SharedPrefs;
import com.alranor.android.data.source.repository.creator.CreatorRepository;

import java.util.List;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class VoiceViewModel extends BaseViewModel {
	public final CreatorRepository repository;
	public final SharedPrefs prefs;
	public final AnalyticsTracker tracker;
	/**
	 * Created with no value, like styles, resultState, voices and categories, so observers get
	 * nothing until a coroutine posts a value.
	 */
	public final MutableLiveData<Integer> processingCount;
	public final MutableLiveData<VideoType> videoType;
	public final MutableLiveData<List<VideoStyle>> styles;
	public final MutableLiveData<StyleState> styleState;
	public final MutableLiveData<ProgressState> progressState;
	public final MutableLiveData<GenerationState> resultState;
	public final MutableLiveData<List<VoiceItem>> voices;
	public final MutableLiveData<List<CategoryItem>> categories;
	public VoiceItem selectedVoice;
	public VideoStyle selectedStyle;
	public boolean subtitlesEnabled;
	public String categoryId;
	public int draftCount;

	public VoiceViewModel(CreatorRepository creatorRepository, SharedPrefs sharedPrefs, AnalyticsTracker analyticsTracker) {
		this.repository = creatorRepository;
		this.prefs = sharedPrefs;
		this.tracker = analyticsTracker;
		this.processingCount = new MutableLiveData<>();
		// New screens start in topic mode until videoType is changed.
		this.videoType = new MutableLiveData<>(VideoType.TOPIC_TO_VIDEO);
		this.styles = new MutableLiveData<>();
		this.styleState = new MutableLiveData<>(new StyleState(false, true));
		this.progressState = new MutableLiveData<>(new ProgressState(false));
		this.resultState = new MutableLiveData<>();
		this.voices = new MutableLiveData<>();
		this.categories = new MutableLiveData<>();
		// The next draft number: a stored count of 3 gives 4.
		this.draftCount = sharedPrefs.getInt("video_draft_count") + 1;
	}

	/**
	 * getClass() dereferences viewModel, so a null view model fails with NullPointerException
	 * before anything is launched. The coroutine receives the prompt together with the constant 2.
	 */
	public static void generate(VoiceViewModel viewModel, String prompt) {
		viewModel.getClass();
		BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getMain(), CoroutineStart.DEFAULT, new GenerateTtvCoroutine(viewModel, 2, prompt, null));
	}

	public final void generate(String prompt) {
		generate(this, prompt);
	}

	public final void loadDrafts() {
		BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getMain(), CoroutineStart.DEFAULT, new LoadDraftsCoroutine(this, null));
	}

	/** The Create tab's styles. */
	public final void load() {
		// The loaded list is written back by LoadVideoStylesCoroutine.
		BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getMain(), CoroutineStart.DEFAULT, new LoadVideoStylesCoroutine(this, null));
	}

	public final void reset() {
		// postValue queues the change for the main thread, so reset can be called from any thread,
		// but observers see the new values only after that queue runs.
		this.resultState.postValue(EmptyState.INSTANCE);
		this.progressState.postValue(new ProgressState(false));
	}


	public final void setSubtitlesEnabled(boolean enabled) {
		this.subtitlesEnabled = enabled;
	}
}
