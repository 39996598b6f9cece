/*
 * Prepares a plain JVM build of an Android app: it selects the sources, extracts library classes,
 * merges resources, generates R classes and writes a Robolectric config. main parses key=value
 * arguments into the static base, target, appPackage and android fields, which every other method
 * reads, so main must run first. The order of steps matters. unpackAars yields the Aar records
 * that copyRes and writeLibraryRs consume. copyRes gathers @+id names into one shared set, which
 * main writes as an extra resource dir. aapt must finish before readSymbols parses its R.txt and
 * before addNavigationAlias edits the R.java it generated.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The Android part of the Maven build, run by exec-maven-plugin before compilation (plain JDK, single-file launcher):
 * 0. copies the source files listed in build/main-sources.txt to target/selected-sources/main;
 * 1. unzips the AARs that Maven copied and puts their classes in target/classes (test-only AARs: target/test-classes);
 * 2. copies the app's res/ and each AAR's res/, rewriting what Debian's aapt v1 can't read;
 * 3. links them with aapt against API 34's framework resources: the app's R and target/android/build/resources.ap_;
 * 4. writes each library's R from its R.txt with the app's final values;
 * 5. writes Robolectric's test_config.properties.
 */
public class AndroidRes {
    /**
     * Set once in main and read by every later step; android is target/android, which holds the
     * unpacked AARs, the copied resources and aapt's output.
     */
    static Path base, target, android;
    static String appPackage;

