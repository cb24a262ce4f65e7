/*
 * Rewrites each server-list ping response from the plugin's configuration. The version line is
 * replaced only when enabled, and the description always is. Values are read again on every ping,
 * so whichever configuration is loaded at that moment is used.
 */
package fr.alveno.easyproxy.listeners;

import fr.alveno.easyproxy.Main;
import fr.alveno.easyproxy.models.Config;

import net.md_5.bungee.api.ServerPing;
import net.md_5.bungee.api.event.ProxyPingEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class ProxyPing implements Listener {
    private Main plugin;

    public ProxyPing(Main plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onEvent(ProxyPingEvent event) {
        ServerPing serverPing = event.getResponse();
        Config config = plugin.getConfig();
        String version = config.getString("easyproxy.version.message");
        String description = config.getString("easyproxy.description");

        // A mismatching protocol number makes the client show the custom version text
        if(config.getBoolean("easyproxy.version.enable")) serverPing.setVersion(
                new ServerPing.Protocol(version, serverPing.getVersion().getProtocol() -1));

        // getString has already turned & into §, and %n then becomes a line break, so '&aHi%nAll'
        // shows '§aHi' above 'All'.
        serverPing.setDescription(
                description.replace("%n", "\n")
        );

        event.setResponse(serverPing);
    }

    public Main getPlugin() {
        return plugin;
    }
}
