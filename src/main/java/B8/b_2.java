/*
 * Declares twelve extension descriptors as static constants, built once in the static initializer,
 * and registerAllExtensions adds every one of them to an h_2 registry in declaration order. Each
 * descriptor is built by o_2.g or o_2.h from a containing type, a default, a number, a field kind
 * from O_2 and a value class.
 */
package B8;

import A8.C_2;
import A8.G_2;
import A8.Q_2;
import A8.W_2;
import A8.Z_2;
import A8.d_2;
import A8.g_2;
import A8.j;
import A8.l_2;
import A8.t_2;
import A8.y_2;

import G8.O_2;
import G8.h_2;
import G8.n_2;
import G8.o_2;

public abstract class b_2 {
	public static final n_2 sessionIdExtension;
	public static final n_2 chatMessageExtension;
	public static final n_2 speechMessageExtension;
	public static final n_2 voiceMessageExtension;
	public static final n_2 videoMessageExtension;
	public static final n_2 videoUrlExtension;
	public static final n_2 videoStatusExtension;
	public static final n_2 videoOptionsExtension;
	public static final n_2 renderExtension;
	public static final n_2 uploadExtension;
	public static final n_2 captionExtension;
	public static final n_2 thumbnailExtension;

	static {
		// The only INT32 descriptor; it is built with o_2.h, a default of 0 and Integer as its
		// value class, while the rest hold MESSAGE values.
		sessionIdExtension = o_2.h(C_2.g0, 0, null, 151, O_2.INT32, Integer.class);
		chatMessageExtension = o_2.g(j.F0, g_2.X, 150, O_2.MESSAGE, g_2.class);
		speechMessageExtension = o_2.g(l_2.Z, g_2.X, 150, O_2.MESSAGE, g_2.class);
		voiceMessageExtension = o_2.g(y_2.q0, g_2.X, 150, O_2.MESSAGE, g_2.class);
		videoMessageExtension = o_2.g(G_2.q0, g_2.X, 150, O_2.MESSAGE, g_2.class);
		// Numbers repeat only across different containing types: G_2.q0 carries four descriptors
		// numbered 150, 151, 152 and 153.
		videoUrlExtension = o_2.g(G_2.q0, g_2.X, 152, O_2.MESSAGE, g_2.class);
		videoStatusExtension = o_2.g(G_2.q0, g_2.X, 153, O_2.MESSAGE, g_2.class);
		d_2 defaultOptions = d_2.l0;
		// Unlike the others, d_2.l0 is passed in both value slots and d_2 is the value class.
		videoOptionsExtension = o_2.h(G_2.q0, defaultOptions, defaultOptions, 151, O_2.MESSAGE, d_2.class);
		renderExtension = o_2.g(t_2.X, g_2.X, 150, O_2.MESSAGE, g_2.class);
		uploadExtension = o_2.g(Z_2.h0, g_2.X, 150, O_2.MESSAGE, g_2.class);
		captionExtension = o_2.g(Q_2.p0, g_2.X, 150, O_2.MESSAGE, g_2.class);
		thumbnailExtension = o_2.g(W_2.i0, g_2.X, 150, O_2.MESSAGE, g_2.class);
	}

	public static void registerAllExtensions(h_2 registry) {
		registry.a(sessionIdExtension);
		registry.a(chatMessageExtension);
		registry.a(speechMessageExtension);
		registry.a(voiceMessageExtension);
		registry.a(videoMessageExtension);
		registry.a(videoUrlExtension);
		registry.a(videoStatusExtension);
		registry.a(videoOptionsExtension);
		registry.a(renderExtension);
		registry.a(uploadExtension);
		registry.a(captionExtension);
		registry.a(thumbnailExtension);
	}
}
