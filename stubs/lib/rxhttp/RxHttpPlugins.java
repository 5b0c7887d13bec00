/*
 * Stand-in for RxHttp's rxhttp.RxHttpPlugins (not served by Maven Central): the cache settings and a
 * small file cache of answers, one file per request key.
 */
package rxhttp;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okio.ByteString;
import rxhttp.wrapper.cahce.CacheMode;

public final class RxHttpPlugins {
    private static File cacheDir;
    private static long maxSize;
    private static CacheMode cacheMode = CacheMode.ONLY_NETWORK;
    private static final Set<String> excludeCacheKeys = new HashSet<>();

    private RxHttpPlugins() {
    }

    public static void setCache(File directory, long maxSize, CacheMode cacheMode) {
        RxHttpPlugins.cacheDir = directory;
        RxHttpPlugins.maxSize = maxSize;
        RxHttpPlugins.cacheMode = cacheMode;
    }

    public static void setExcludeCacheKeys(String... keys) {
        excludeCacheKeys.addAll(Arrays.asList(keys));
    }

    public static CacheMode getCacheMode() {
        return cacheDir == null ? CacheMode.ONLY_NETWORK : cacheMode;
    }

    /** The cache key of a request: its url and its parameters but the excluded ones. */
    public static String cacheKey(String url, Map<String, ?> params) {
        StringBuilder key = new StringBuilder(url);
        params.forEach((name, value) -> {
            if (!excludeCacheKeys.contains(name)) {
                key.append('&').append(name).append('=').append(value);
            }
        });
        return ByteString.encodeUtf8(key.toString()).md5().hex();
    }

    public static String readCache(String key) throws IOException {
        File file = new File(cacheDir, key);
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }

    public static void writeCache(String key, String body) throws IOException {
        cacheDir.mkdirs();
        Files.write(new File(cacheDir, key).toPath(), body.getBytes(StandardCharsets.UTF_8));
        File[] files = cacheDir.listFiles();
        Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
        long size = 0;
        for (File file : files) {
            size += file.length();
            if (size > maxSize) {
                file.delete();
            }
        }
    }
}
