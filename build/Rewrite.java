// Build tool: copies a jar, rewriting class-name text in every class file's constant pool
// (args: in.jar out.jar from=to ...). Used for Glide 3 (support-v4 Fragment -> androidx).
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.zip.*;

public class Rewrite {
    public static void main(String[] args) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            // Every entry is read whole and written again under the same name; only entries ending
            // in .class go through rewrite, and the others keep their bytes.
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] b = in.readAllBytes();
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(e.getName().endsWith(".class") ? rewrite(b, args) : b);
            }
        }
    }

    static byte[] rewrite(byte[] b, String[] args) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);
        // Magic number, then the minor and major version, copied as they are.
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        int poolCount = in.readUnsignedShort();
        out.writeShort(poolCount);
        for (int i = 1; i < poolCount; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            if (tag == 1) {
                // Tag 1 is a text entry. ISO-8859-1 maps each byte to one char, so the length
                // written back still counts bytes. The pairs from args[2] on apply in order, each
                // one to the result of the one before.
                String s = new String(in.readNBytes(in.readUnsignedShort()), StandardCharsets.ISO_8859_1);
                for (int k = 2; k < args.length; k++) {
                    String[] fromTo = args[k].split("=");
                    s = s.replace(fromTo[0], fromTo[1]);
                }
                out.writeShort(s.length());
                out.write(s.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                // Byte sizes of the other entry kinds by tag, following the class file format.
                // Long and Double (tags 5 and 6) also take two pool slots, hence the i++.
                int len = tag == 5 || tag == 6 ? 8 : tag == 3 || tag == 4 || (tag >= 9 && tag <= 12) || tag == 17 || tag == 18 ? 4 : tag == 15 ? 3 : 2;
                out.write(in.readNBytes(len));
                if (len == 8) i++;
            }
        }
        // Entries keep their slots, so every later index into the pool stays valid and the rest of
        // the class copies verbatim.
        out.write(in.readAllBytes());
        return buffer.toByteArray();
    }
}
