/*
 * Runs as one straight-line pipeline in main. Each step reads its paths from the key=value options
 * in opt and writes under target/android, and later steps use earlier outputs: extracted AAR
 * folders feed class extraction, the manifest merge, res filtering and R generation; the framework
 * public-symbol map feeds res filtering; aapt's R.txt feeds writeR. The static opt map and log
 * list are shared by every method, and log reaches prep.log only at the end of a run that
 * finishes. Stamp files make AAR and class extraction incremental, while filtered res and
 * generated R sources are deleted and rebuilt each run.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Build helper run by exec-maven-plugin with the JDK's source launcher (no dependencies).
 * 1. puts the classes of AAR dependencies on the class path (unzips classes.jar + libs/*.jar into
 *    target/classes for main AARs, target/test-classes for test-only AARs);
 * 2. merges the app manifest with the AAR manifests (simple merger: components, permissions, meta-data);
 * 3. copies AAR res/ dirs, dropping android: attributes/references that the API-29 framework-res lacks;
 * 4. links everything with Debian's aapt (v1) against framework-res.apk into resources.ap_ + R.txt;
 * 5. writes an R.java for every AAR package (symbols from the AAR's R.txt, ids from the final table,
 *    styleable arrays rebuilt and sorted, android attr ids taken from the AAR's R.txt);
 * 6. writes com/android/tools/test_config.properties for Robolectric (binary resources mode).
 * Usage: java AndroidPrep.java key=value...
 */
public class AndroidPrep {
    /**
     * Filled by main from the arguments. Keys read are target, aarMain, aarAll, classes,
     * testClasses, frameworkRes, applicationId, manifest, res, assets, genR and appRPackage, plus
     * optional aapt (defaults to a bare "aapt" command) and verbose, whose presence alone turns on
     * tool output.
     */
    static Map<String, String> opt = new HashMap<>();
    static List<String> log = new ArrayList<>();   // written to target/android/prep.log
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static final String TOOLS_NS = "http://schemas.android.com/tools";

    /**
     * name is the extraction folder name; test is true when the file is absent from the main list;
     * pkg is the manifest package attribute, or null when the AAR has no manifest.
     */
    record Aar(String name, Path dir, boolean test, String pkg) {}

    public static void main(String[] args) throws Exception {
        // Each argument is split at its first '=', so a value may itself contain '='.
        for (String a : args) { int i = a.indexOf('='); opt.put(a.substring(0, i), a.substring(i + 1)); }
        long t0 = System.currentTimeMillis();
        Path target = Paths.get(opt.get("target"));
        Path work = target.resolve("android");
        Files.createDirectories(work);
        // readCp yields an empty list for a missing or blank list file, so a project without AARs
        // still runs.
        List<Path> mainFiles = readCp(Paths.get(opt.get("aarMain")));
        List<Path> allFiles = readCp(Paths.get(opt.get("aarAll")));
        // Path equality is textual, so a main AAR must be spelled the same in both lists or it is
        // treated as test-only.
        Set<Path> mainSet = new HashSet<>(mainFiles);

        // 1. extract AARs
        List<Aar> aars = new ArrayList<>();
        // The first AAR with a given file name keeps the bare name; a later one with the same name
        // is prefixed by its group folder.
        Set<String> used = new HashSet<>();
        for (Path f : allFiles) {
            String name = f.getFileName().toString().replaceFirst("\\.aar$", "");
            // Assumes a repository layout of group/artifact/version/file; for
            // ".../com/foo/core/1.0/core-1.0.aar" the name is "core-1.0", and a clash makes it
            // "foo.core-1.0".
            Path ver = f.getParent(), art = ver.getParent(), grp = art.getParent();
            if (!used.add(name)) name = grp.getFileName() + "." + name;
            Path dir = work.resolve("aar").resolve(name);
            Path stamp = dir.resolve(".stamp");
            // Re-extracts when the stamp is missing or older than the AAR. The stamp is written
            // last, so an interrupted unzip is redone on the next run.
            if (!Files.exists(stamp) || Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(f)) < 0) {
                // Clears the old contents first so entries dropped from a newer AAR do not linger.
                deleteTree(dir);
                unzip(f, dir, null);
                Files.writeString(stamp, f.toString());
            }
            String pkg = null;
            Path man = dir.resolve("AndroidManifest.xml");
            // DOM getAttribute returns an empty string, not null, when the manifest has no package
            // attribute.
            if (Files.exists(man)) pkg = parse(man).getDocumentElement().getAttribute("package");
            aars.add(new Aar(name, dir, !mainSet.contains(f), pkg));
        }

