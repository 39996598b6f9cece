/*
 * Runs one of many unrelated zero-argument bodies against a single target, and the integer id
 * fixed at construction chooses the branch. Each branch casts target to the type it expects. A
 * mismatched pairing of id and target therefore fails with a ClassCastException when invoke runs,
 * not when the object is built. Some branches walk the members of supertypes, one copies fields by
 * reflection, and one registers a file path in a shared set under a lock. Any id outside 0 to 28
 * falls through to the final lifecycle branch.
 */
package app.dispatch

import app.audio.AudioPlayer
import app.script.voice.OptionsSheetFragment
import app.script.voice.ScriptVoiceObserver
import app.script.voice.VoiceFragmentLambda
import app.script.voice.VoiceSelectFragment
import app.util.VideoTypes

import A8.y_2

import B9.b_2

import F8.f_2

import R0.G_2

import U8.q_2
import U8.v_2

import W8.B_2
import W8.Q_2
import W8.S_2
import W8.Y_2
import W8.x_2

import a8.C_2
import a8.F_2
import a8.H_2
import a8.I_2
import a8.K_2
import a8.l0_2
import a8.m0_2
import a8.o0_2

import com.afollestad.materialdialogs.internal.message.DialogContentLayout
import com.alranor.android.R

import g8.L_2

import core.descriptors.M_2

import java.io.File

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.s_2

