// Rewrites the served kotlin-android-extensions compiler plugin, built for the embeddable
// compiler (IntelliJ classes under org.jetbrains.kotlin.com.intellij), for the plain compiler
// that kotlin-maven-plugin runs. Run by build/unpack-aars.sh: java -cp <asm> Unshade.java in out
import java.io.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

public class Unshade {
    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                // Strips only the "org/jetbrains/kotlin/" prefix from shaded IntelliJ names. For
                // example, org/jetbrains/kotlin/com/intellij/psi/PsiElement becomes
                // com/intellij/psi/PsiElement; every other name stays as it is.
                return name.startsWith("org/jetbrains/kotlin/com/intellij/")
                        ? name.substring("org/jetbrains/kotlin/".length()) : name;
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                byte[] bytes = in.readAllBytes();
                if (entry.getName().endsWith(".class")) {
                    // With flags 0 the existing frames and max sizes are copied. Renaming types
                    // leaves stack sizes unchanged, so nothing needs recomputing.
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(bytes).accept(new ClassRemapper(writer, remapper), 0);
                    bytes = writer.toByteArray();
                }
                // A fresh entry carries only the name, so sizes or a checksum from the input entry
                // cannot clash with the rewritten bytes.
                out.putNextEntry(new ZipEntry(entry.getName()));
                out.write(bytes);
                out.closeEntry();
            }
        }
    }
}
