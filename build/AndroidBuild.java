// Build step run by Maven at generate-sources (java build/AndroidBuild.java <basedir> <build directory>).
// Unpacks the AARs' classes, links the app's resources with Debian's aapt into the resource apk that
// Robolectric loads (keeping the ids of the given R classes through a generated public.xml), and writes
// the R classes of the library packages with the final ids.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidBuild {
    static Path base, target;

    /**
     * The steps feed each other through files: writePinned must fill the pinned folder before aapt
     * reads it as a -S folder, and readRTxt, checkPinned and writeR all read the R.txt that aapt
     * writes into aapt-gen.
     */
    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = Paths.get(args[1]).toAbsolutePath();
        // An AAR named in both lists unpacks its classes into classes and also gives resources and
        // an R class; one named only in aar-all unpacks into test-classes and gives nothing more.
        List<String> all = aarList("aar-all.txt"), runtime = aarList("aar-runtime.txt");
        List<Path> resDirs = new ArrayList<>();
        Map<String, List<String>> rTxtByPackage = new LinkedHashMap<>();
        for (String aar : all) {
            Path aarPath = Paths.get(aar);
            String name = aarPath.getFileName().toString().replace(".aar", "");
            Path dir = target.resolve("aar").resolve(name);
            unzip(aarPath, dir);
            Path classes = target.resolve(runtime.contains(aar) ? "classes" : "test-classes");
            if (Files.exists(dir.resolve("classes.jar"))) unzip(dir.resolve("classes.jar"), classes);
            if (Files.isDirectory(dir.resolve("libs"))) {
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                    for (Path jar : s.filter(p -> p.toString().endsWith(".jar")).collect(Collectors.toList())) unzip(jar, classes);
                }
            }
            if (!runtime.contains(aar)) continue;
            Path res = dir.resolve("res");
            if (Files.isDirectory(res) && hasFiles(res)) {
                Path patched = target.resolve("aar-res").resolve(name);
                patchRes(res, patched);
                resDirs.add(patched);
            }
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            // AARs that declare the same manifest package have their R.txt lines joined into one
            // list, in AAR order, which the LinkedHashMap keeps; writeR then keeps the first line
            // for each type and name. An empty R.txt adds nothing.
            if (pkg != null && Files.exists(dir.resolve("R.txt")) && Files.size(dir.resolve("R.txt")) > 0)
                rTxtByPackage.computeIfAbsent(pkg, k -> new ArrayList<>()).addAll(Files.readAllLines(dir.resolve("R.txt")));
        }
        Path res = base.resolve("src/main/res");
        Path pinned = target.resolve("pinned");
        writePinned(res, pinned, resDirs);
        Path gen = target.resolve("aapt-gen");
        deleteTree(gen);
        Files.createDirectories(gen);
        // Resource folders are passed app first, then pinned, then each library in AAR order;
        // --auto-add-overlay lets the later folders add resources that the first one does not
        // define.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-S", res.toString(), "-S", pinned.toString()));
        for (Path d : resDirs) { cmd.add("-S"); cmd.add(d.toString()); }
        if (Files.isDirectory(base.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString()); }
        // --non-constant-id makes the R fields non-final; -J writes R.java and
        // --output-text-symbols writes R.txt into aapt-gen, and -F writes the resource apk that
        // the config file below names.
        cmd.addAll(List.of("--non-constant-id", "-J", gen.toString(), "--output-text-symbols", gen.toString(),
                "-F", target.resolve("resources.ap_").toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        // Keyed by "type name", with the id text exactly as aapt wrote it; e.g. the R.txt line
        // "int string app_name 0x7f0b001c" gives "string app_name" mapped to "0x7f0b001c".
        Map<String, String> finalIds = readRTxt(gen.resolve("R.txt"));
        checkPinned(finalIds);
        Path rOut = target.resolve("generated-sources/r");
        deleteTree(rOut);
        for (Map.Entry<String, List<String>> e : rTxtByPackage.entrySet()) writeR(e.getKey(), e.getValue(), finalIds, rOut);
        // This package's R class takes only the app R.txt lines whose text contains
        // "LoadingButton" or " loading_". The leading space makes the second test match a name
        // that starts with loading_, because the name follows a space on each line.
        writeR("app.fenvitor.com.loadingdrawable", Files.readAllLines(gen.resolve("R.txt")).stream()
                .filter(l -> l.contains("LoadingButton") || l.contains(" loading_")).collect(Collectors.toList()), finalIds, rOut);
        // The file is written into test-classes so it is on the test classpath; its keys point at
        // the app manifest, the resource apk built above and the app's package.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=com.fenrerel.mindmeeting\n");
    }

    /**
     * Reads one line of paths joined by the platform path separator (':' on Linux). A missing or
     * blank file gives an empty list; with an empty aar-all, main unpacks nothing and aapt gets
     * only the app and pinned folders.
     */
    static List<String> aarList(String file) throws IOException {
        Path p = target.resolve(file);
        if (!Files.exists(p)) return List.of();
        String s = Files.readString(p).trim();
        return s.isEmpty() ? List.of() : Arrays.asList(s.split(File.pathSeparator));
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = to.resolve(e.getName()).normalize();
                // && binds tighter than ||, so an entry is skipped when its normalised path leaves
                // the target folder, e.g. "../x", or when it is a .SF file under META-INF.
                if (!out.startsWith(to) || e.getName().startsWith("META-INF/") && e.getName().endsWith(".SF")) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse path order lists "a/b/c" before "a/b" and "a", so every file and subfolder
            // is deleted before the folder that holds it; Files.delete refuses a folder that is
            // not empty.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    /** Copies an AAR's res folder with the changes that aapt v1 needs. */
    static void patchRes(Path from, Path to) throws IOException {
        deleteTree(to);
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path out = to.resolve(from.relativize(f).toString());
                Files.createDirectories(out.getParent());
                String folder = f.getParent().getFileName().toString();
                if (!f.toString().endsWith(".xml")) { Files.copy(f, out); continue; }
                String x = Files.readString(f);
                if (folder.startsWith("values")) {
                    // Turns id declarations into the item form; e.g. <id name="title" /> becomes
                    // <item type="id" name="title"/>. The next line does the same for <id
                    // name="title"></id>.
                    x = x.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    x = x.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                    // Drops the format attribute from an attr that names an android: attribute,
                    // whether format comes after the name or before it; e.g. <attr
                    // name="android:textColor" format="color"/> becomes <attr
                    // name="android:textColor"/>.
                    x = x.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                            .replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
                } else {
                    // Outside values folders, every "@id/x" reference becomes "@+id/x", so the
                    // reference itself creates the id even when no values file declares it.
                    x = x.replace("\"@id/", "\"@+id/");
                }
                Files.writeString(out, x);
            }
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    static final String[] GIVEN_R = {"src/main/java/com/fenrerel/mindmeeting/R.java", "src/main/java/cn/talnolor/aimeet/ad/R.java"};

    /** type -> (name -> id) of the given R classes. */
    static Map<String, Map<String, Integer>> givenIds() throws IOException {
        Map<String, Map<String, Integer>> ids = new TreeMap<>();
        Pattern cls = Pattern.compile("class (\\w+)"), field = Pattern.compile("public static int (\\w+) = (-?\\d+);");
        for (String r : GIVEN_R) {
            String type = null;
            for (String line : Files.readAllLines(base.resolve(r))) {
                Matcher c = cls.matcher(line), f = field.matcher(line);
                // A line with "static final class X" makes X the current type, and each later
                // "public static int name = value;" line is filed under it; e.g. "public static
                // int app_name = 2131427356;" under string means 0x7f0b001c. Fields seen before
                // any class line are dropped, and so are styleable fields, which are array
                // indexes. int[] fields never match the pattern. When both files give the same
                // type and name, the later file's id replaces the earlier one.
                if (line.contains("static final class") && c.find()) type = c.group(1);
                else if (f.find() && type != null && !type.equals("styleable"))
                    ids.computeIfAbsent(type, k -> new TreeMap<>()).put(f.group(1), Integer.parseInt(f.group(2)));
            }
        }
        return ids;
    }

    /** public.xml and ids.xml that give the app's own resources the ids of the given R classes. */
    static void writePinned(Path res, Path pinned, List<Path> libraryRes) throws IOException {
        Set<String> defined = definedResources(res);
        // Types that the given R does not place (and anim, which it places at 0x01) get a free type id,
        // pinned through one of their names, so that aapt leaves type 0x01 empty.
        Map<String, String> libraryTypes = new TreeMap<>();
        // Each library type is represented by whichever of its names the set yields first;
        // putIfAbsent keeps a library name ahead of an app name for types that both define.
        for (Path lib : libraryRes) for (String r : definedResources(lib)) {
            libraryTypes.putIfAbsent(r.split("/")[0], r.split("/")[1]);
            defined.add(r); // a library resource named in the given R keeps the given id too
        }
        for (String r : defined) libraryTypes.putIfAbsent(r.split("/")[0], r.split("/")[1]);
        Map<String, Map<String, Integer>> given = givenIds();
        // Type 0x01 counts as used from the start, so no type is ever moved onto it. The type byte
        // of every given id is then added; e.g. 0x7f0b001c >>> 16 & 0xff is 0x0b.
        Set<Integer> usedTypeIds = new HashSet<>(Set.of(1));
        for (Map<String, Integer> t : given.values()) for (int id : t.values()) usedTypeIds.add(id >>> 16 & 0xff);
        int nextType = 2;
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        StringBuilder idXml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (Map.Entry<String, Map<String, Integer>> t : givenIds().entrySet()) {
            for (Map.Entry<String, Integer> e : t.getValue().entrySet()) {
                String type = t.getKey(), name = resourceName(type, e.getKey());
                if ((e.getValue() >>> 16 & 0xff) == 1) continue; // type 0x01 must stay empty for aapt v1
                // Every given id name goes into ids.xml and is pinned whether or not it is
                // defined; other types are pinned only when the app or a library folder defines
                // that name.
                if (type.equals("id")) idXml.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n");
                else if (!defined.contains(type + "/" + name)) continue;
                pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, e.getValue()));
            }
        }
        for (Map.Entry<String, String> t : libraryTypes.entrySet()) {
            Map<String, Integer> g = given.get(t.getKey());
            // A type is skipped when at least one of its given ids already places it outside type
            // byte 0x01. A type the given R lacks, or places only at 0x01, gets the next free
            // byte.
            if (g != null && g.values().stream().anyMatch(id -> (id >>> 16 & 0xff) != 1)) continue;
            while (usedTypeIds.contains(nextType)) nextType++;
            usedTypeIds.add(nextType);
            // Pins the type's chosen name at entry 0 of its new type; e.g. with 1, 2, 3 and 0x0b
            // used, the type gets byte 4 and id 0x7f040000.
            pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x7f%02x0000\"/>\n", t.getKey(), t.getValue(), nextType));
        }
        deleteTree(pinned);
        Files.createDirectories(pinned.resolve("values"));
        Files.writeString(pinned.resolve("values/public.xml"), pub + "</resources>\n");
        Files.writeString(pinned.resolve("values/ids.xml"), idXml + "</resources>\n");
    }

    static String resourceName(String type, String field) throws IOException {
        // Style fields hold dotted names with underscores, so a field such as Theme_App is matched
        // back to a style named Theme.App that definedResources recorded. With no match, or for
        // any other type, the field name is used as it is. styleNames is filled only by
        // definedResources, which writePinned calls before it reaches here.
        if (!type.equals("style")) return field;
        for (String s : styleNames) if (s.replace('.', '_').equals(field)) return s;
        return field;
    }

    static List<String> styleNames = new ArrayList<>();

    static Set<String> definedResources(Path res) throws IOException {
        Set<String> out = new HashSet<>();
        // The alternation tries string-array and integer-array before string and integer, because
        // \b also matches before "-" and the shorter tag would otherwise win. [^>]*? keeps the
        // name search inside one opening tag, and the last group keeps the rest of that tag.
        Pattern item = Pattern.compile("<(string-array|integer-array|string|color|dimen|style|array|attr|bool|integer|item|declare-styleable|plurals|fraction)\\b[^>]*?name=\"([^\"]+)\"([^>]*)>");
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                String folder = f.getParent().getFileName().toString(), type = folder.split("-")[0];
                String file = f.getFileName().toString();
                if (!type.equals("values")) {
                    // Outside values folders, each file is one resource named up to its first dot;
                    // e.g. drawable-hdpi/icon.9.png gives "drawable/icon". Its XML also adds each
                    // @+id/ name as an id.
                    out.add(type + "/" + file.substring(0, file.indexOf('.')));
                    if (f.toString().endsWith(".xml")) {
                        Matcher m = Pattern.compile("@\\+id/(\\w+)").matcher(Files.readString(f));
                        while (m.find()) out.add("id/" + m.group(1));
                    }
                    continue;
                }
                Matcher m = item.matcher(Files.readString(f));
                while (m.find()) {
                    String tag = m.group(1), name = m.group(2);
                    // Styleables are not recorded, and any *-array tag counts as array. An item
                    // takes its own type attribute, e.g. <item type="dimen" name="gap"> gives
                    // "dimen/gap"; an item with no type, such as one inside a style, is skipped.
                    if (tag.equals("declare-styleable")) continue;
                    if (tag.endsWith("array")) tag = "array";
                    if (tag.equals("item")) {
                        Matcher t = Pattern.compile("type=\"(\\w+)\"").matcher(m.group(0));
                        if (!t.find()) continue;
                        tag = t.group(1);
                    }
                    if (tag.equals("style")) styleNames.add(name);
                    out.add(tag + "/" + name);
                }
            }
        }
        return out;
    }

    static Map<String, String> readRTxt(Path rTxt) throws IOException {
        Map<String, String> ids = new HashMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            // Splits into at most four parts, e.g. "int string app_name 0x7f0b001c". For "int[]
            // styleable Box { 0x1, 0x2 }" the whole brace list stays in the fourth part. Lines
            // with fewer parts are ignored.
            String[] p = line.split(" ", 4);
            if (p.length == 4) ids.put(p[1] + " " + p[2], p[3]);
        }
        return ids;
    }

    static void checkPinned(Map<String, String> finalIds) throws IOException {
        for (Map.Entry<String, Map<String, Integer>> t : givenIds().entrySet())
            for (Map.Entry<String, Integer> e : t.getValue().entrySet()) {
                // Given names that aapt did not produce are skipped. Integer.decode reads the hex
                // text, e.g. "0x7f0b001c" as 2131427356, so it can be compared with the given int.
                String v = finalIds.get(t.getKey() + " " + e.getKey());
                if (v != null && Integer.decode(v).intValue() != e.getValue())
                    System.out.println("aapt: " + t.getKey() + "/" + e.getKey() + " is " + v + ", not the given " + e.getValue());
            }
    }

    /** An R class for a library package: the names of its R.txt with the ids that aapt gave them. */
    static void writeR(String pkg, List<String> names, Map<String, String> finalIds, Path out) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        Set<String> seen = new HashSet<>();
        for (String line : names) {
            String[] p = line.split(" ", 4);
            // Lines are split as in readRTxt. A short line, or a later line whose type and name
            // were already written, is skipped, so the first one wins.
            if (p.length < 4 || !seen.add(p[1] + " " + p[2])) continue;
            String value = finalIds.get(p[1] + " " + p[2]);
            if (value == null) continue;
            // p[0] is the Java type from R.txt, int or int[], and the id text is copied verbatim,
            // so a styleable array becomes an initialiser such as { 0x1, 0x2 }. The fields are
            // static but not final.
            types.computeIfAbsent(p[1], k -> new StringBuilder())
                    .append("    public static ").append(p[0]).append(' ').append(p[2]).append(" = ").append(value).append(";\n");
        }
        StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet())
            src.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
        Path file = out.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.writeString(file, src.append("}\n"));
    }
}
