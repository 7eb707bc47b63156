import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

/** Copies the source tree (args[0]) to args[2], less the files listed in args[1] (one path a line, relative to the tree, a folder ending in "/"; text after " #" is the reason). */
public class Sources {
    public static void main(String[] args) throws IOException {
        Path src = Paths.get(args[0]), out = Paths.get(args[2]);
        Set<String> excluded = Files.readAllLines(Paths.get(args[1])).stream()
            .map(l -> l.replaceAll("\\s+#.*$", "").trim()).filter(l -> !l.isEmpty() && !l.startsWith("#"))
            .collect(Collectors.toSet());
        if (Files.exists(out)) try (Stream<Path> s = Files.walk(out)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
        int n = 0;
        try (Stream<Path> s = Files.walk(src)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                String rel = src.relativize(p).toString().replace('\\', '/');
                if (excluded.contains(rel) || excluded.stream().anyMatch(e -> e.endsWith("/") && rel.startsWith(e))) continue;
                Path t = out.resolve(rel);
                Files.createDirectories(t.getParent());
                Files.copy(p, t);
                n++;
            }
        }
        System.out.println("[Sources] " + n + " files compiled, " + excluded.size() + " left out (build/excluded.txt)");
    }
}
