/*
 * Stand-in for RxHttp's rxhttp.wrapper.cookie.CookieStore (not served by Maven Central): an OkHttp
 * CookieJar that keeps the cookies per host in memory and in a file per host under its directory.
 */
package rxhttp.wrapper.cookie;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieStore implements CookieJar {
    private final File directory;
    private final Map<String, List<Cookie>> cookies = new HashMap<>();

    public CookieStore(File directory) {
        this.directory = directory;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
        List<Cookie> stored = load(url);
        List<String> lines = new ArrayList<>();
        for (Cookie cookie : received) {
            stored.removeIf(old -> old.name().equals(cookie.name()));
            stored.add(cookie);
        }
        for (Cookie cookie : stored) {
            lines.add(cookie.toString());
        }
        try {
            directory.mkdirs();
            Files.write(new File(directory, url.host()).toPath(), lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> matching = new ArrayList<>();
        for (Cookie cookie : load(url)) {
            if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                matching.add(cookie);
            }
        }
        return matching;
    }

    private List<Cookie> load(HttpUrl url) {
        return cookies.computeIfAbsent(url.host(), host -> {
            List<Cookie> loaded = new ArrayList<>();
            File file = new File(directory, host);
            try {
                if (file.exists()) {
                    for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                        Cookie cookie = Cookie.parse(url, line);
                        if (cookie != null) {
                            loaded.add(cookie);
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return loaded;
        });
    }
}
