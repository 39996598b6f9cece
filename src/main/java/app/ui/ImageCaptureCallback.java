/*
 * Handles a callback that receives one Object, choosing what to do by kind.
 */
package app.ui;

import W2.c_2;
import W2.d_2;

import W8.Z_2;

import androidx.camera.core.ImageCaptureException;

/**
 * Kinds 0 and 1 pass the object to Z_2.t and then call T0 on the owner. Any other kind casts the
 * object to ImageCaptureException and calls w4.d_2.e().
 */
public final class ImageCaptureCallback implements E0.a_2 {
	public final d_2 owner;
	public final int kind;

	public ImageCaptureCallback(d_2 owner, int i) {
		this.kind = i;
		this.owner = owner;
	}

	@Override
	public final void b(Object obj) {
		switch (kind) {
			case 0: {
				Z_2.t(obj);
				((d_2) owner).T0();
				throw null;
			}
			case 1: {
				Z_2.t(obj);
				((d_2) owner).T0();
				throw null;
			}
			default: {
				// An object of another type makes this cast throw ClassCastException.
				ImageCaptureException imageCaptureException = (ImageCaptureException) obj;
				((d_2) owner).getClass();
				w4.d_2.e();
				return;
			}
		}
	}

	public ImageCaptureCallback(d_2 owner, c_2 request) {
		this.kind = 1;
		this.owner = owner;
	}
}
