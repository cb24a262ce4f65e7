/*
 * Integration tests copy the built plugin jar, whose path comes from the "jar" system property,
 * into a temporary plugins folder. They load and enable it through a real PluginManager backed by
 * a mocked ProxyServer, then fire a ProxyPingEvent and check the response the plugin rewrote.
 * Because the mock is static and shared, each test restubs its plugins folder and manager.
 */
package fr.alveno.easyproxy;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.logging.Logger;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ServerPing;
import net.md_5.bungee.api.event.ProxyPingEvent;
import net.md_5.bungee.api.plugin.PluginManager;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Loads the packaged jar as the proxy does, with a mock ProxyServer and the API's PluginManager. */
public class EasyProxyIT {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    // ProxyServer.setInstance takes one instance a JVM, so the tests share it.
    private static final ProxyServer proxy = mock(ProxyServer.class);

    static {
        // The logger is stubbed before setInstance so that code logging during plugin load gets a
        // real Logger instead of Mockito's default null.
        when(proxy.getLogger()).thenReturn(Logger.getLogger("proxy"));
        ProxyServer.setInstance(proxy);
    }

    private PluginManager enable(File plugins) throws Exception {
        Files.copy(Path.of(System.getProperty("jar")), plugins.toPath().resolve("easyproxy.jar"));
        // The plugin's data folder lies under this folder, so stubbing it on each call points the
        // shared mock at this test's own temporary folder.
        when(proxy.getPluginsFolder()).thenReturn(plugins);
        PluginManager manager = new PluginManager(proxy);
        when(proxy.getPluginManager()).thenReturn(manager);
        // Detect, load and enable must run in this order, and enabling runs the plugin's onEnable.
        manager.detectPlugins(plugins);
        manager.loadPlugins();
        manager.enablePlugins();
        return manager;
    }

    // The API renders the description back as legacy text, which starts with the root's §f.
    private ServerPing ping(PluginManager manager) {
        // These base values are version "Proxy 1.21" and protocol 767, so each assertion shows
        // what the plugin changed or left alone.
        ServerPing response = new ServerPing(new ServerPing.Protocol("Proxy 1.21", 767),
                new ServerPing.Players(1, 0, null), "Another Bungee server", (String) null);
        // The callback does nothing, because callEvent returns the event after every listener has
        // run and getResponse already holds the rewritten ping.
        return manager.callEvent(new ProxyPingEvent(null, response, (event, error) -> { })).getResponse();
    }

    @Test
    public void enableCopiesDefaultConfigAndPingShowsIt() throws Exception {
        File plugins = temp.newFolder("plugins");
        PluginManager manager = enable(plugins);

        assertEquals(Files.readString(Path.of("src/main/resources/config.yml")),
                Files.readString(plugins.toPath().resolve("EasyProxy/config.yml")));
        ServerPing ping = ping(manager);
        assertEquals("§f§6EasyProxy\n§7Welcome to the proxy", ping.getDescription());
        assertEquals("§cEasyProxy", ping.getVersion().getName());
        // The default config replaces the base protocol 767 with 766.
        assertEquals(766, ping.getVersion().getProtocol());
    }

    @Test
    public void existingConfigIsKeptAndDisabledVersionStaysTheProxys() throws Exception {
        File plugins = temp.newFolder("plugins");
        Path config = Files.createDirectories(plugins.toPath().resolve("EasyProxy")).resolve("config.yml");
        // The &-codes come back as § codes and %n as a newline, as the expected description shows.
        String text = "easyproxy:\n  description: '&aOwn%n&bLines'\n  version:\n    enable: false\n    message: Own\n";
        Files.writeString(config, text);
        PluginManager manager = enable(plugins);

        assertEquals(text, Files.readString(config));
        ServerPing ping = ping(manager);
        assertEquals("§f§aOwn\n§bLines", ping.getDescription());
        // With version.enable set to false, the name and protocol stay those of the base response.
        assertEquals("Proxy 1.21", ping.getVersion().getName());
        assertEquals(767, ping.getVersion().getProtocol());
    }
}