// Holds the bodies of several unrelated lambdas; [id] picks the one to run on [target].
class DispatchFunction(@JvmField val target: Any?, @JvmField val id: Int) : Lambda<Any?>(0), () -> Any? {
    /**
     * Nothing is cached here, so each call repeats the chosen branch's work and side effects.
     */
    override fun invoke(): Any? {
        when (id) {
            // Id 0 returns the target itself after a nullable cast, so a null target yields null.
            0 -> return target as b_2?
            1 -> {
                val fragment = target as OptionsSheetFragment
                // Ids 1 and 2 build a player from the fragment's context; requireContext throws if
                // the fragment is not attached, so these must run while it is attached.
                return AudioPlayer(fragment.requireContext(), VoiceFragmentLambda(fragment, 0))
            }
            2 -> {
                val fragment = target as VoiceSelectFragment
                return AudioPlayer(fragment.requireContext(), ScriptVoiceObserver(fragment, 0))
            }
            3 -> {
                // Id 3 opens a fixed URL string on the target and returns Unit, so callers get no
                // useful value back.
                VideoTypes.openUrl(target as b1.A_2, "https://dashboard.example")
                return Unit
            }
            4 -> return G6.n_2(target as R0.h_2)
            // Ids 5 and 6 return a fresh iterator over the target array or iterable; the element
            // type is not checked.
            5 -> return (target as Array<*>).iterator()
            6 -> return (target as Iterable<*>).iterator()
            7 -> {
                // Copies every observable option field into a fresh options instance.
                val cls = (target as H8.g_2).a
                val clsA = H8.k_2()
                // Each declared field of H8.k_2 is read from cls, so cls must be an H8.k_2
                // instance for field.get to succeed.
                for (field in H8.k_2::class.java.declaredFields) {
                    // Fields whose modifiers have bit 8 set are skipped; only the remaining fields
                    // are considered for copying.
                    if ((8 and field.modifiers) == 0) {
                        // This is needed so that non-public fields can be read and written.
                        field.isAccessible = true
                        val obj = field.get(cls)
                        // Fields holding anything other than an H8.j, including null, keep
                        // whatever value the new instance was constructed with.
                        val property = if (obj is H8.j) obj else null
                        if (property != null) {
                            field.name.startsWith("is", false)
                            val kClass = H8.k_2::class
                            val name = field.name
                            val builder = StringBuilder()
                            builder.append("get")
                            builder.append(field.name.replaceFirstChar { firstChar -> firstChar.uppercaseChar() })
                            s_2(kClass, name, builder.toString())
                            // A new H8.j is built from the old holder's a value paired with clsA,
                            // so the copy does not reuse the source's holder objects.
                            field.set(clsA, H8.j(property.a, clsA))
                        }
                    }
                }
                // Two entries are appended to a new list built from j(), and that list is stored
                // through l.
                clsA.l(clsA.j() + listOf(d8.m_2.p, d8.m_2.q))
                clsA.a = true
                // The copy is flagged through a before it is wrapped, so the returned g_2 holds
                // the new instance, not the target's.
                return H8.g_2(clsA)
            }
            8 -> return (target as Q_2).b()
            9 -> {
                val typeSource = target as K8.m_2
                // Id 9 seeds the result with a type built by W8.c_2.q from the Comparable type and
                // typeSource.c, so the list always has at least one entry.
                val comparableType: B_2 = typeSource.a.j().j("Comparable").h()
                val result = mutableListOf(
                    W8.c_2.q(comparableType, listOf(S_2(2, typeSource.c)), null, 2)
                )
                val builtIns = typeSource.a
                // Each lookup of int, long, byte and short must succeed; a null result calls
                // d8.h_2.a and then throws NullPointerException.
                val intType: B_2 = builtIns.j().s(d8.j.INT) ?: run {
                    d8.h_2.a(58)
                    throw NullPointerException()
                }
                val longType: B_2 = builtIns.j().s(d8.j.LONG) ?: run {
                    d8.h_2.a(59)
                    throw NullPointerException()
                }
                val byteType: B_2 = builtIns.j().s(d8.j.BYTE) ?: run {
                    d8.h_2.a(56)
                    throw NullPointerException()
                }
                val shortType: B_2 = builtIns.j().s(d8.j.SHORT) ?: run {
                    d8.h_2.a(57)
                    throw NullPointerException()
                }
                val primitiveTypes = listOf(intType, longType, byteType, shortType)
                val iterator: Iterator<*> = primitiveTypes.iterator()
                // The four types are checked in order, and Number is added at most once because
                // the break stops at the first type found in typeSource.b. For example, if b holds
                // long and short, long matches, Number is added, and the result has two entries.
                while (iterator.hasNext()) {
                    val type = iterator.next() as x_2
                    if (typeSource.b.contains(type)) {
                        val numberType: B_2 = builtIns.j().j("Number").h() ?: run {
                            d8.h_2.a(55)
                            throw NullPointerException()
                        }
                        result.add(numberType)
                        break
                    }
                }
                return result
            }
            // Id 10 returns the dialog's action button height in pixels, converted from the
            // dimension resource for the current display density.
            10 -> return (target as DialogContentLayout).getResources()
                .getDimensionPixelSize(R.dimen.md_action_button_height)
            // Id 11 puts the target's string form, or null, after a fixed prefix; the trailing
            // space is part of the result.
            11 -> return "| >> parameters " + (target as I9.a_2?) + " "
            12 -> {
                val scope = target as P8.h_2
                // Id 12 starts from the current entries in scope.h() and then merges in the
                // members inherited from each supertype of scope.b.
                val function0 = scope.h()
                val result = ArrayList<g8.j>(3)
                val supertypes = scope.b.x().m()
                val descriptors = ArrayList<Any?>()
                for (supertype in supertypes) {
                    descriptors.addAll(c3.a_2.u((supertype as x_2).G0(), null, 3))
                }
                // Only g8.c_2 descriptors are kept, grouped by name, so each generator call sees
                // all same-named inherited members together.
                val byName = descriptors.filterIsInstance<g8.c_2>().groupBy { it.name }
                for ((key, value) in byName) {
                    // Each name group is split again by whether the member is a g8.t_2, so
                    // same-named t_2 and non-t_2 members reach the generator in separate calls.
                    val byKind = value.groupBy { it is g8.t_2 }
                    for ((isProperty, members) in byKind) {
                        val generator = I8.o_2.d
                        // Only the t_2 group is matched against same-named entries from function0;
                        // the other group gets an empty list.
                        val fromCurrent = if (isProperty) {
                            function0.filter { (it as j8.o_2).name == key }
                        } else {
                            emptyList()
                        }
                        // For each name and kind, the generator receives the members, the matching
                        // current entries, scope.b, and a P8.g_2 built over result and scope.
                        generator.h(key, members, fromCurrent, scope.b, P8.g_2(result, scope))
                    }
                }
                // The returned list keeps function0 first and appends f9.k_2.d applied to whatever
                // result holds after all generator calls.
                return function0 + f9.k_2.d(result)
            }
            13 -> {
                val scope = target as P8.t_2
                // Id 13 fetches the members of scope.b with the same c3.a_2.u arguments used by
                // ids 12 and 17 and hands them to scope.i.
                return scope.i(
                    c3.a_2.u(
                        scope.b,
                        null,
                        3
                    )
                )
            }
            14 -> return Y_2.e((target as Y_2).g())
            15 -> {
                // Id 15 gets the file by invoking the provider held in target.a; that provider
                // must return a File.
                val file = (target as G_2).a.invoke() as File
                val absolutePath = file.absolutePath
                // The check and the add run under the shared lock G_2.k, so two callers cannot
                // both pass the contains test for the same path.
                synchronized(G_2.k) {
                    val activeFiles = G_2.j
                    // Matching is done on the absolutePath string; if that path is already in
                    // G_2.j, the call throws instead of returning the file.
                    if (activeFiles.contains(absolutePath)) {
                        throw IllegalStateException(
                            "There are multiple DataStores active for the same file: $file. You should either maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled).".toString()
                        )
                    }
                    // The path stays in G_2.j after this branch returns, because this branch never
                    // removes it.
                    activeFiles.add(absolutePath)
                }
                return file
            }
            16 -> {
                // Id 16 keeps the map keys, in insertion order, for which it.b.e().d() holds and
                // that are not in S8.g_2.c, then maps each kept key to i().
                val filtered = ((target as T8.d_2).g0.e as LinkedHashMap<F8.b_2, *>).keys.filter {
                    it.b.e().d() && !S8.g_2.c.contains(it)
                }
                return filtered.map { it.i() }
            }
            17 -> {
                val scope = target as w6.p_2
                // Id 17 collects names into a set, so a name reached through several supertypes or
                // proto members is stored once.
                val names = HashSet<f_2>()
                val classDescriptor = scope.e as U8.j
                for (supertype in classDescriptor.j0.m()) {
                    for (descriptor in c3.a_2.u((supertype as x_2).G0(), null, 3) as Collection<g8.j>) {
                        // Only M_2 and L_2 descriptors contribute names; every other descriptor is
                        // skipped.
                        if (descriptor !is M_2 && descriptor !is L_2) {
                            continue
                        }
                        names.add(descriptor.name)
                    }
                }
                val classProto = classDescriptor.e
                val context = classDescriptor.h0
                // Functions and properties declared in the class proto add their names through
                // G5.b_2.n, resolved against the same context.b.
                for (function in classProto.m0) {
                    names.add(G5.b_2.n(context.b as C8.f_2, (function as y_2).f))
                }
                for (property in classProto.n0) {
                    names.add(G5.b_2.n(context.b as C8.f_2, (property as A8.G_2).f))
                }
                return names + names
            }
            18 -> {
                val scope = target as q_2
                val list3 = scope.n()
                // Id 18 returns null when scope.n() is null; otherwise it concatenates m(), the
                // keys of c.c and n(), in that order.
                return if (list3 == null) null
                else scope.m() + scope.c.c.keys + list3
            }
            19 -> {
                val scope = target as v_2
                val context = scope.h0
                // Id 19 converts to a set, so duplicate entries from m collapse into one.
                return (context.a as S8.i).e.m(
                    scope.i0,
                    context.b as C8.f_2
                ).toSet()
            }
            20 -> return W8.g_2((target as W8.i).b())
            21 -> return W8.c_2.s((target as W8.G_2).a)
            // Id 22 builds the CANNOT_COMPUTE_ERASED_BOUND result, using the target's toString as
            // its argument.
            22 -> return Y8.i.c(Y8.h_2.CANNOT_COMPUTE_ERASED_BOUND, (target as w6.p_2).toString())
            23 -> {
                val function0 = (target as X8.i).b
                // Id 23 returns null when no provider b is set; otherwise the provider's result is
                // cast to a list.
                return function0?.invoke() as List<*>?
            }
            24 -> return o0_2.a((target as C_2).a())
            25 -> return F_2(target as a8.G_2)
            26 -> return H_2(target as I_2)
            27 -> return a8.J_2(target as K_2)
            28 -> {
                val upperBounds = (target as m0_2).a.getUpperBounds()
                // Id 28 wraps each upper bound of the target's a in an l0_2 with a null second
                // argument, keeping the order of the bounds.
                return upperBounds.map { type ->
                    l0_2(type as x_2, null)
                }
            }
            else -> return androidx.lifecycle.T_2.h(target as androidx.lifecycle.d0_2)
        }
    }
}
