import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step run by Maven before compiling: unpacks every AAR that Maven copied to target/aars,
 * puts its classes on the class path (target/classes, or target/test-classes for test-only AARs),
 * runs Debian's aapt to make R for the app and each library package and the resource package, and
 * writes the config that tells Robolectric where they are.
 */
public class AndroidResources {
    /**
     * Matched as name prefixes, so an AAR named for example monitor-1.1.aar has its classes
     * extracted into test-classes instead of classes.
     */
    static final Set<String> TEST_ONLY = Set.of("monitor", "espresso-idling-resource");
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path target = base.resolve("target");
        Path aars = target.resolve("aars");
        // The app's own res is the first -S, and aapt lets the leftmost match win, so app
        // resources override same-named library resources. --auto-add-overlay lets later folders
        // add new names.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
                "-J", target.resolve("generated-sources/r").toString(), "-F", target.resolve("app-resources.ap_").toString(),
                "-S", base.resolve("src/main/res").toString()));
        Set<String> packages = new TreeSet<>();
        File[] files = aars.toFile().listFiles((dir, name) -> name.endsWith(".aar"));
        // listFiles gives no fixed order; sorting by name keeps the -S order and extraction order
        // the same on every run. The aars folder must exist, since listFiles returns null
        // otherwise.
        Arrays.sort(files);
        for (File aar : files) {
            String name = aar.getName().replaceAll("\\.aar$", "");
            Path out = target.resolve("aar").resolve(name);
            unzip(aar.toPath(), out);
            boolean testOnly = TEST_ONLY.stream().anyMatch(name::startsWith);
            Path classes = target.resolve(testOnly ? "test-classes" : "classes");
            List<Path> jars = new ArrayList<>();
            if (Files.exists(out.resolve("classes.jar"))) jars.add(out.resolve("classes.jar"));
            if (Files.isDirectory(out.resolve("libs"))) {
                try (var s = Files.list(out.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
            }
            // classes.jar is unpacked before the libs jars, and unzip replaces existing files, so
            // a later jar's entry with the same path wins.
            for (Path jar : jars) unzip(jar, classes);
            Path res = out.resolve("res");
            if (Files.isDirectory(res)) {
                patchValues(res);
                command.add("-S");
                command.add(res.toString());
            }
            // Every AAR must carry an AndroidManifest.xml. The first package attribute found is
            // collected so aapt also writes an R class under that package.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(out.resolve("AndroidManifest.xml")));
            if (m.find()) packages.add(m.group(1));
        }
        command.add("--extra-packages");
        // The TreeSet keeps names sorted and unique, joined with colons, e.g. a.b:c.d; with no
        // AARs the value is empty.
        command.add(String.join(":", packages));
        Files.createDirectories(target.resolve("generated-sources/r"));
        Process p = new ProcessBuilder(command).inheritIO().start();
        // aapt's output goes to this process's console, and any non-zero exit stops the build step
        // here, before the config is written.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // Placed under test-classes so it lands on the test class path.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("app-resources.ap_") + "\n"
                + "android_custom_package=com.jalrirel.xinby\n");
    }

    /** aapt1 rejects two forms that newer AARs use: a bare id tag and a format on an android: attr. */
    static void patchValues(Path res) throws IOException {
        try (var s = Files.walk(res)) {
            // Only .xml files whose parent folder name starts with values, such as values or
            // values-v21, are read.
            for (Path xml : (Iterable<Path>) s.filter(f -> f.getParent().getFileName().toString().startsWith("values")
                    && f.toString().endsWith(".xml"))::iterator) {
                String text = Files.readString(xml);
                // For example <id name="x"/> becomes <item type="id" name="x"/>, and format is
                // dropped from an attr named android:…, whether it stands after or before the
                // name.
                String patched = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                        .replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
                // A file is rewritten only when some pattern matched, so untouched files keep
                // their timestamps.
                if (!patched.equals(text)) Files.writeString(xml, patched);
            }
        }
    }

    static void unzip(Path zip, Path out) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path dest = out.resolve(e.getName()).normalize();
                // Entries whose normalized path leaves out, such as ../x, are skipped, as are
                // directory entries; folders come from each file's parent instead.
                if (!dest.startsWith(out) || e.isDirectory()) continue;
                Files.createDirectories(dest.getParent());
                Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
