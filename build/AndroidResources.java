// Build step that Gradle's Android plugin does elsewhere: run by exec-maven-plugin in generate-sources.
// Unpacks each AAR's classes into target/classes (test AARs into target/test-classes), merges the
// manifest, runs Debian's aapt over the app's and the libraries' resources to make R.java and the
// resource APK, compiles R.java, and writes the config Robolectric reads.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidResources {
    /**
     * Path to the platform's compiled framework resources; aapt links against it through -I, and
     * frameworkAttrs dumps it to learn which android: attributes this aapt can resolve.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        // args[0] is the project directory; every input and output path below is resolved against
        // its absolute form.
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path target = base.resolve("target");
        Path android = target.resolve("android");
        // Collected once, before any AAR is opened, because fixValues needs the set for every
        // values file it rewrites.
        Set<String> frameworkAttrs = frameworkAttrs();
        // The app's own resource directory goes first; each library's res directory is appended
        // after it in the order the AARs are processed, and each becomes one -S argument to aapt.
        List<String> resDirs = new ArrayList<>(List.of(base.resolve("src/main/res").toString()));
        // A TreeSet drops duplicate packages and keeps them sorted, so the --extra-packages
        // argument comes out the same on every run.
        Set<String> packages = new TreeSet<>();
        StringBuilder activities = new StringBuilder();
        for (String scope : List.of("main", "test")) {
            Path dir = target.resolve("aar").resolve(scope);
            if (!Files.isDirectory(dir)) continue;
            Path classes = target.resolve(scope.equals("main") ? "classes" : "test-classes");
            List<Path> aars;
            // Sorted so libraries are unpacked in a fixed order; when two jars hold the same class
            // file, the later one in this order overwrites the earlier.
            try (Stream<Path> s = Files.list(dir)) { aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
            for (Path aar : aars) {
                // The test scope holds the main AARs too; they are unpacked once, with main.
                if (scope.equals("test") && Files.exists(target.resolve("aar/main").resolve(aar.getFileName()))) continue;
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                Path res = android.resolve("res").resolve(name);
                try (ZipFile zip = new ZipFile(aar.toFile())) {
                    String pkg = null;
                    boolean hasR = false;
                    for (ZipEntry e : Collections.list(zip.entries())) {
                        String n = e.getName();
                        if (e.isDirectory()) continue;
                        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                            unpackJar(zip.getInputStream(e), classes);
                        } else if (n.startsWith("res/")) {
                            Path out = res.resolve(n);
                            Files.createDirectories(out.getParent());
                            byte[] bytes = zip.getInputStream(e).readAllBytes();
                            // Only values XML is rewritten; layouts, drawables and other resource
                            // files are copied byte for byte.
                            if (n.startsWith("res/values") && n.endsWith(".xml")) bytes = fixValues(new String(bytes, "UTF-8"), frameworkAttrs).getBytes("UTF-8");
                            Files.write(out, bytes);
                        } else if (n.equals("R.txt")) {
                            // getSize returns -1 when the size is unknown, so a present but empty
                            // R.txt is told apart by trying to read one byte.
                            hasR = e.getSize() > 0 || zip.getInputStream(e).read() >= 0;
                        } else if (n.equals("AndroidManifest.xml")) {
                            String m = new String(zip.getInputStream(e).readAllBytes(), "UTF-8");
                            // The package attribute is read before the activities of the same
                            // manifest, so a relative name such as .Foo in package a.b becomes
                            // a.b.Foo.
                            Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(m);
                            if (pm.find()) pkg = pm.group(1);
                            Matcher am = Pattern.compile("<activity\\b[^>]*?(/>|>.*?</activity>)", Pattern.DOTALL).matcher(m);
                            while (am.find()) activities.append("        ").append(am.group().replace("android:name=\".", "android:name=\"" + pkg + ".")).append('\n');
                        }
                    }
                    if (Files.isDirectory(res.resolve("res"))) resDirs.add(res.resolve("res").toString());
                    // Only libraries that ship a non-empty R.txt and declare a package get an R
                    // class of their own through --extra-packages.
                    if (hasR && pkg != null) packages.add(pkg);
                }
            }
        }
        // Three edits in order: add package="com.example" to the manifest tag, put a uses-sdk
        // element right after that tag (whose match now includes the new attribute), and insert
        // the library activities before </application>, with quoteReplacement keeping any $ in
        // them literal.
        String manifest = new String(Files.readAllBytes(base.resolve("src/main/AndroidManifest.xml")), "UTF-8")
            .replaceFirst("<manifest\\b", "<manifest package=\"com.example\"")
            .replaceFirst("(<manifest[^>]*>)", "$1\n    <uses-sdk android:minSdkVersion=\"24\" android:targetSdkVersion=\"34\"/>")
            .replaceFirst("</application>", Matcher.quoteReplacement(activities + "    </application>"));
        Path merged = android.resolve("AndroidManifest.xml");
        Path gen = android.resolve("gen");
        Files.createDirectories(gen);
        Files.write(merged, manifest.getBytes("UTF-8"));
        // -m makes package directories for R.java under the -J output, -F writes the packaged
        // resources the config file points at, and --auto-add-overlay lets resources found only in
        // a later -S directory be added.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--non-constant-id",
            "-M", merged.toString(), "-I", FRAMEWORK, "-J", gen.toString(), "-F", android.resolve("resources.ap_").toString()));
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        // com.example is the manifest's own package, whose R class aapt already writes, so it is
        // left out of the extra list.
        packages.remove("com.example");
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        run(cmd);
        List<String> javac = new ArrayList<>(List.of("javac", "-nowarn", "-d", target.resolve("classes").toString()));
        try (Stream<Path> s = Files.walk(gen)) { s.filter(p -> p.toString().endsWith(".java")).forEach(p -> javac.add(p.toString())); }
        run(javac);
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.write(config, ("android_merged_manifest=" + merged + "\nandroid_resource_apk=" + android.resolve("resources.ap_")
            + "\nandroid_custom_package=com.example\n").getBytes("UTF-8"));
    }

    /** aapt v1 knows neither aapt2's short id form nor framework attributes newer than its framework-res. */
    static String fixValues(String xml, Set<String> frameworkAttrs) {
        // aapt2's short form is rewritten to the long one, e.g. <id name="title"/> becomes <item
        // type="id" name="title"/>.
        xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        // Matches an attr or item named android:X, either self-closing or up to its matching close
        // tag through a backreference to the tag name; the element is kept when X is in
        // frameworkAttrs and removed otherwise, so <item name="android:newAttr">1</item>
        // disappears when newAttr is missing.
        Matcher m = Pattern.compile("<(attr|item) name=\"android:([A-Za-z_]+)\"(\\s*/>|[^>]*>.*?</\\1>)", Pattern.DOTALL).matcher(xml);
        StringBuffer sb = new StringBuffer();
        while (m.find()) m.appendReplacement(sb, frameworkAttrs.contains(m.group(2)) ? Matcher.quoteReplacement(m.group()) : "");
        m.appendTail(sb);
        return sb.toString();
    }

    static Set<String> frameworkAttrs() throws Exception {
        // stderr is merged into stdout so one read drains both, and the whole output is read
        // before waitFor so a full pipe cannot block aapt; the exit code is not checked.
        Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
        Set<String> attrs = new HashSet<>();
        Matcher m = Pattern.compile("android:attr/([A-Za-z_]+)").matcher(new String(p.getInputStream().readAllBytes(), "UTF-8"));
        while (m.find()) attrs.add(m.group(1));
        p.waitFor();
        return attrs;
    }

    static void unpackJar(InputStream in, Path dest) throws IOException {
        try (ZipInputStream jar = new ZipInputStream(in)) {
            for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
                if (e.isDirectory()) continue;
                Path out = dest.resolve(e.getName());
                Files.createDirectories(out.getParent());
                byte[] bytes = jar.readAllBytes();
                // Service registration files from several jars are merged: new content is appended
                // unless its trimmed text already appears in the existing file, while every other
                // entry simply overwrites.
                if (e.getName().startsWith("META-INF/services/") && Files.exists(out)) {
                    String old = new String(Files.readAllBytes(out), "UTF-8");
                    if (!old.contains(new String(bytes, "UTF-8").trim())) Files.write(out, bytes, StandardOpenOption.APPEND);
                } else {
                    Files.write(out, bytes);
                }
            }
        }
    }

    static void run(List<String> cmd) throws Exception {
        // inheritIO sends the tool's output to this process's console; a non-zero exit stops the
        // build with an exception naming the tool.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + cmd.get(0) + " exited " + p.exitValue());
    }
}
