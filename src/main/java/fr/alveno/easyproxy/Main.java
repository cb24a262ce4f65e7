/*
 * Plugin entry point: on enable it copies and loads config.yml, then registers the ping listener.
 */
package fr.alveno.easyproxy;

import fr.alveno.easyproxy.listeners.ProxyPing;
import fr.alveno.easyproxy.models.Config;

import net.md_5.bungee.api.plugin.Plugin;

public class Main extends Plugin {
    private Config config;

    @Override
    public void onEnable() {
        config = new Config("config.yml", this);
        config.load();
        // Registered only after loading, so no ping reaches the listener before the configuration
        // exists.
        getProxy().getPluginManager().registerListener(this, new ProxyPing(this));
    }

    public Config getConfig() {
        return config;
    }
}
