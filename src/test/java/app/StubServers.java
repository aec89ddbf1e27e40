package app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import app.config.ConfigManager;

import com.sun.net.httpserver.HttpServer;

import net.HttpClientFactory;
import net.JsonConverterFactory;

import org.robolectric.RuntimeEnvironment;

import retrofit2.Retrofit;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Points the app at the stand-in server (stubs/server/StubServer) on 127.0.0.1, as its header says. */
public final class StubServers {
    private StubServers() {
    }

    /** Starts the stub server, or with up=false only picks a port where nothing answers. */
    public static HttpServer pointAtStub(boolean up) throws Exception {
        return pointAtStub(up, null, null);
    }

    /** Starts the stub server with one answer written into its folder, e.g. file "update.json". */
    public static HttpServer pointAtStub(String file, String json) throws Exception {
        return pointAtStub(true, file, json);
    }

    private static HttpServer pointAtStub(boolean up, String file, String json) throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        File folder = Files.createTempDirectory("stub-server").toFile();
        if (file != null) Files.write(new File(folder, file).toPath(), json.getBytes(StandardCharsets.UTF_8));
        return pointAt(port, up ? server.StubServer.start(port, folder) : null);
    }

    private static HttpServer pointAt(int port, HttpServer stub) {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("TrineaAndroidCommon", Context.MODE_PRIVATE);
        prefs.edit().putString("config_host", "127.0.0.1:" + port + "/").putBoolean("config_https", false)
                .remove("config_last_update").remove("config").commit();
        // The client and the config state are statics built at the Application's start (and kept from earlier
        // tests): they are rebuilt from the setting, as on the app's next start. The client is built as
        // HttpClientFactory.getClient builds it, with the main-thread callbacks Retrofit has on a device (under
        // Robolectric's JVM Retrofit would call back on OkHttp's threads).
        Handler main = new Handler(Looper.getMainLooper());
        HttpClientFactory.client = new Retrofit.Builder().baseUrl("http://" + prefs.getString("config_host", null))
                .client(HttpClientFactory.buildClient(context)).addConverterFactory(new JsonConverterFactory())
                .callbackExecutor(main::post).build();
        ConfigManager.instance = null;
        ConfigManager.cachedConfig = null;
        ConfigManager.lastUpdateTime = 0;
        ConfigManager.lastSuccessUpdateTime = 0;
        app.update.UpdateManager.instance = null;
        if (app.update.UpdateManager.downloadedPackages != null) app.update.UpdateManager.downloadedPackages.clear();
        return stub;
    }
}
