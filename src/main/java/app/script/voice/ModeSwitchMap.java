package app.script.voice;

// Maps enum ordinals to switch case labels.
public abstract class ModeSwitchMap {
	public static final int[] $SwitchMap$c7$b_2;

	static {
		int[] map = new int[c7.b_2.values().length];
		try {
			// Ordinal 1 is written directly, and every other slot stays 0 and reaches default.
			map[1] = 1;
		} catch (NoSuchFieldError e) {
		}
		$SwitchMap$c7$b_2 = map;
	}
}