        // 2. classes
        extractClasses(aars.stream().filter(a -> !a.test).collect(Collectors.toList()), Paths.get(opt.get("classes")));
        extractClasses(aars.stream().filter(a -> a.test).collect(Collectors.toList()), Paths.get(opt.get("testClasses")));

        // 3. framework public resources (what aapt can link against)
        Path fw = Paths.get(opt.get("frameworkRes"));
        if (!Files.exists(fw)) throw new IllegalStateException(fw + " missing: apt-get install aapt android-framework-res");
        // Maps each resource type, such as attr or style, to the set of public names aapt can link
        // against.
        Map<String, Set<String>> fwPublic = frameworkPublic(fw);

        // 4. merged manifest
        String appId = opt.get("applicationId");
        Path mergedManifest = work.resolve("AndroidManifest.xml");
        mergeManifest(Paths.get(opt.get("manifest")), aars, appId, mergedManifest);

        // 5. filtered library res
        Path resOut = work.resolve("res");
        // Deleted every run so res from an AAR that was removed does not remain.
        deleteTree(resOut);
        List<Path> resDirs = new ArrayList<>();
        Path appRes = Paths.get(opt.get("res"));
        // App res is the first -S folder; the AAR folders follow in list order.
        if (Files.isDirectory(appRes)) resDirs.add(appRes);
        int dropped = 0;
        for (Aar a : aars) {
            Path r = a.dir.resolve("res");
            if (!Files.isDirectory(r)) continue;
            // Each AAR gets its own subfolder, so same-named files from different AARs do not
            // overwrite each other.
            Path out = resOut.resolve(a.name);
            dropped += copyFilteredRes(r, out, fwPublic);
            // The output folder exists only when the AAR res held at least one regular file, so
            // empty res trees add no -S argument.
            if (Files.exists(out)) resDirs.add(out);
        }

        // 6. aapt (its copy of the manifest drops foregroundServiceType: the API-29 framework-res lacks "microphone";
        //    Robolectric reads the merged manifest, which keeps it)
        Path apk = work.resolve("resources.ap_");
        Path aaptManifest = work.resolve("aapt/AndroidManifest.xml");
        Files.createDirectories(aaptManifest.getParent());
        // The regex also removes the whitespace before the attribute, so the rest of the tag stays
        // well-formed.
        Files.writeString(aaptManifest, Files.readString(mergedManifest).replaceAll("\\s+android:foregroundServiceType=\"[^\"]*\"", ""));
        Files.createDirectories(work.resolve("aapt-gen"));
        // --output-text-symbols puts R.txt into the work folder, which step 7 reads back; the -J
        // folder is generated output that this program does not read.
        List<String> cmd = new ArrayList<>(List.of(opt.getOrDefault("aapt", "aapt"), "package", "-f", "--auto-add-overlay",
                "--no-version-vectors", "-M", aaptManifest.toString(), "-I", fw.toString(), "-F", apk.toString(),
                "--output-text-symbols", work.toString(), "-J", work.resolve("aapt-gen").toString()));
        for (Path d : resDirs) { cmd.add("-S"); cmd.add(d.toString()); }
        Path assets = Paths.get(opt.get("assets"));
        // Assets are passed only when the folder exists, though the test config below always names
        // that path.
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // run throws on a non-zero exit, stopping the build before any R class is written.
        run(cmd);

