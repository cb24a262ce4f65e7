// A stand-in for the BungeeCord proxy, which is not served: it loads and enables the plug-in jars
// in the folder it is given with the API's own PluginManager, then answers one server list ping.
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.File;
import java.util.logging.Logger;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ServerPing;
import net.md_5.bungee.api.event.ProxyPingEvent;
import net.md_5.bungee.api.plugin.PluginManager;

public class StandInProxy {
    public static void main(String[] args) {
        File plugins = new File(args[0]);
        ProxyServer proxy = mock(ProxyServer.class);
        when(proxy.getLogger()).thenReturn(Logger.getLogger("StandInProxy"));
        when(proxy.getPluginsFolder()).thenReturn(plugins);
        ProxyServer.setInstance(proxy);
        PluginManager manager = new PluginManager(proxy);
        when(proxy.getPluginManager()).thenReturn(manager);
        manager.detectPlugins(plugins);
        manager.loadPlugins();
        manager.enablePlugins();

        ServerPing response = new ServerPing(new ServerPing.Protocol("BungeeCord 1.8.x-1.21.x", 767),
                new ServerPing.Players(1, 0, null), "Another Bungee server", (String) null);
        manager.callEvent(new ProxyPingEvent(null, response, (event, error) -> {
            ServerPing ping = event.getResponse();
            System.out.println("version: " + ping.getVersion().getName() + " (protocol " + ping.getVersion().getProtocol() + ")");
            System.out.println("description: " + ping.getDescription());
        }));
    }
}
