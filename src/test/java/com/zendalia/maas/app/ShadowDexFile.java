/*
 * Replaces DexFile under Robolectric so that listing a dex yields the ARouter route classes on the
 * test classpath. The constructor and close do nothing, so any file name is accepted and nothing
 * needs releasing. entries scans every classpath location of the routes package, jar or directory,
 * and returns dotted class names.
 */
package com.zendalia.maas.app;

import dalvik.system.DexFile;
import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarFile;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * ARouter.init finds its route tables by listing the apk's dex; on the JVM there is none, so this
 * lists the route classes (package com.alibaba.android.arouter.routes) found on the classpath.
 */
@Implements(DexFile.class)
public class ShadowDexFile {
    private static final String ROUTES = "com/alibaba/android/arouter/routes/";

    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected Enumeration<String> entries() throws IOException {
        List<String> names = new ArrayList<>();
        // getResources gives one URL per classpath root that holds the package, so route classes
        // generated into several modules or jars are all gathered.
        Enumeration<URL> places = ShadowDexFile.class.getClassLoader().getResources(ROUTES);
        while (places.hasMoreElements()) {
            URL place = places.nextElement();
            if ("jar".equals(place.getProtocol())) {
                JarFile jar = ((JarURLConnection) place.openConnection()).getJarFile();
                jar.stream().map(e -> e.getName())
                        .filter(n -> n.startsWith(ROUTES) && n.endsWith(".class"))
                        .forEach(n -> names.add(className(n)));
            } else {
                // A directory root is read flat: subpackages are not descended, and a path that is
                // not a readable directory makes list return null, which adds nothing.
                String[] files = new File(place.getPath()).list();
                for (String file : files == null ? new String[0] : files) {
                    if (file.endsWith(".class")) {
                        names.add(className(ROUTES + file));
                    }
                }
            }
        }
        return Collections.enumeration(names);
    }

    @Implementation
    protected void close() {
    }

    private static String className(String path) {
        // Drops the .class suffix and turns slashes into dots, so ROUTES + "A.class" becomes
        // com.alibaba.android.arouter.routes.A.
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }
}
