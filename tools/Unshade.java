import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Maven Central only has the Kotlin Android Extensions compiler plugin built for kotlin-compiler-embeddable
 * (IntelliJ classes relocated to org.jetbrains.kotlin.com.intellij), while kotlin-maven-plugin runs the plain
 * kotlin-compiler (com.intellij). This copies the plugin jar and rewrites, in every class file's constant pool,
 * "org/jetbrains/kotlin/com/intellij/" to "com/intellij/" (and the dotted form), so the plugin links against
 * kotlin-compiler. No dependencies; run without compiling (JDK 11+):
 *   java tools/Unshade.java IN.jar OUT.jar
 */
public class Unshade {
    static final String[][] RULES = {
        {"org/jetbrains/kotlin/com/intellij/", "com/intellij/"},
        {"org.jetbrains.kotlin.com.intellij.", "com.intellij."},
    };

    public static void main(String[] args) throws IOException {
        int rewritten = 0;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    byte[] fixed = rewriteClass(data);
                    if (fixed != data) rewritten++;
                    data = fixed;
                }
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(data);
                out.closeEntry();
            }
        }
        System.out.println("Unshade: " + rewritten + " class file(s) rewritten -> " + args[1]);
    }

    /** Walks the constant pool; only CONSTANT_Utf8 entries change, everything after the pool is copied as is. */
    static byte[] rewriteClass(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(data));
        ByteArrayOutputStream buf = new ByteArrayOutputStream(data.length + 256);
        DataOutputStream out = new DataOutputStream(buf);
        out.writeInt(in.readInt());        // magic
        out.writeShort(in.readUnsignedShort()); // minor
        out.writeShort(in.readUnsignedShort()); // major
        int count = in.readUnsignedShort();
        out.writeShort(count);
        boolean changed = false;
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: { // Utf8 (modified UTF-8; the patterns are ASCII so byte-wise replacement is safe)
                    byte[] b = new byte[in.readUnsignedShort()];
                    in.readFully(b);
                    String s = new String(b, StandardCharsets.ISO_8859_1);
                    String r = s;
                    for (String[] rule : RULES) r = r.replace(rule[0], rule[1]);
                    if (!r.equals(s)) changed = true;
                    byte[] nb = r.getBytes(StandardCharsets.ISO_8859_1);
                    out.writeShort(nb.length);
                    out.write(nb);
                    break;
                }
                case 3: case 4: out.writeInt(in.readInt()); break;                       // Integer, Float
                case 5: case 6: out.writeLong(in.readLong()); i++; break;                 // Long, Double (2 slots)
                case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                default: throw new IOException("unknown constant pool tag " + tag);
            }
        }
        if (!changed) return data;
        out.write(in.readAllBytes());
        out.flush();
        return buf.toByteArray();
    }
}
