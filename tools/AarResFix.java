import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Rewrites the values XML of unpacked AARs so that aapt 1 (Debian's aapt 10) accepts what aapt2 accepts.
 * Run without compiling (JDK 11+):  java tools/AarResFix.java RES_DIR...
 *   - {@code <id name="x"/>}                    becomes {@code <item type="id" name="x"/>}
 *   - a {@code <declare-styleable>} that lists the same attr twice keeps only the first one
 *   - {@code <attr name="android:x" format="..."/>} in a styleable loses its format (aapt 1: "already defined")
 * Only files that change are rewritten.
 */
public class AarResFix {
    public static void main(String[] args) throws Exception {
        int changed = 0;
        for (String dir : args) {
            Path res = Path.of(dir);
            if (!Files.isDirectory(res)) continue;
            List<Path> files = new ArrayList<>();
            try (Stream<Path> s = Files.list(res)) {
                s.filter(p -> p.getFileName().toString().startsWith("values") && Files.isDirectory(p))
                 .forEach(p -> {
                     try (Stream<Path> x = Files.list(p)) {
                         x.filter(f -> f.toString().endsWith(".xml")).forEach(files::add);
                     } catch (Exception e) {
                         throw new RuntimeException(e);
                     }
                 });
            }
            for (Path f : files) {
                if (fix(f.toFile())) changed++;
            }
        }
        System.out.println("AarResFix: rewrote " + changed + " values file(s)");
    }

    static boolean fix(File file) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        Document doc = dbf.newDocumentBuilder().parse(file);
        Element root = doc.getDocumentElement();
        boolean changed = false;
        List<Element> children = new ArrayList<>();
        NodeList nl = root.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            if (nl.item(i) instanceof Element) children.add((Element) nl.item(i));
        }
        for (Element e : children) {
            if (e.getTagName().equals("id")) {
                // <id name="x"/>  ->  <item type="id" name="x"/>
                Element item = doc.createElement("item");
                item.setAttribute("type", "id");
                item.setAttribute("name", e.getAttribute("name"));
                root.replaceChild(item, e);
                changed = true;
            } else if (e.getTagName().equals("declare-styleable")) {
                Set<String> seen = new HashSet<>();
                List<Node> dups = new ArrayList<>();
                NodeList attrs = e.getChildNodes();
                for (int i = 0; i < attrs.getLength(); i++) {
                    if (attrs.item(i) instanceof Element) {
                        Element a = (Element) attrs.item(i);
                        if (!a.getTagName().equals("attr")) continue;
                        if (!seen.add(a.getAttribute("name"))) {
                            dups.add(a);
                        } else if (a.getAttribute("name").startsWith("android:") && a.hasAttribute("format")) {
                            // a framework attr must not be re-declared with a format
                            a.removeAttribute("format");
                            changed = true;
                        }
                    }
                }
                for (Node d : dups) e.removeChild(d);
                changed |= !dups.isEmpty();
            }
        }
        if (changed) {
            var t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            t.transform(new DOMSource(doc), new StreamResult(file));
        }
        return changed;
    }
}