        // 7. R classes for the libraries
        Map<String, Integer> table = readFinalSymbols(work.resolve("R.txt"));
        Path gen = Paths.get(opt.get("genR"));
        deleteTree(gen);
        // A TreeMap writes packages in sorted order, and AARs that share a package are merged into
        // one R class.
        Map<String, List<Aar>> byPkg = new TreeMap<>();
        for (Aar a : aars) {
            Path rtxt = a.dir.resolve("R.txt");
            // AARs without a package, or with a missing or empty R.txt, get no R class.
            if (a.pkg == null || !Files.exists(rtxt) || Files.size(rtxt) == 0) continue;
            // The app's own package is skipped, so no second R class is generated for it here.
            if (a.pkg.equals(opt.get("appRPackage"))) continue;
            byPkg.computeIfAbsent(a.pkg, k -> new ArrayList<>()).add(a);
        }
        int missing = 0;
        for (var e : byPkg.entrySet()) missing += writeR(e.getKey(), e.getValue(), table, gen);

        // 8. Robolectric test config
        Path tc = Paths.get(opt.get("testClasses")).resolve("com/android/tools/test_config.properties");
        Files.createDirectories(tc.getParent());
        Files.writeString(tc, "android_merged_manifest=" + mergedManifest + "\n"
                + "android_merged_assets=" + assets + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_custom_package=" + opt.get("appRPackage") + "\n");
        // Written only when every step succeeded; an exception leaves the previous log untouched.
        Files.write(work.resolve("prep.log"), log);
        System.out.printf("[AndroidPrep] %d AARs, %d res dirs, %d res edits (unsupported android refs dropped, aapt2-only syntax rewritten), %d R packages, %d missing symbols (see target/android/prep.log), %d ms%n",
                aars.size(), resDirs.size(), dropped, byPkg.size(), missing, System.currentTimeMillis() - t0);
    }

