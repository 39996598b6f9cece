/*
 * Holds a lookup table that turns a VideoType ordinal into a case number from 1 to 4.
 */
package app.script.voice;

import com.alranor.android.data.models.local.VideoType;

// Maps VideoType ordinals to switch case labels.
public abstract class VideoTypeMap {
	public static final int[] $SwitchMap$com$alranor$android$data$models$local$VideoType;

	static {
		// Example: SCRIPT_TO_VIDEO maps to 2. A constant missing at run time raises
		// NoSuchFieldError, which is caught, so its slot stays 0.
		int[] map = new int[VideoType.values().length];
		try {
			map[VideoType.TOPIC_TO_VIDEO.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			map[VideoType.SCRIPT_TO_VIDEO.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			map[VideoType.LINK_TO_VIDEO.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			map[VideoType.REDDIT_TO_VIDEO.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		$SwitchMap$com$alranor$android$data$models$local$VideoType = map;
	}
}
