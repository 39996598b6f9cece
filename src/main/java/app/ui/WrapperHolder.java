/*
 * Backs several unrelated roles with a single class. kind and the constructor used decide what
 * value holds and what flag means, and each method casts value to the type its role needs. The
 * roles are: an action bar menu callback with a guard against re-entry, a comma-joined number
 * list, a builder for a SparseBooleanArray, a text direction check, a handler that runs a task
 * inline or posts it, an insets listener for a bottom sheet and a billing event logger.
 */
package app.ui;

import C3.f_2;

import D0.g_2;

import F0.A0;
import F0.y0_2;

import O3.q_2;

import X5.i;
import X5.j;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.ActionMenuView;

import c5.p_2;
import c5.r_2;
import c5.s_2;

import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzhe;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import h.H_2;

import java.util.concurrent.Executor;

import k1.n_2;

import m.k_2;
import m.u_2;
import m.v_2;

import n3.A_2;
import n3.x_2;

public final class WrapperHolder implements r_2, j, v_2 {
	// Meaning depends on kind: menu host, string builder, flag set, handler, direction algorithm or log transport.
	public Object value;
	/**
	 * Only the constructors and toString read kind; a method called on an instance of another role
	 * fails when it casts value.
	 */
	public int kind;
	public boolean flag;

	public WrapperHolder(Object obj, int i) {
		this.kind = i;
		this.value = obj;
	}

	public WrapperHolder(Object obj, boolean z, int i) {
		this.kind = i;
		this.value = obj;
		this.flag = z;
	}

	/**
	 * Only kinds 8 and 9 create their own value; any other kind leaves value null.
	 */
	public WrapperHolder(int i) {
		this.kind = i;
		switch (i) {
			case 8: {
				this.value = new SparseBooleanArray();
				return;
			}
			case 9: {
				this.value = new Handler(Looper.getMainLooper(), new A_2(0));
				return;
			}
			default: {
				return;
			}
		}
	}

	@Override
	public void a(k_2 menu, boolean allMenusAreClosing) {
		// A nested call made while the popup is being dismissed returns at once, because flag
		// stays true until onPanelClosed has returned.
		boolean closing = this.flag;
		if (closing) {
			return;
		}
		this.flag = true;
		H_2 actionBar = (H_2) this.value;
		ActionMenuView actionMenuView = actionBar.g.a.a;
		if (actionMenuView != null) {
			n.j presenter = actionMenuView.s0;
			if (presenter != null) {
				presenter.c();
				u_2 popup = presenter.q0;
				if (popup != null && popup.b()) {
					popup.j.dismiss();
				}
			}
		}
		// 108 is AppCompat's support action bar feature id.
		Window.Callback callback = actionBar.h;
		callback.onPanelClosed(108, menu);
		this.flag = false;
	}

	@Override
	public final void b(i item, int number) {
		// flag is true while nothing has been appended yet. Starting from true, the numbers 3 and
		// then 5 give "3, 5".
		StringBuilder builder = (StringBuilder) this.value;
		boolean first = this.flag;
		if (first) {
			this.flag = false;
		} else {
			builder.append(", ");
		}
		builder.append(number);
	}

	public final void appendKey(int i) {
		// appendKey and build both pass !flag to n1.a_2.k, and build then sets flag, so flag
		// records that build has already run.
		n1.a_2.k(!this.flag);
		((SparseBooleanArray) this.value).append(i, true);
	}

	public final n_2 build() {
		n1.a_2.k(this.flag ^ true);
		this.flag = true;
		return new n_2((SparseBooleanArray) this.value);
	}

	public final boolean isFlagged() {
		return this.flag;
	}

	public final boolean checkSequence(CharSequence charSequence, int i) {
		// i may equal the length but not exceed it; a null sequence or a negative i also throws.
		if (charSequence == null || i < 0 || (charSequence.length() - i) - 0 < 0) {
			throw new IllegalArgumentException();
		}
		D0.g_2 algorithm = (D0.g_2) this.value;
		if (algorithm == null) {
			// When no algorithm is set, flag is the fixed answer.
			return isFlagged();
		}
		// 0 means a decision of true, 1 a decision of false, anything else falls back to the default.
		int result = algorithm.a(charSequence, i);
		if (result == 0) {
			return true;
		}
		if (result == 1) {
			return false;
		}
		return isFlagged();
	}

	public synchronized void dispatchMessage(x_2 task, boolean force) {
		// A task dispatched while another is running inline, such as a nested call on the same
		// thread, sees flag set and is posted as message 1 instead. If task.e() throws, flag stays
		// true and every later task is posted.
		if (this.flag || force) {
			((Handler) this.value).obtainMessage(1, task).sendToTarget();
		} else {
			this.flag = true;
			task.e();
			this.flag = false;
		}
	}

