package app.script.voice;

// Maps enum ordinals to switch case labels.
public abstract class OtherModeSwitchMap {
	public static final int[] $SwitchMap$c7$b_2;

	static {
		// Every slot but ordinal 1 stays 0, which sends those constants to default.
		int[] map = new int[c7.b_2.values().length];
		try {
			map[1] = 1;
		} catch (NoSuchFieldError e) {
		}
		$SwitchMap$c7$b_2 = map;
	}
}