    public static void main(String[] args) throws Exception {
        Map<String, String> opts = new HashMap<>();
        // Each argument is split at its first '=', so a value may itself contain '='; an argument
        // with no '=' makes substring throw, and a repeated key keeps its last value.
        for (String a : args) opts.put(a.substring(0, a.indexOf('=')), a.substring(a.indexOf('=') + 1));
        // A missing base or target option passes null to Paths.get, which throws, so both are
        // required.
        base = Paths.get(opts.get("base")).toAbsolutePath();
        target = Paths.get(opts.get("target")).toAbsolutePath();
        appPackage = opts.get("package");
        android = target.resolve("android");
        selectSources();
        List<Aar> aars = unpackAars();
        Path res = android.resolve("res");
        // Cleared on each run so resources from an AAR that is no longer present are not linked.
        deleteTree(res);
        List<Path> resDirs = new ArrayList<>();
        // A TreeSet keeps the @+id names from every copied tree sorted and deduplicated, so
        // @+id/title used in both the app and a library gives one declaration in ids.xml.
        Set<String> ids = new TreeSet<>();
        Path appRes = base.resolve("src/main/res");
        // Checked on the source tree before copying, because copyRes moves navigation files into
        // xml.
        boolean hasNavigation = Files.isDirectory(appRes.resolve("navigation"));
        resDirs.add(copyRes(appRes, res.resolve("app"), ids));
        for (Aar aar : aars) {
            // Test-only AARs and AARs lacking a non-empty R.txt or a res dir are not linked; the
            // app's dir comes first, then the AARs in sorted file-name order.
            if (aar.test || !aar.hasSymbols) continue;
            resDirs.add(copyRes(aar.dir.resolve("res"), res.resolve(aar.name), ids));
        }
        Path idsDir = res.resolve("zz-ids/values");
        Files.createDirectories(idsDir);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : ids) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.writeString(idsDir.resolve("ids.xml"), sb.append("</resources>\n"));
        // The generated id declarations are passed to aapt as one more resource dir;
        // --auto-add-overlay lets resources that exist only in a later dir be added.
        resDirs.add(res.resolve("zz-ids"));
        Path gen = target.resolve("generated-sources/android-r");
        deleteTree(gen);
        Files.createDirectories(gen);
        Path out = android.resolve("build");
        Files.createDirectories(out);
        // -m makes aapt create package directories under -J for R.java, -I links against the APK
        // built by frameworkApk, and -f overwrites an existing resources.ap_.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", frameworkApk().toString()));
        for (Path d : resDirs) { cmd.add("-S"); cmd.add(d.toString()); }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        cmd.addAll(List.of("-J", gen.toString(), "-F", out.resolve("resources.ap_").toString(),
                "--output-text-symbols", out.toString()));
        // Errors are merged into stdout, and all output is read before waitFor so the child can't
        // stall on a full pipe; blank lines and notices about overlay files that match nothing are
        // dropped.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        for (String line : new String(p.getInputStream().readAllBytes()).split("\n"))
            if (!line.isBlank() && !line.startsWith("nothing matches overlay file")) System.out.println(line);
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        // R.txt comes from --output-text-symbols and holds the app's final ids, which the library
        // R classes copy.
        Map<String, String> symbols = readSymbols(out.resolve("R.txt"));
        // Runs after aapt because it edits the R.java that aapt just generated.
        if (hasNavigation) addNavigationAlias(gen, appRes.resolve("navigation"));
        writeLibraryRs(aars, symbols, gen);
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        // Written under test-classes so it is on the test classpath; the paths are absolute
        // because base and target were made absolute.
        Files.writeString(cfg, "android_resource_apk=" + out.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + appPackage + "\n"
                + "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n");
    }

    // ---- 0. sources ----
    static void selectSources() throws IOException {
        Path src = base.resolve("src/main/java");
        Path dest = target.resolve("selected-sources/main");
        // Emptied first, so a file dropped from the list leaves the compiled set and Files.copy,
        // called without a replace option, never meets an existing file.
        deleteTree(dest);
        Files.createDirectories(dest);
        List<PathMatcher> matchers = new ArrayList<>();
        for (String line : Files.readAllLines(base.resolve("build/main-sources.txt"))) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            matchers.add(FileSystems.getDefault().getPathMatcher("glob:" + line));
        }
        try (Stream<Path> files = Files.walk(src)) {
            for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                Path rel = src.relativize(f);
                // A file is copied when any glob matches it, and its relative layout is kept under
                // dest.
                if (matchers.stream().anyMatch(m -> m.matches(rel))) {
                    Path d = dest.resolve(rel.toString());
                    Files.createDirectories(d.getParent());
                    Files.copy(f, d);
                }
            }
        }
    }

    // ---- 1. AARs ----
    static final class Aar {
        /**
         * name is the file name without .aar, dir is where it is unpacked, test is true when the
         * file is only under aars-test, hasSymbols means a non-empty R.txt plus a res dir, and pkg
         * is the manifest's package or null.
         */
        String name; Path dir; boolean test; boolean hasSymbols; String pkg;
    }

    static List<Aar> unpackAars() throws IOException {
        Path mainDir = android.resolve("aars-main"), testDir = android.resolve("aars-test");
        // Both lists hold sorted file names; a file found in both dirs counts as main, since test
        // means absent from aars-main.
        Set<String> mainNames = new TreeSet<>(list(mainDir));
        Set<String> all = new TreeSet<>(mainNames);
        all.addAll(list(testDir));
        List<Aar> result = new ArrayList<>();
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        for (String file : all) {
            Aar aar = new Aar();
            aar.name = file.replaceAll("\\.aar$", "");
            aar.test = !mainNames.contains(file);
            Path zip = (aar.test ? testDir : mainDir).resolve(file);
            aar.dir = android.resolve("aar").resolve(aar.name);
            Path stamp = aar.dir.resolve(".unpacked");
            // An AAR is unpacked again only when its .unpacked stamp is missing or older than the
            // .aar; otherwise the earlier extraction, including the classes it wrote, is kept.
            if (!Files.exists(stamp) || Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(zip)) < 0) {
                deleteTree(aar.dir);
                unzip(Files.readAllBytes(zip), aar.dir, n -> true, false);
                Path into = aar.test ? testClasses : classes;
                List<Path> jars = new ArrayList<>();
                if (Files.exists(aar.dir.resolve("classes.jar"))) jars.add(aar.dir.resolve("classes.jar"));
                if (Files.isDirectory(aar.dir.resolve("libs"))) for (String j : list(aar.dir.resolve("libs"))) if (j.endsWith(".jar")) jars.add(aar.dir.resolve("libs").resolve(j));
                // Each jar's classes go to the main or test class output; appendServices merges
                // service files from several jars instead of overwriting them.
                for (Path j : jars) unzip(Files.readAllBytes(j), into, AndroidRes::wantedClassEntry, true);
                // The stamp is written last, so an unpack that throws midway is redone on the next
                // run.
                Files.writeString(stamp, "");
            }
            Path rtxt = aar.dir.resolve("R.txt");
            // Worked out on every run, whether or not the AAR was just unpacked.
            aar.hasSymbols = Files.exists(rtxt) && Files.size(rtxt) > 0 && Files.isDirectory(aar.dir.resolve("res"));
            Path manifest = aar.dir.resolve("AndroidManifest.xml");
            if (Files.exists(manifest)) {
                // The first package="..." attribute in the manifest text is taken; with none, pkg
                // stays null and writeLibraryRs skips this AAR.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                if (m.find()) aar.pkg = m.group(1);
            }
            result.add(aar);
        }
        return result;
    }

    /**
     * Keeps every entry outside META-INF plus Kotlin module files and service registrations, so
     * META-INF/MANIFEST.MF is skipped while META-INF/services/x.Y is kept.
     */
    static boolean wantedClassEntry(String name) {
        if (!name.startsWith("META-INF/")) return true;
        return name.endsWith(".kotlin_module") || name.startsWith("META-INF/services/");
    }

    /**
     * Reads a zip held in memory and writes each entry that want accepts under into; an entry
     * whose path was already written overwrites the earlier file, except for service files when
     * appendServices is set.
     */
    static void unzip(byte[] data, Path into, java.util.function.Predicate<String> want, boolean appendServices) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(new ByteArrayInputStream(data))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                if (e.isDirectory() || !want.test(e.getName())) continue;
                Path f = into.resolve(e.getName()).normalize();
                // After normalize, an entry such as ../x resolves outside into and is skipped.
                if (!f.startsWith(into)) continue;
                Files.createDirectories(f.getParent());
                byte[] bytes = zin.readAllBytes();
                // When a second jar provides the same META-INF/services file, its text is appended
                // after a newline so both providers stay listed.
                if (appendServices && e.getName().startsWith("META-INF/services/") && Files.exists(f)) {
                    Files.write(f, ("\n" + new String(bytes, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
                } else {
                    Files.write(f, bytes);
                }
            }
        }
    }

    // ---- 2. resources ----
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
    /**
     * Matches ids declared inline with @+id/ in layouts, menus and other non-values XML; dots are
     * allowed in the name.
     */
    static final Pattern PLUS_ID = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");

    /**
     * Returns to even when from does not exist, so aapt still gets an empty dir.
     */
    static Path copyRes(Path from, Path to, Set<String> ids) throws IOException {
        Files.createDirectories(to);
        if (!Files.isDirectory(from)) return to;
        Map<String, String> macros = new HashMap<>();
        List<Path> files;
        try (Stream<Path> s = Files.walk(from)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
        for (Path f : files) {
            // Macros are collected from all values folders before any file is rewritten, so a
            // layout can use a macro defined in a file that is walked later; the map belongs to
            // one tree and is not shared between AARs.
            if (f.getParent().getFileName().toString().startsWith("values") && f.toString().endsWith(".xml")) {
                Matcher m = MACRO.matcher(Files.readString(f));
                while (m.find()) macros.put(m.group(1), m.group(2).strip());
            }
        }
        for (Path f : files) {
            String dir = f.getParent().getFileName().toString();
            // Only a folder named exactly navigation becomes xml; addNavigationAlias later gives
            // its files R.navigation names that point at R.xml.
            if (dir.equals("navigation")) dir = "xml";
            Path dest = to.resolve(dir).resolve(f.getFileName().toString());
            Files.createDirectories(dest.getParent());
            // Non-XML files such as images are copied unchanged.
            if (!f.toString().endsWith(".xml")) { Files.copy(f, dest); continue; }
            String text = Files.readString(f);
            // Macro definitions are removed, and each use as element text or as a whole attribute
            // value is replaced by the macro's stripped body: if m is defined as @string/a,
            // <item>@macro/m</item> becomes <item>@string/a</item>.
            text = MACRO.matcher(text).replaceAll("");
            for (Map.Entry<String, String> m : macros.entrySet())
                text = text.replace(">@macro/" + m.getKey() + "<", ">" + m.getValue() + "<")
                        .replace("\"@macro/" + m.getKey() + "\"", "\"" + m.getValue() + "\"");
            text = text.replace("@navigation/", "@xml/");
            if (dir.startsWith("values")) {
                // Both <id name="x"/> and the empty <id></id> form become an <item type="id">
                // declaration.
                text = text.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                text = text.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                // The format attribute is dropped from redeclared android: attributes, whichever
                // of the two attributes comes first.
                text = text.replaceAll("(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                        .replaceAll("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")", "<attr $1");
                // A dimen whose value ends in % becomes a fraction item: <dimen
                // name="w">50%</dimen> turns into <item name="w" type="dimen"
                // format="fraction">50%</item>.
                text = text.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>([-0-9.]+%)</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
            } else {
                // Only files outside the values folders add names to the shared ids set.
                Matcher m = PLUS_ID.matcher(text);
                while (m.find()) ids.add(m.group(1));
            }
            Files.writeString(dest, text);
        }
        return to;
    }

    /**
     * Packs the framework's AndroidManifest.xml and resources.arsc into an APK for aapt's -I; the
     * APK is built once and reused while the file exists.
     */
    static Path frameworkApk() throws IOException {
        Path apk = android.resolve("framework-34.apk");
        if (Files.exists(apk)) return apk;
        try (ZipOutputStream zout = new ZipOutputStream(Files.newOutputStream(apk))) {
            for (String n : List.of("AndroidManifest.xml", "resources.arsc")) {
                byte[] b = Files.readAllBytes(android.resolve("framework").resolve(n));
                ZipEntry e = new ZipEntry(n);
                // A STORED entry needs its size and CRC set before putNextEntry, or
                // ZipOutputStream rejects it.
                e.setMethod(ZipEntry.STORED);
                e.setSize(b.length);
                CRC32 crc = new CRC32();
                crc.update(b);
                e.setCrc(crc.getValue());
                zout.putNextEntry(e);
                zout.write(b);
                zout.closeEntry();
            }
        }
        return apk;
    }

    // ---- 3./4. R classes ----
    static Map<String, String> readSymbols(Path rtxt) throws IOException {
        // Each line is split into at most four parts so that an array value keeps its spaces:
        // "int[] styleable Foo { 1, 2 }" maps key "styleable Foo" to "int[] { 1, 2 }". Lines with
        // fewer parts are ignored.
        Map<String, String> map = new HashMap<>();
        for (String line : Files.readAllLines(rtxt)) {
            String[] parts = line.split(" ", 4);
            if (parts.length == 4) map.put(parts[1] + " " + parts[2], parts[0] + " " + parts[3]);
        }
        return map;
    }

    /**
     * Cuts R.java at its last closing brace and appends a navigation class followed by a new
     * closing brace; nav_graph.xml yields navigation.nav_graph = R.xml.nav_graph. It expects aapt
     * to have written R.java under the path of appPackage.
     */
    static void addNavigationAlias(Path gen, Path navDir) throws IOException {
        Path r = gen.resolve(appPackage.replace('.', '/')).resolve("R.java");
        StringBuilder sb = new StringBuilder("    public static final class navigation {\n");
        for (String f : list(navDir)) {
            String n = f.replaceAll("\\.xml$", "");
            sb.append("        public static final int ").append(n).append(" = R.xml.").append(n).append(";\n");
        }
        sb.append("    }\n}\n");
        String text = Files.readString(r);
        Files.writeString(r, text.substring(0, text.lastIndexOf('}')) + sb);
    }

    static void writeLibraryRs(List<Aar> aars, Map<String, String> app, Path gen) throws IOException {
        // Seeded with the app's package, so a library that shares it, or a later AAR whose package
        // was already handled, gets no R; the first AAR in sorted order wins.
        Set<String> done = new HashSet<>(Set.of(appPackage));
        int missing = 0;
        for (Aar aar : aars) {
            if (aar.test || !aar.hasSymbols || aar.pkg == null || !done.add(aar.pkg)) continue;
            // A TreeMap orders the inner classes by resource type.
            Map<String, List<String>> byType = new TreeMap<>();
            for (String line : Files.readAllLines(aar.dir.resolve("R.txt"))) {
                String[] parts = line.split(" ", 4);
                if (parts.length < 3) continue;
                // Only the type and name are taken from the library's line; the value comes from
                // the app's linked table, so library R fields match the ids in resources.ap_.
                // Names the app table lacks are counted and left out.
                String value = app.get(parts[1] + " " + parts[2]);
                if (value == null) { missing++; continue; }
                String kind = value.substring(0, value.indexOf(' '));
                String v = value.substring(value.indexOf(' ') + 1);
                // A value of kind int[], such as { 1, 2 }, becomes an array field; any other kind
                // becomes an int field.
                String decl = kind.equals("int[]")
                        ? "public static final int[] " + parts[2] + " = " + v + ";"
                        : "public static final int " + parts[2] + " = " + v + ";";
                byType.computeIfAbsent(parts[1], k -> new ArrayList<>()).add(decl);
            }
            StringBuilder sb = new StringBuilder("package " + aar.pkg + ";\n\npublic final class R {\n");
            for (Map.Entry<String, List<String>> t : byType.entrySet()) {
                sb.append("  public static final class ").append(t.getKey()).append(" {\n");
                for (String d : t.getValue()) sb.append("    ").append(d).append('\n');
                sb.append("  }\n");
            }
            Path f = gen.resolve(aar.pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, sb.append("}\n"));
        }
        if (missing > 0) System.out.println("[AndroidRes] " + missing + " library R.txt symbols are not in the linked table (other versions); left out");
    }

    // ---- helpers ----
    static List<String> list(Path dir) throws IOException {
        // A missing directory yields an empty list, and the names are sorted so the order is the
        // same on every run.
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) { return s.map(p -> p.getFileName().toString()).sorted().collect(Collectors.toList()); }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse path order visits children before their parents, so each directory is empty
            // when it is deleted.
            for (Path f : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(f);
        }
    }
}
