/*
 * Runs one of many small callback bodies through a single one-argument invoke, picked by caseId
 * when the object is built. Each branch casts the captured receiver and the argument to the types
 * it needs, then returns either a computed value or Unit. Nothing changes between calls except
 * through the objects the branches reach. The branches cover screen reactions (avatar deletion,
 * video generation status, deep link results, search text), start-up of the dependency container,
 * class and type-parameter resolution, type erasure, and filters over list elements and reflected
 * methods. Any caseId not matched by 0 to 28 falls to the final branch.
 */
package app.dispatch

import D.M_2

import W8.N_2
import W8.P_2
import W8.Q_2
import W8.Y_2
import W8.b0_2

import H7.D_2
import H7.J_2
import H7.n_2
import H7.o_2
import H7.p_2
import H7.t_2
import H7.w_2

import android.view.View

import com.alranor.android.R
import com.alranor.android.base.MainApplication
import com.alranor.android.ui.deeplink.DeeplinkActivity

import g8.O_2
import g8.S_2

import java.lang.reflect.Method
import java.util.Arrays
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

import app.avatar.AvatarDeleteEvent
import app.avatar.ui.AvatarDeleteFragment
import app.databinding.AnimationBinding
import app.databinding.SearchBinding
import app.di.AppModuleBuilder
import app.di.CoreModule
import app.di.FeatureModule
import app.editor.GenerationStatus
import app.editor.ui.GenerationFragment
import app.navigation.VideoNavigator
import app.search.SearchFragment
import app.util.UiHelper
import app.video.DeeplinkClosed
import app.video.DeeplinkError
import app.video.DeeplinkResult
import app.video.VideoSelected

/**
 * One-argument function object whose body is selected by [caseId];
 * [receiver] is the captured value that the selected body works on.
 */