    // ---------------------------------------------------------------- classes
    static void extractClasses(List<Aar> aars, Path out) throws IOException {
        // One line per AAR, its folder plus its extraction stamp time, so any added, removed or
        // re-extracted AAR changes the key.
        StringBuilder key = new StringBuilder();
        for (Aar a : aars) key.append(a.dir).append(' ').append(Files.getLastModifiedTime(a.dir.resolve(".stamp"))).append('\n');
        Path stamp = out.resolve(".aar-classes-stamp");
        // An unchanged key skips all unzipping.
        if (Files.exists(stamp) && Files.readString(stamp).equals(key.toString())) return;
        Files.createDirectories(out);
        for (Aar a : aars) {
            List<Path> jars = new ArrayList<>();
            if (Files.exists(a.dir.resolve("classes.jar"))) jars.add(a.dir.resolve("classes.jar"));
            Path libs = a.dir.resolve("libs");
            // Jars in libs are sorted so their overwrite order stays the same from run to run; a
            // later jar wins on a duplicate entry name.
            if (Files.isDirectory(libs)) try (var s = Files.list(libs)) { s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add); }
            // Only the jar manifest is filtered out, so jars do not overwrite each other's
            // META-INF/MANIFEST.MF.
            for (Path j : jars) unzip(j, out, n -> !n.equals("META-INF/MANIFEST.MF"));
        }
        // Written after every jar has been extracted, so a failure part way through is retried in
        // full.
        Files.writeString(stamp, key.toString());
    }

    // ---------------------------------------------------------------- framework
    static Map<String, Set<String>> frameworkPublic(Path fw) throws Exception {
        // Error output is merged into stdout so a single reader drains everything the tool prints.
        Process p = new ProcessBuilder(opt.getOrDefault("aapt", "aapt"), "dump", "resources", fw.toString()).redirectErrorStream(true).start();
        Map<String, Set<String>> res = new HashMap<>();
        // For a line such as "spec resource 0x01010000 android:attr/foo: flags=0x40000000" the
        // groups are attr, foo and 40000000.
        Pattern pat = Pattern.compile("spec resource 0x[0-9a-f]+ android:(\\w+)/(\\S+): flags=0x([0-9a-f]+)");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            String l;
            while ((l = r.readLine()) != null) {
                Matcher m = pat.matcher(l);
                // Only entries with the 0x40000000 flag bit set are kept; other entries are
                // treated as not linkable.
                if (m.find() && (Long.parseLong(m.group(3), 16) & 0x40000000L) != 0)
                    res.computeIfAbsent(m.group(1), k -> new HashSet<>()).add(m.group(2));
            }
        }
        // The output is read to the end before waitFor, so a full pipe cannot block the process.
        // An empty result is treated as failure too, e.g. when the input is not a framework
        // package.
        if (p.waitFor() != 0 || res.isEmpty()) throw new IllegalStateException("aapt dump resources failed for " + fw);
        return res;
    }

    static final Pattern REF = Pattern.compile("^[@?]\\*?android:(?:(\\w+)/)?([\\w.]+)$");
    static boolean unknownRef(String v, Map<String, Set<String>> fw) {
        // Null and any value that is not an android reference count as known and are kept.
        if (v == null) return false;
        Matcher m = REF.matcher(v.trim());
        if (!m.matches()) return false;
        // A reference without a type, like "?android:textColor", is checked as an attr.
        String type = m.group(1) == null ? "attr" : m.group(1);
        if (type.equals("id") && v.trim().startsWith("@+")) return false;
        // Unknown when the type has no public names at all or lacks this name, so a private
        // @*android: reference counts as unknown unless the same name is public.
        return !fw.getOrDefault(type, Set.of()).contains(m.group(2));
    }
    /**
     * Takes the attribute name without its "android:" prefix.
     */
    static boolean unknownAttr(String androidAttrName, Map<String, Set<String>> fw) {
        return !fw.getOrDefault("attr", Set.of()).contains(androidAttrName);
    }

    // ---------------------------------------------------------------- res filtering
    static int copyFilteredRes(Path src, Path dst, Map<String, Set<String>> fw) throws Exception {
        // A one-element array lets the filter helpers add to the count in place.
        int[] dropped = {0};
        List<Path> files;
        // Sorted so files are processed and logged in a stable order.
        try (var s = Files.walk(src)) { files = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
        for (Path f : files) {
            Path out = dst.resolve(src.relativize(f).toString());
            Files.createDirectories(out.getParent());
            // The parent folder decides the filter: "values" or "values-v21" get value filtering,
            // folders like "layout" get attribute filtering.
            String dirName = f.getParent().getFileName().toString();
            // Non-XML files, such as images, are copied unchanged.
            if (!f.toString().endsWith(".xml")) { Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING); continue; }
            Document d = parse(f);
            int before = dropped[0];
            if (dirName.equals("values") || dirName.startsWith("values-")) {
                filterValues(d.getDocumentElement(), fw, dropped);
            } else {
                filterXmlAttrs(d.getDocumentElement(), fw, dropped);
            }
            // A file is re-serialized only when something changed; otherwise the original bytes
            // are copied, keeping its formatting.
            if (dropped[0] != before) write(d, out); else Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
        }
        return dropped[0];
    }

    /**
     * children returns a new list, so removing or replacing a node during the loop does not skip
     * its siblings.
     */
    static void filterValues(Element resources, Map<String, Set<String>> fw, int[] dropped) {
        for (Element e : children(resources)) {
            String tag = e.getTagName();
            if (tag.equals("id")) {                 // aapt2-only syntax: <id name=".."/> == <item type="id" name=".."/>
                Element it = resources.getOwnerDocument().createElement("item");
                it.setAttribute("name", e.getAttribute("name"));
                it.setAttribute("type", "id");
                resources.replaceChild(it, e);
                dropped[0]++;   // forces the rewritten file to be written
                continue;
            }
            // Only unknown android: attrs are removed from a styleable; the styleable itself
            // stays.
            if (tag.equals("declare-styleable")) {
                for (Element at : children(e)) {
                    String n = at.getAttribute("name");
                    if (n.startsWith("android:") && unknownAttr(n.substring(8), fw)) { e.removeChild(at); dropped[0]++; log.add("dropped styleable attr " + e.getAttribute("name") + "/" + n); }
                }
            } else if (tag.equals("style")) {
                // A style whose parent is an unknown android style is removed with all its items;
                // a missing parent reads as an empty string and keeps the style.
                if (unknownRef(e.getAttribute("parent"), fw)) { resources.removeChild(e); dropped[0]++; log.add("dropped style " + e.getAttribute("name")); continue; }
                for (Element it : children(e)) {
                    String n = it.getAttribute("name");
                    // An item goes when it sets an unknown android attr or its value is an unknown
                    // android reference.
                    if ((n.startsWith("android:") && unknownAttr(n.substring(8), fw)) || unknownRef(it.getTextContent(), fw)) {
                        e.removeChild(it); dropped[0]++; log.add("dropped style item " + e.getAttribute("name") + "/" + n);
                    }
                }
            } else if (children(e).isEmpty() && unknownRef(e.getTextContent(), fw)) {
                resources.removeChild(e); dropped[0]++; log.add("dropped " + tag + " " + e.getAttribute("name") + " = " + e.getTextContent());
            } else {
                // Container values, such as arrays, lose only their offending items.
                for (Element it : children(e)) if (unknownRef(it.getTextContent(), fw)) { e.removeChild(it); dropped[0]++; log.add("dropped item of " + e.getAttribute("name")); }
            }
        }
    }

    /**
     * Walks the whole document tree, checking every attribute name and value.
     */
    static void filterXmlAttrs(Element e, Map<String, Set<String>> fw, int[] dropped) {
        NamedNodeMap attrs = e.getAttributes();
        // Removals are collected first because removing from the NamedNodeMap while indexing it
        // would shift the positions.
        List<Attr> rm = new ArrayList<>();
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr a = (Attr) attrs.item(i);
            // A value reference is checked on any attribute, not only android ones, e.g. a custom
            // attribute set to an unknown "?android:attr/x".
            if ((ANDROID_NS.equals(a.getNamespaceURI()) && unknownAttr(a.getLocalName(), fw)) || unknownRef(a.getValue(), fw)) rm.add(a);
        }
        for (Attr a : rm) { e.removeAttributeNode(a); dropped[0]++; log.add("dropped xml attribute " + a.getName() + "=" + a.getValue()); }
        for (Element c : children(e)) filterXmlAttrs(c, fw, dropped);
    }

    // ---------------------------------------------------------------- manifest merge
    static void mergeManifest(Path app, List<Aar> aars, String appId, Path out) throws Exception {
        // The app manifest is the base; library entries are only ever added to it, never replace
        // it.
        Document d = parse(app);
        Element root = d.getDocumentElement();
        Element appEl = first(root, "application");
        // A missing application element is created so that permission entries have a node to be
        // inserted before.
        if (appEl == null) { appEl = d.createElement("application"); root.appendChild(appEl); }
        // AARs are merged in list order, so the earliest one supplying an entry or attribute wins.
        for (Aar a : aars) {
            Path m = a.dir.resolve("AndroidManifest.xml");
            if (!Files.exists(m)) continue;
            Element lr = parse(m).getDocumentElement();
            for (Element e : children(lr)) {
                String tag = e.getTagName();
                // Permissions and features are deduplicated by android:name; a missing name reads
                // as an empty string, so only the first nameless entry of a tag is kept. Other
                // top-level library tags are not copied.
                if (tag.equals("uses-permission") || tag.equals("permission") || tag.equals("uses-feature")) {
                    // Inserted before application so they come ahead of it in the merged manifest.
                    if (findByName(root, tag, e.getAttributeNS(ANDROID_NS, "name")) == null) root.insertBefore(d.importNode(e, true), appEl);
                } else if (tag.equals("application")) {
                    NamedNodeMap at = e.getAttributes();
                    for (int i = 0; i < at.getLength(); i++) {
                        Attr x = (Attr) at.item(i);
                        // Library application attributes fill only those not already set by the
                        // app or an earlier AAR.
                        if (ANDROID_NS.equals(x.getNamespaceURI()) && !appEl.hasAttributeNS(ANDROID_NS, x.getLocalName()))
                            appEl.setAttributeNS(ANDROID_NS, "android:" + x.getLocalName(), x.getValue());
                    }
                    for (Element c : children(e)) {
                        // Components are matched by tag and android:name; an unmatched one is
                        // imported whole.
                        Element existing = findByName(appEl, c.getTagName(), c.getAttributeNS(ANDROID_NS, "name"));
                        if (existing == null) { appEl.appendChild(d.importNode(c, true)); continue; }
                        for (Element md : children(c)) {   // merge meta-data / intent-filters into the existing node
                            // Duplicate meta-data is skipped, but intent-filters and other
                            // children are appended even when identical.
                            if (md.getTagName().equals("meta-data") && findByName(existing, "meta-data", md.getAttributeNS(ANDROID_NS, "name")) != null) continue;
                            existing.appendChild(d.importNode(md, true));
                        }
                    }
                }
            }
        }
        // Runs after all merging so library entries are cleaned too.
        cleanManifest(root, appId);
        write(d, out);
    }

    static void cleanManifest(Element e, String appId) {
        NamedNodeMap at = e.getAttributes();
        List<Attr> rm = new ArrayList<>();
        for (int i = 0; i < at.getLength(); i++) {
            Attr a = (Attr) at.item(i);
            // Removes attributes in the tools namespace and the xmlns declaration that binds it.
            // Placeholders are substituted, e.g. "${applicationId}.provider" with appId "a.b"
            // becomes "a.b.provider".
            if (TOOLS_NS.equals(a.getNamespaceURI()) || (TOOLS_NS.equals(a.getValue()) && "xmlns".equals(a.getPrefix()))) rm.add(a);
            else if (a.getValue().contains("${applicationId}")) a.setValue(a.getValue().replace("${applicationId}", appId));
        }
        for (Attr a : rm) e.removeAttributeNode(a);
        for (Element c : children(e)) cleanManifest(c, appId);
    }

    // ---------------------------------------------------------------- R generation
    static Map<String, Integer> readFinalSymbols(Path rtxt) throws IOException {
        Map<String, Integer> m = new HashMap<>();
        for (String l : Files.readAllLines(rtxt)) {
            String[] p = l.split(" ", 4);
            // A line "int string app_name 0x7f0e001b" gives key "string/app_name". The hex is
            // parsed as a long and narrowed, so ids at or above 0x80000000 do not fail to parse.
            if (p.length == 4 && p[0].equals("int") && !p[1].equals("styleable")) m.put(p[1] + "/" + p[2], (int) Long.parseLong(p[3].substring(2), 16));
        }
        return m;
    }

    static int writeR(String pkg, List<Aar> libs, Map<String, Integer> table, Path gen) throws IOException {
        // TreeMaps keep classes and fields sorted; a symbol repeated by several AARs of one
        // package keeps the last value written.
        Map<String, Map<String, String>> types = new TreeMap<>();   // type -> name -> java initializer
        int missing = 0;
        for (Aar a : libs) {
            Map<String, int[]> arrays = new LinkedHashMap<>();
            Map<String, List<String[]>> kidsOf = new HashMap<>();   // styleable -> [childName, index]
            // Styleable index rows follow their int[] row in R.txt, so the latest array name
            // identifies their owner.
            String current = null;
            for (String l : Files.readAllLines(a.dir.resolve("R.txt"))) {
                String[] p = l.split(" ", 4);
                if (p.length < 4) continue;
                if (p[0].equals("int[]")) {
                    // "{ 0x01010001, 0x7f040002 }" becomes "0x01010001,0x7f040002"; empty braces
                    // give an empty array.
                    String body = p[3].replaceAll("[{}\\s]", "");
                    int[] v = body.isEmpty() ? new int[0] : Arrays.stream(body.split(",")).mapToInt(s -> (int) Long.parseLong(s.substring(2), 16)).toArray();
                    arrays.put(p[2], v);
                    current = p[2];
                } else if (p[1].equals("styleable")) {
                    // A row such as "int styleable Foo_bar 1" belongs to the current array "Foo"
                    // only when its name has that prefix.
                    if (current != null && p[2].startsWith(current + "_")) kidsOf.computeIfAbsent(current, k -> new ArrayList<>()).add(new String[]{p[2], p[3]});
                    else log.add("orphan styleable index " + p[2]);
                } else {
                    Integer v = table.get(p[1] + "/" + p[2]);
                    // Symbols absent from the final table are emitted as 0 and counted.
                    if (v == null) { missing++; log.add("not in final table (R field = 0): " + pkg + " " + p[1] + "/" + p[2]); v = 0; }
                    types.computeIfAbsent(p[1], k -> new TreeMap<>()).put(p[2], String.format("0x%08x", v));
                }
            }
            // styleables: rebuild arrays with final attr ids, sorted like aapt does
            for (var s : arrays.entrySet()) {
                String sname = s.getKey();
                int[] orig = s.getValue();
                List<String[]> kids = kidsOf.getOrDefault(sname, List.of());
                // Ids are kept as unsigned longs so sorting orders them by their full 32-bit
                // value.
                long[] ids = new long[orig.length];
                String[] names = new String[orig.length];
                for (String[] k : kids) {
                    int i = Integer.parseInt(k[1].trim());
                    // The attr name is the suffix after "Styleable_", e.g. "Foo_android_text"
                    // gives "android_text".
                    String attr = k[0].substring(sname.length() + 1);
                    int id;
                    if (orig[i] != 0) id = orig[i];                      // android attr: fixed public id
                    else {
                        // A zero entry is resolved by name from the final table; a missing one
                        // becomes 0 and is counted.
                        Integer v = table.get("attr/" + attr);
                        if (v == null) { missing++; log.add("attr not in final table: " + attr + " for " + pkg + ".styleable." + sname); v = 0; }
                        id = v;
                    }
                    // Positions with no index row stay 0 and unnamed, and get no index field.
                    ids[i] = id & 0xffffffffL; names[i] = k[0];
                }
                Integer[] order = new Integer[orig.length];
                for (int i = 0; i < order.length; i++) order[i] = i;
                // Orders positions by ascending id; sorting objects is stable, so equal ids keep
                // their original order.
                Arrays.sort(order, Comparator.comparingLong(i -> ids[i]));
                StringBuilder arr = new StringBuilder("{ ");
                for (int j = 0; j < order.length; j++) {
                    arr.append(j > 0 ? ", " : "").append(String.format("0x%08x", (int) ids[order[j]]));
                    // Each index field becomes its position after sorting: ids [0x7f040002 for
                    // Foo_b, 0x01010001 for Foo_a] give array {0x01010001, 0x7f040002}, Foo_a = 0,
                    // Foo_b = 1.
                    if (names[order[j]] != null) types.computeIfAbsent("styleable", k -> new TreeMap<>()).put(names[order[j]], String.valueOf(j));
                }
                // The "[]" suffix marks array fields for the writer below and is stripped there.
                types.computeIfAbsent("styleable", k -> new TreeMap<>()).put(sname + "[]", arr.append(" }").toString());
            }
        }
        // Produces one public final R class with one nested class per resource type, each with a
        // private constructor.
        StringBuilder sb = new StringBuilder("/* Generated by build/AndroidPrep.java. */\npackage " + pkg + ";\n\npublic final class R {\n  private R() {}\n");
        for (var t : types.entrySet()) {
            sb.append("  public static final class ").append(t.getKey()).append(" {\n    private ").append(t.getKey()).append("() {}\n");
            for (var f : t.getValue().entrySet()) {
                if (f.getKey().endsWith("[]"))
                    sb.append("    public static final int[] ").append(f.getKey(), 0, f.getKey().length() - 2).append(" = ").append(f.getValue()).append(";\n");
                else
                    sb.append("    public static final int ").append(f.getKey()).append(" = ").append(f.getValue()).append(";\n");
            }
            sb.append("  }\n");
        }
        sb.append("}\n");
        // Output path follows the package, e.g. a.b.c gives a/b/c/R.java under gen.
        Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.toString());
        return missing;
    }

    // ---------------------------------------------------------------- util
    static List<Path> readCp(Path f) throws IOException {
        if (!Files.exists(f)) return List.of();
        String s = Files.readString(f).trim();
        if (s.isEmpty()) return List.of();
        // Entries are split on the platform path separator.
        return Arrays.stream(s.split(File.pathSeparator)).map(Paths::get).collect(Collectors.toList());
    }
    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Output is read fully before waitFor so the child cannot block on a full pipe.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        // Tool output is printed only on failure or when verbose is set.
        if (rc != 0 || opt.containsKey("verbose")) System.out.println(out);
        // The message shows only the first four command elements.
        if (rc != 0) throw new IllegalStateException("failed (" + rc + "): " + String.join(" ", cmd.subList(0, 4)) + " ...");
    }
    /**
     * A null filter in unzip accepts every entry.
     */
    interface NameFilter { boolean accept(String n); }
    static void unzip(Path zip, Path out, NameFilter filter) throws IOException {
        try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            ZipEntry e;
            while ((e = z.getNextEntry()) != null) {
                if (e.isDirectory() || (filter != null && !filter.accept(e.getName()))) continue;
                Path p = out.resolve(e.getName()).normalize();
                // An entry whose normalized path leaves the output folder, such as "../x", aborts
                // the extraction.
                if (!p.startsWith(out)) throw new IOException("bad zip entry " + e.getName());
                Files.createDirectories(p.getParent());
                // Copying from the ZipInputStream reads just the current entry's bytes.
                Files.copy(z, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        // Reverse order deletes children before their parent folders.
        try (var s = Files.walk(p)) { for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x); }
    }
    static Document parse(Path f) throws Exception {
        DocumentBuilderFactory f0 = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for the getNamespaceURI and getAttributeNS checks on
        // android and tools attributes.
        f0.setNamespaceAware(true);
        return f0.newDocumentBuilder().parse(f.toFile());
    }
    static void write(Document d, Path out) throws Exception {
        Files.createDirectories(out.getParent());
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        t.transform(new DOMSource(d), new StreamResult(out.toFile()));
    }
    static List<Element> children(Element e) {
        List<Element> l = new ArrayList<>();
        // Only element children are returned; text and comments are skipped, and the list is a
        // copy.
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) l.add((Element) n);
        return l;
    }
    static Element first(Element e, String tag) {
        // Returns the first direct child with the tag, or null.
        for (Element c : children(e)) if (c.getTagName().equals(tag)) return c;
        return null;
    }
    static Element findByName(Element parent, String tag, String name) {
        // An absent android:name compares as an empty string.
        for (Element c : children(parent)) if (c.getTagName().equals(tag) && c.getAttributeNS(ANDROID_NS, "name").equals(name)) return c;
        return null;
    }
}
