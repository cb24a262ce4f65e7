/*
 * Keeps one YAML file in the plugin's data folder and gives typed access to it. Construction
 * ensures the folder exists and, when the file is absent, fills it from the bundled resource of
 * the same name. load must then be called before getString, getBoolean or save, since they all use
 * the parsed configuration.
 */
package fr.alveno.easyproxy.models;

import fr.alveno.easyproxy.Main;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class Config {
    private Main main;
    private File file;
    private ConfigurationProvider provider;
    private Configuration configuration;

    public Config(String name, Main main) {
        this.main = main;
        if (!main.getDataFolder().exists()) {
            main.getDataFolder().mkdir();
        }
        file = new File(main.getDataFolder(), name);
        // An existing file is never replaced, so edits made by the server owner survive restarts.
        if (!file.exists()) copyDefaults();
    }

    // Translates '&' colour codes into the section sign used by Minecraft
    public String getString(String path){
        // For example '&6Lobby' becomes '§6Lobby'; every ampersand is replaced.
        return configuration.getString(path).replace("&", "§");
    }

    public boolean getBoolean(String path){
        return configuration.getBoolean(path);
    }

    // Throws when the file cannot be read, so the plugin fails at enable rather than on each ping.
    public void load() {
        try {
            configuration = getProvider().load(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void copyDefaults() {
        // The resource is looked up by the file name alone, so the jar must carry a resource with
        // exactly that name.
        InputStream stream = main.getResourceAsStream(file.getName());
        try (stream) {
            Files.copy(stream, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void save(){
        try {
            // Failures are only printed here, whereas load and copyDefaults throw.
            getProvider().save(configuration, file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Main getMain() {
        return main;
    }

    public File getFile() {
        return file;
    }

    public ConfigurationProvider getProvider() {
        if(provider==null) provider = ConfigurationProvider.getProvider(YamlConfiguration.class);
        return provider;
    }

    public Configuration getConfiguration() {
        return configuration;
    }
}