class DispatchLambda(val receiver: Any?,
                     val caseId: Int) : kotlin.jvm.internal.Lambda<Any?>(1), T7.b_2<Any?, Any?> {

    /**
     * The casts are unchecked against caseId, so a receiver or argument of the wrong type for the
     * chosen case throws ClassCastException rather than yielding a default.
     */
    override fun invoke(arg: Any?): Any? {
        when (caseId) {
            0 -> {
                // When the collection itself appears as one of its own elements, it prints as a
                // placeholder instead of recursing into its own toString; a null element prints as
                // "null".
                return if (arg === receiver) "(this Collection)" else arg.toString()
            }
            // Adds the argument to the captured collection, drops the Boolean that add returns and
            // gives back Unit.
            1 -> {
                (receiver as f9.h_2<Any?>).add(arg)
                return Unit
            }
            2 -> {
                return (arg as g8.x_2).j().q(receiver as d8.j)
            }
            3 -> {
                // Ignores the argument and always returns the captured value, so this case acts as
                // a constant supplier.
                return receiver as W8.x_2
            }
            4 -> {
                // Acts as a completion handler: a non-null throwable is first passed on through
                // g.f, and then, with or without a failure, the absolute path from d() is removed
                // from the shared map j.
                val throwable = arg as Throwable?
                if (throwable != null) {
                    (receiver as R0.G_2).g.f(R0.i(throwable))
                }
                val dataStore = receiver as R0.G_2
                // The removal runs under the shared monitor k, the same lock that any other code
                // touching j has to hold.
                synchronized(R0.G_2.k) {
                    R0.G_2.j.remove(dataStore.d().absolutePath)
                }
                return Unit
            }
            5 -> {
                val fqName = arg as F8.c_2
                val provider = receiver as f8.o_2
                // d returns null when it has no fragment for the name; only a non-null fragment is
                // handed the components through s1, and a null comes straight back.
                val fragment = provider.d(fqName)
                if (fragment != null) {
                    // The components field d must already be set, or
                    // UninitializedPropertyAccessException is thrown naming "components".
                    fragment.s1(provider.d ?: throw UninitializedPropertyAccessException("components"))
                }
                return fragment
            }
            6 -> {
                val key = arg as S8.f_2
                val classDeserializer = receiver as S8.g_2
                val components = classDeserializer.a
                val classId = key.a
                // The first factory that knows the class wins.
                for (factory in components.k) {
                    val descriptor = factory.a(classId)
                    if (descriptor != null) return descriptor
                }
                // Class ids in the static set c are refused with null once no factory has produced
                // them.
                if (S8.g_2.c.contains(classId)) return null
                // Class data comes from the key when the key carries it, or else from the finder
                // d; if neither has it, the result is null.
                val classData = key.b ?: components.d.u(classId) ?: return null
                val outerClassId = classId.f()
                val nameResolver = classData.a
                val classProto = classData.b
                val metadataVersion = classData.c
                val outerContext: S8.k_2
                // A class with no outer class id is placed in a package fragment, while a nested
                // class reuses the context h0 of its resolved outer class.
                if (outerClassId == null) {
                    val packageFqName = classId.g()
                    var packageFragment: g8.D_2? = null
                    for (candidate in com.bumptech.glide.c_2.q(components.f, packageFqName)) {
                        // A T8.d_2 candidate is taken only if the names from G0().m() include
                        // classId.i(); a fragment of any other type is accepted at once, and the
                        // first accepted one ends the search.
                        if (candidate !is T8.d_2 || (candidate.G0() as U8.q_2).m().contains(classId.i())) {
                            packageFragment = candidate
                            break
                        }
                    }
                    if (packageFragment == null) return null
                    // The new context gets tables built from the proto fields A0 and C0, together
                    // with the name resolver and metadata version read above.
                    val typeTable = y6.d_2(classProto.A0)
                    val versionRequirementTable = c3.a_2.m(classProto.C0)
                    outerContext = components.a(packageFragment, nameResolver, typeTable,
                        versionRequirementTable, metadataVersion, null)
                } else {
                    // The outer class is resolved by calling the same deserializer again. A result
                    // that is not a U8.j, or whose I().m() names lack this class's short name,
                    // ends the lookup with null.
                    val outerClass = classDeserializer.a(outerClassId, null) as? U8.j ?: return null
                    if (!outerClass.I().m().contains(classId.i())) return null
                    outerContext = outerClass.h0
                }
                return U8.j(outerContext, classProto, nameResolver, metadataVersion, classData.d)
            }
            7 -> {
                // Returns Z when it is set and otherwise falls back to O_2.a_3.
                return (receiver as T8.d_2).Z ?: O_2.a_3
            }
            8 -> {
                // Sets up the dependency container: it installs a logger, declares the application
                // as the Android context, then loads the app, core and feature modules.
                val koinApplication = arg as C9.a_2
                val logger = G9.a_2(1)
                val koin = koinApplication.a
                koin.b = logger
                val androidContext = receiver as MainApplication
                val level = G9.b_2.INFO
                // Log messages are written only when the logger accepts INFO according to a1.
                if ((koin.b as M_2).a1(level)) {
                    (koin.b as M_2).f1(level, "[init] declare Android Context")
                }
                val contextDeclaration = t8.a_2(androidContext, 5)
                val contextModule = H9.a_2(false)
                contextDeclaration.invoke(contextModule)
                // The context module is loaded first, in its own D call, with the flags true and
                // false.
                koin.D(Y7.J_2.t(contextModule), true, false)
                val appModuleBuilder = AppModuleBuilder()
                val appModule = H9.a_2(false)
                appModuleBuilder.invoke(appModule)
                val moduleArray = arrayOf(appModule, CoreModule.module, FeatureModule.module)
                val modules = o_2.L(moduleArray)
                // When INFO is enabled, the main load is timed. The nanoTime difference divided by
                // 1E06 gives milliseconds, so 2,500,000 ns is reported as 2.5 ms, along with the
                // size of the definition map inside d.
                val timed = (koin.b as M_2).a1(level)
                // Here eager creation follows the application's own flag b, whereas the
                // context-module load passes true.
                val createEagerInstances = koinApplication.b
                if (timed) {
                    val start = System.nanoTime()
                    koin.D(modules, createEagerInstances, false)
                    val elapsed = (System.nanoTime() - start) / 1E06
                    val size = ((koin.d as B.X_2).d as ConcurrentHashMap<*, *>).size
                    (koin.b as M_2).X0(level, "Started $size definitions in $elapsed ms")
                } else {
                    koin.D(modules, createEagerInstances, false)
                }
                return Unit
            }
            9 -> {
                // Fills the supertype holder. When its list a is empty, it uses a one-element list
                // of c() or, if c() is null, w_2.a, and stores the result of g() in b.
                val supertypes = arg as W8.g_2
                val typeConstructor = receiver as W8.i
                typeConstructor.d()
                var superTypes: Collection<*> = supertypes.a
                if (superTypes.isEmpty()) {
                    val defaultSupertype = typeConstructor.c()
                    val defaultList = if (defaultSupertype != null) Y7.J_2.t(defaultSupertype) else null
                    superTypes = defaultList ?: w_2.a
                }
                // A collection that is not a List is first copied into one through A0.
                val superTypeList = superTypes as? List<W8.x_2> ?: n_2.A0(superTypes)
                supertypes.b = typeConstructor.g(superTypeList)
                return Unit
            }
            10 -> {
                return (receiver as W8.w_2).d(arg as X8.f_2).b()
            }
            11 -> {
                // Erases a type parameter. One that is already in the visited set gets the
                // fallback A(typeAttr). Otherwise every parameter reachable from its default type
                // gets a projection, and the upper bounds are substituted with those projections.
                val erasureInput = arg as P_2
                val typeParameter = erasureInput.a
                val eraser = receiver as w6.p_2
                val typeAttr = erasureInput.b
                val visitedParameters = typeAttr.e
                val erasedType: W8.x_2
                // Checking the visited set first means a parameter met again on its own path does
                // not re-enter the bound computation below.
                if (visitedParameters != null && visitedParameters.contains(typeParameter.a())) {
                    erasedType = eraser.A(typeAttr)
                } else {
                    val defaultType = typeParameter.h()
                    val reachableParameters = LinkedHashSet<S_2>()
                    B.d_2.n(defaultType, defaultType, reachableParameters, visitedParameters)
                    val expectedSize = D_2.G(p_2.Q(reachableParameters))
                    // Any expected size under 16 is raised to 16, so 5 gives a capacity of 16
                    // while 40 stays 40.
                    val capacity = if (expectedSize < 16) 16 else expectedSize
                    val substitution = LinkedHashMap<Any?, Q_2>(capacity)
                    for (parameter in reachableParameters) {
                        val projection: Q_2
                        // Parameters already visited take their projection directly from b0_2.k.
                        // The others have their bound erased with typeParameter added to the
                        // visited set.
                        if (visitedParameters != null && visitedParameters.contains(parameter)) {
                            projection = b0_2.k(parameter, typeAttr)
                        } else {
                            val visitedNow = typeAttr.e
                            // The copied attribute carries the visited set extended with
                            // typeParameter; when no set exists yet, b_2.B builds one from
                            // typeParameter.
                            val boundType = eraser.B(parameter,
                                u8.a_2.a(typeAttr, 0, false,
                                    if (visitedNow != null) J_2.M(visitedNow, typeParameter)
                                    else android.support.v4.media.session.b_2.B(typeParameter),
                                    null, 47))
                            projection = a2.k_2.D(parameter, typeAttr, eraser, boundType)
                        }
                        // Projections are keyed by x() of each parameter, not by the parameter
                        // object.
                        substitution[parameter.x()] = projection
                    }
                    val substitutor = Y_2.e(N_2(substitution, false))
                    val bounds = eraser.Q(substitutor, typeParameter.upperBounds, typeAttr)
                    // If any bounds are computed there must be exactly one, that is Z equals 1, or
                    // IllegalArgumentException is thrown. With none, erasure falls back to
                    // A(typeAttr).
                    if (!bounds.a.isEmpty()) {
                        if (bounds.a.Z != 1) {
                            throw IllegalArgumentException(
                                "Should only be one computed upper bound if no need to intersect all bounds")
                        }
                        erasedType = n_2.r0(bounds) as W8.x_2
                    } else {
                        erasedType = eraser.A(typeAttr)
                    }
                }
                return erasedType
            }
            12 -> {
                // Returns the counter's current value and then increments it, so calls starting
                // from zero give 0, 1, 2 and so on.
                return ((receiver as P3.f_2).c as AtomicInteger).getAndIncrement()
            }
            13 -> {
                // Gives true only when P() equals 1 and the fq name of the owning class from l_4()
                // is a key in f8.d_2.j; every other descriptor gives false.
                val descriptor = arg as g8.c_2
                var isMapped = false
                if (descriptor.P() == 1) {
                    val classDescriptor = descriptor.l_4() as g8.e_2
                    val fqName = I8.e_2.g(classDescriptor)
                    if (f8.d_2.j.containsKey(fqName)) {
                        isMapped = true
                    }
                }
                return isMapped
            }
            14 -> {
                // Ignores the argument and returns whatever the captured no-argument function
                // returns.
                return (receiver as T7.a_2<*>).invoke()
            }
            15 -> {
                // Only DELETE_ALL changes the screen. It swaps the animation to the success clip
                // between calls to a() and e(), sets the confirmation caption and shows the done
                // button. Any other value, including null, does nothing.
                when (arg as AvatarDeleteEvent?) {
                    AvatarDeleteEvent.DELETE_ALL -> {
                        with(receiver as AvatarDeleteFragment) {
                            // The !! throws NullPointerException when the binding is null, for
                            // example if the event arrives after the view is gone.
                            val animationBinding = binding!! as AnimationBinding
                            animationBinding.animation.run {
                                a()
                                setAnimation(R.raw.video_success)
                                e()
                            }
                            animationBinding.caption.text = q(R.string.the_change_has_been_made)
                            animationBinding.done.visibility = View.VISIBLE
                        }
                    }
                    else -> {}
                }
                return Unit
            }
            16 -> {
                return (arg as g8.x_2).j().h((receiver as d8.h_2).u())
            }
            17 -> {
                return h9.l_2.k0(receiver as CharSequence, arg as X7.f_2)
            }
            18 -> {
                val fqName = arg as F8.c_2
                val packageProvider = receiver as core.descriptors.B_2
                val storageManager = packageProvider.d
                // Creates a new j8.y_2 for the name on every call, passing the provider and its d.
                return j8.y_2(packageProvider, fqName, storageManager)
            }
            // Puts the argument into the search input; like the other UI cases, it throws if
            // binding is null.
            19 -> {
                ((receiver as SearchFragment).binding!! as SearchBinding).input.setText(arg as String?)
                return Unit
            }
            20 -> {
                // Filters reflected methods. Synthetic methods are always rejected. On an enum
                // class, values() with no parameters and valueOf(String) are rejected as well, so
                // a valueOf(Int) would be kept.
                val method = arg as Method
                var accepted = false
                if (!method.isSynthetic) {
                    if ((receiver as m8.o_2).a.isEnum) {
                        val name = method.name
                        // Enum classes get compiler-made values() and valueOf(String); those are skipped.
                        val isEnumHelper = if (name == "values") {
                            method.parameterTypes.isEmpty()
                        } else if (name == "valueOf") {
                            // Arrays.equals demands exactly one String parameter, so
                            // valueOf(String, Int) is not treated as the helper.
                            Arrays.equals(method.parameterTypes, arrayOf<Class<*>>(String::class.java))
                        } else {
                            false
                        }
                        if (!isEnumHelper) {
                            accepted = true
                        }
                    } else {
                        accepted = true
                    }
                }
                return accepted
            }
            21 -> {
                // Returns true only when the key is absent from the joined list of path arguments
                // d, every query value's b, and the list held in k.
                val key = arg as String
                val deepLink = receiver as n2.w_2
                val pathArguments = deepLink.d
                // Only the values of the query map are read, and each is cast to n2.t_2.
                val queryParams = (deepLink.h.value as Map<*, *>).values
                val queryArguments = ArrayList<Any?>()
                for (param in queryParams) {
                    t_2.S(queryArguments, (param as n2.t_2).b)
                }
                return !n_2.o0(n_2.o0(pathArguments, queryArguments), deepLink.k.value as List<*>).contains(key)
            }
            22 -> {
                // Logs one analytics event per known status. SUCCESS and FAILURE also update the
                // animation, caption and done button, and FAILURE_SILENT calls b0() without
                // touching the view. A null or unlisted status does nothing.
                val status = arg as GenerationStatus?
                val fragment = receiver as GenerationFragment
                when (status) {
                    GenerationStatus.STARTED -> {
                        fragment.analytics.value.logEvent("generate_video_started")
                    }

                    GenerationStatus.SUCCESS -> {
                        with(fragment) {
                            analytics.value.logEvent("generate_video_success")

                            val animationBinding = binding!! as AnimationBinding

                            animationBinding.animation.run {
                                a()
                                setAnimation(R.raw.video_success)
                                e()
                            }

                            animationBinding.caption.text = q(R.string.video_success_subtitle)

                            animationBinding.done.visibility = View.VISIBLE
                        }
                    }

                    GenerationStatus.UPLOAD_COMPLETE -> {
                        fragment.analytics.value.logEvent("generate_video_uploaded")
                    }

                    GenerationStatus.FAILURE -> {
                        with(fragment) {
                            analytics.value.logEvent("generate_video_failure")
                            val animationBinding = binding!! as AnimationBinding

                            animationBinding.animation.run {
                                a()
                                setAnimation(R.raw.video_failure)
                                e()
                            }

                            animationBinding.caption.text = q(R.string.video_failure_subtitle)
                            // Only on failure is the done button's text replaced, here with the
                            // generic error message, before the button is shown.
                            val failureTitle = q(R.string.generic_err_msg)
                            with(animationBinding.done) {
                                text = failureTitle
                                visibility = View.VISIBLE
                            }
                        }
                    }
                    GenerationStatus.FAILURE_SILENT -> {
                        fragment.analytics.value.logEvent("generate_video_failure_silent")
                        fragment.b0()
                    }
                    else -> {}
                }
                return Unit
            }
            23 -> {
                val entry = arg as n2.j
                return c.f_2(1, receiver as p2.j, entry)
            }
            24 -> {
                // Ignores the argument and gives true when the name that G5.b_2.g derives from the
                // receiver is a key of p8.F_2.i.
                return p8.F_2.i.containsKey(G5.b_2.g(receiver as j8.M_2))
            }
            25 -> {
                // Keeps the entries whose key equals the name or, when d() is false, equals the
                // name's e(); with no match the result is null.
                val fqName = arg as F8.c_2
                val packageValues = (receiver as o3.d_2).b as Map<*, *>
                val matches = LinkedHashMap<Any?, Any?>()
                for (entry in packageValues.entries) {
                    val key = entry.key as F8.c_2
                    if (fqName != key) {
                        if ((if (fqName.d()) null else fqName.e()) != key) {
                            continue
                        }
                    }
                    matches[entry.key] = entry.value
                }
                if (matches.isEmpty()) return null
                // Of the matching packages, the one with the shortest relative name wins.
                val closest = matches.entries.minByOrNull {
                    com.bumptech.glide.c_2.v(it.key as F8.c_2, fqName).b().length
                }
                return closest?.value
            }
            26 -> {
                // Each handled result ends the activity. A selected video is opened first, an
                // error first shows a toast, and a closed result just finishes. A null or any
                // other result leaves the activity open.
                val result = arg as DeeplinkResult?
                val activity = receiver as DeeplinkActivity
                if (result is VideoSelected) {
                    with(activity) {
                        VideoNavigator.open(this, result.video)
                        finish()
                    }
                } else if (result is DeeplinkError) {
                    with(activity) {
                        UiHelper.showToast(this, R.string.indexing_processing_err_msg)
                        finish()
                    }
                } else if (result is DeeplinkClosed) {
                    activity.finish()
                }
                return Unit
            }
            27 -> {
                (receiver as r9.h_2).b()
                return Unit
            }
            28 -> {
                val annotation = arg as m8.e_2
                val annotationOwner = receiver as s8.c_2
                return q8.c_2.b(annotationOwner.a, annotation, annotationOwner.c)
            }
            else -> {
                // Every caseId not matched above ends here. It builds a descriptor only when map d
                // gives the type parameter an index, and returns null otherwise.
                val typeParameter = arg as m8.C_2
                val resolver = receiver as Y1.j
                val index = (resolver.d as LinkedHashMap<*, *>)[typeParameter] as Int?
                var descriptor: Any? = null
                if (index != null) {
                    val outerContext = resolver.b as C.c_2
                    val components = outerContext.b as s8.a_2
                    val defaultTypeQualifiers = outerContext.d as G7.d_2<*>
                    // A new context is built from the outer context's components and default
                    // qualifiers with this resolver, then extended with the owner's annotations.
                    val innerContext = C.c_2(components, resolver, defaultTypeQualifiers)
                    val owner = resolver.c as g8.j
                    val annotatedContext = com.bumptech.glide.c_2.h(innerContext, owner.annotations)
                    // The third argument is the resolver's base a plus the map index, so a base of
                    // 2 and an index of 1 give 3.
                    descriptor = t8.F_2(annotatedContext, typeParameter, resolver.a + index, owner)
                }
                return descriptor
            }
        }
    }
}