	@Override
	public A0 h(View view, A0 windowInsets, s_2 initialPadding) {
		y0_2 impl = windowInsets.a;
		x0.e_2 systemBars = impl.f(7);
		x0.e_2 mandatoryGestures = impl.f(32);
		BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.value;
		bottomSheetBehavior.w = systemBars.b;
		boolean isRtl = p_2.f(view);
		int paddingBottom = view.getPaddingBottom();
		int paddingLeft = view.getPaddingLeft();
		int paddingRight = view.getPaddingRight();
		int insetLeft = systemBars.a;
		// Example: a left inset of 24 plus initialPadding.a of 16 gives 40 in a left-to-right
		// layout; right-to-left adds initialPadding.c instead.
		if (bottomSheetBehavior.p) {
			paddingLeft = insetLeft;
			paddingLeft += (isRtl ? initialPadding.c : initialPadding.a);
		}
		if (bottomSheetBehavior.q) {
			paddingRight = systemBars.c;
			paddingRight += (isRtl ? initialPadding.a : initialPadding.c);
		}
		if (bottomSheetBehavior.o) {
			// The bottom inset is also stored in bottomSheetBehavior.v before initialPadding.d is
			// added.
			paddingBottom = (bottomSheetBehavior.v = windowInsets.a()) + initialPadding.d;
		}
		ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		boolean changed = false;
		if (bottomSheetBehavior.s && marginLayoutParams.leftMargin != systemBars.a) {
			marginLayoutParams.leftMargin = insetLeft;
			changed = true;
		}
		if (bottomSheetBehavior.t && marginLayoutParams.rightMargin != systemBars.c) {
			marginLayoutParams.rightMargin = systemBars.c;
			changed = true;
		}
		if (bottomSheetBehavior.u && marginLayoutParams.topMargin != systemBars.b) {
			marginLayoutParams.topMargin = systemBars.b;
			changed = true;
		}
		// setLayoutParams is called only when some margin actually changed.
		if (changed) {
			view.setLayoutParams(marginLayoutParams);
		}
		view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight, paddingBottom);
		if (this.flag) {
			bottomSheetBehavior.m = mandatoryGestures.d;
		}
		// bottomSheetBehavior.Q runs only when the bottom padding or the gesture inset may have
		// changed. The insets are then returned as received.
		if (bottomSheetBehavior.o || this.flag) {
			bottomSheetBehavior.Q();
		}
		return windowInsets;
	}

	public final void logEvent(zzhe event) {
		boolean initializationFailed = this.flag;
		// Here flag records a failed initialization, so no event is sent.
		if (initializationFailed) {
			zzb.zzk("BillingLogger", "Skipping logging since initialization failed.");
		} else {
			try {
				((q_2) this.value).a(new L3.a_2(event, L3.d_2.DEFAULT, null), new C7.i(24));
			} catch (Throwable throwable) {
				// Any Throwable from the send is caught and logged, so logEvent never throws to
				// its caller.
				zzb.zzk("BillingLogger", "logging failed.");
			}
		}
	}

	@Override
	public final boolean l(k_2 menu) {
		Window.Callback callback = ((H_2) this.value).h;
		callback.onMenuOpened(108, menu);
		// Always reports the menu as handled after forwarding it.
		return true;
	}

	@Override
	public final String toString() {
		// Kind 3 prints FALL_THROUGH while flag is set, otherwise the value. Kind 5 with value
		// "id" and flag true gives "{id}true"; the extra 7 chars fit two braces and "false".
		switch (this.kind) {
			case 3: {
				if (this.flag) {
					return "FALL_THROUGH";
				}
				return String.valueOf(this.value);
			}
			case 5: {
				String str = (String) this.value;
				boolean flagValue = this.flag;
				int length = String.valueOf(str).length();
				StringBuilder builder = new StringBuilder(length + 7);
				builder.append("{");
				builder.append(str);
				builder.append("}");
				builder.append(flagValue);
				return builder.toString();
			}
			default:
				return super.toString();
		}
	}

	public WrapperHolder(StringBuilder stringBuilder) {
		this.kind = 4;
		this.value = stringBuilder;
		// flag starts true, so the first call to b adds no separator.
		this.flag = true;
	}

	public WrapperHolder(u.j source) {
		this.kind = 11;
		this.flag = false;
		this.value = new C0.g_2(9);
	}

	public WrapperHolder(g_2 algorithm, boolean z) {
		this(algorithm, 1);
		// flag becomes the answer checkSequence gives when the algorithm gives no result or none
		// is set.
		this.flag = z;
	}

	public WrapperHolder(Executor executor) {
		this.kind = 0;
		f_2 quirks = K.b_2.a;
		if (quirks.d(K.f_2.class) != null) {
			new H.i(executor);
		}
		this.value = quirks;
		// value keeps the quirk set and flag records the result of quirks.c(K.d_2.class).
		this.flag = quirks.c(K.d_2.class);
	}
}
