import com.android.tools.build.jetifier.core.config.Config;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Jetifier (com.android.tools.build.jetifier:jetifier-processor, on Maven Central) as Gradle's
 * android.enableJetifier would run it: rewrites android.support.* references in an AAR (classes, layouts,
 * manifest) to AndroidX. Run without compiling:  java -cp JETIFIER_CLASSPATH tools/Jetify.java IN.aar OUT.aar [IN OUT]...
 */
public class Jetify {
    public static void main(String[] args) {
        Config config = ConfigParser.INSTANCE.loadDefaultConfig();
        // reversedMode, rewritingSupportLib, useFallbackIfTypeIsMissing, allowAmbiguousPackages, stripSignatures, dataBindingVersion
        Processor processor = Processor.Companion.createProcessor3(config, false, false, true, false, false, null);
        Set<FileMapping> files = new LinkedHashSet<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            files.add(new FileMapping(new File(args[i]), new File(args[i + 1])));
        }
        processor.transform2(files, true, false);
        System.out.println("Jetify: " + files.size() + " AAR(s) rewritten to AndroidX");
    }
}
