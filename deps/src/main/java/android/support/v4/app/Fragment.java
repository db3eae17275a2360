package android.support.v4.app;

/**
 * Build-time stand-in for the pre-AndroidX support Fragment: arouter-compiler 1.5.2 looks this
 * type up by name while it generates the route tables (Gradle's jetifier would supply it).
 */
public class Fragment {
}
