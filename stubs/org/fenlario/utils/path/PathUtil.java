/* Stand-in for the platform's file-path helpers. */
package org.fenlario.utils.path;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

public class PathUtil {
    public static String join(String... paths) {
        return Paths.get(paths[0], Arrays.copyOfRange(paths, 1, paths.length)).toString();
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    // The file at this path on the class path, or null when it is absent or not a plain file.
    public static File findFileOnClassPath(String path) {
        URL url = PathUtil.class.getClassLoader().getResource(path.startsWith("/") ? path.substring(1) : path);
        if (url == null || !"file".equals(url.getProtocol())) {
            return null;
        }
        try {
            return new File(url.toURI());
        } catch (URISyntaxException e) {
            return new File(url.getPath());
        }
    }

    // Adds the path of every regular file under folder (recursively) to result; a missing folder adds nothing.
    public static void scanFolder(List<String> result, String folder) {
        Path root = Paths.get(folder);
        if (!Files.isDirectory(root)) {
            return;
        }
        try (Stream<Path> files = Files.walk(root)) {
            files.filter(Files::isRegularFile).forEach(p -> result.add(p.toString()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // Deletes the file (a folder with all it holds); a missing path is not an error.
    public static void forceRemoveFile(String path) {
        Path p = Paths.get(path);
        if (!Files.exists(p)) {
            return;
        }
        try (Stream<Path> files = Files.walk(p)) {
            for (Path f : (Iterable<Path>) files.sorted((a, b) -> b.compareTo(a))::iterator) {
                Files.deleteIfExists(f);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
