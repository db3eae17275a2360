// Rewrites a pre-AndroidX library jar (arouter-api 1.5.2) to androidx with the served jetifier.
// Run by build/unpack-aars.sh: java -cp <jetifier classpath> build/Jetify.java <in.jar> <out.jar>
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.Set;

public class Jetify {
    public static void main(String[] args) {
        // Loads the jetifier's default config and builds its processor. The boolean flags are
        // positional, so their order must match createProcessor3.
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        processor.transform2(Set.of(new FileMapping(new File(args[0]), new File(args[1]))), true, false);
    }
}
