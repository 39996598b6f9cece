/*
 * Holds a lookup table that turns a VideoType ordinal into a small case number for a switch.
 */
package app.script.voice;

import com.alranor.android.data.models.local.VideoType;

// Maps VideoType ordinals to switch case labels.
public abstract class LinkRedditTypeMap {
	public static final int[] $SwitchMap$com$alranor$android$data$models$local$VideoType;

	static {
		// Sized to the enum so every ordinal is a valid index; LINK_TO_VIDEO gets 1,
		// REDDIT_TO_VIDEO 2, and every other slot stays 0.
		int[] map = new int[VideoType.values().length];
		try {
			map[VideoType.LINK_TO_VIDEO.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			map[VideoType.REDDIT_TO_VIDEO.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		$SwitchMap$com$alranor$android$data$models$local$VideoType = map;
	}
}
