/*
 * Records where each player dies and lets them teleport back once with /back, optionally charging
 * a price through a Vault economy. onEnable first loads saved death points from the config's
 * "locations" section into an in-memory map keyed by player UUID string. It then decides whether
 * Vault is active and registers the command executor and a death listener. The listener adds an
 * entry to both the map and the config, and the command removes it from both after a successful
 * teleport, calling saveConfig after each change so the two stay in step.
 */
package tk.pridemex;

import java.util.HashMap;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class BackOnDeath extends JavaPlugin {

    /**
     * True only when the config enables Vault, the Vault plugin is present and an Economy provider
     * is registered; it is set once in onEnable and read by both handlers.
     */
    private Boolean vault = false;
    /**
     * Assigned only on the path that sets vault to true, and the command uses it only when vault
     * is true.
     */
    private static Economy economy;

    /**
     * Maps a player's UUID string to their latest unused death location, mirroring the config's
     * "locations" section.
     */
    private HashMap<String, Location> locations = new HashMap<>();

    @Override
    public void onEnable() {

        // Merges default values into the loaded config and writes it out, because the loop below
        // calls getConfigurationSection("locations") without a null check and needs that section
        // to exist.
        this.getConfig().options().copyDefaults(true);
        this.saveConfig();

        for (String key : this.getConfig().getConfigurationSection("locations").getKeys(false)) {
            // Each stored value has the form "world,x,y,z", as written by the death listener; for
            // example "world,100,64,-20" becomes block 100,64,-20 in world "world". Reloaded
            // points are whole-block corners, while deaths in the current session keep their exact
            // position in the map.
            String[] loc = this.getConfig().getString("locations." + key).split(",");
            // If no loaded world has that name, getWorld returns null and that null is stored in
            // the Location.
            World w = this.getServer().getWorld(loc[0]);
            int x = Integer.parseInt(loc[1]);
            int y = Integer.parseInt(loc[2]);
            int z = Integer.parseInt(loc[3]);
            this.locations.put(key, new Location(w, x, y, z));
        }

        // Establish if we will be using Vault
        if (this.getConfig().getBoolean("vault.use")) {
            // If vault exists
            if (this.getServer().getPluginManager().getPlugin("Vault") != null) {
                // And if economy exists
                RegisteredServiceProvider<Economy> economyProvider = this.getServer().getServicesManager().getRegistration(Economy.class);
                if (economyProvider != null) {
                    economy = economyProvider.getProvider();
                    this.getLogger().info("Vault & Economy loaded.");
                    // Prints the currency prefix followed by the integer price, so a prefix of "$"
                    // and a price of 50 shows "$50".
                    this.getLogger().info("Back command price: " + this.getConfig().getString("vault.currency") + this.getConfig().getInt("vault.price"));
                    this.vault = true;
                } else {
                    this.getLogger().warning("Unable to find economy plugin, not using vault.");
                    this.vault = false;
                }
            } else {
                this.getLogger().info("Unable to find Vault, not using it.");
                this.vault = false;
            }
        } else {
            this.getLogger().info("Vault disabled in config, not using it.");
            this.vault = false;
        }

        // Checks conditions in order: no arguments, a player sender, the bod.back permission, then
        // a saved location. Only after all of these does it choose whether and how to charge.
        this.getCommand("back").setExecutor(new CommandExecutor() {
            @Override
            public boolean onCommand(CommandSender sender, Command cmd, String alias, String[] args) {

                if (args.length == 0) {

                    if (sender instanceof Player) {

                        if (sender.hasPermission("bod.back")) {

                            // The key is the UUID string, the same form the death listener stores.
                            if (locations.containsKey(((Player) sender).getUniqueId().toString())) {

                                if (vault) {

                                    // The bod.bypass permission skips the charge, but it is
                                    // consulted only when Vault is active.
                                    if (sender.hasPermission("bod.bypass")) {
                                        ((Player) sender).teleport(locations.get(((Player) sender).getUniqueId().toString()), PlayerTeleportEvent.TeleportCause.PLUGIN);
                                        sender.sendMessage(ChatColor.GRAY + "Teleported to your last saved death.");
                                        locations.remove(((Player) sender).getUniqueId().toString());
                                        getConfig().getConfigurationSection("locations").set(((Player) sender).getUniqueId().toString(), null);
                                        saveConfig();
                                    } else {

                                        // Reads the balance through the offline-player handle for
                                        // the sender's UUID.
                                        double bal = economy.getBalance(getServer().getOfflinePlayer(((Player) sender).getUniqueId()));
                                        int price = getConfig().getInt("vault.price");
                                        // A price of 0 makes the teleport free even with Vault on,
                                        // and it is tested before the balance so any balance
                                        // passes.
                                        if (price == 0) {
                                            ((Player) sender).teleport(locations.get(((Player) sender).getUniqueId().toString()), PlayerTeleportEvent.TeleportCause.PLUGIN);
                                            sender.sendMessage(ChatColor.GRAY + "Teleported to your last saved death.");
                                            locations.remove(((Player) sender).getUniqueId().toString());
                                            getConfig().getConfigurationSection("locations").set(((Player) sender).getUniqueId().toString(), null);
                                            saveConfig();
                                        } else if (bal >= price) {
                                            ((Player) sender).teleport(locations.get(((Player) sender).getUniqueId().toString()), PlayerTeleportEvent.TeleportCause.PLUGIN);
                                            sender.sendMessage(ChatColor.GRAY + "Teleported to your last saved death for " + ChatColor.GREEN + getConfig().getString("vault.currency") + price);
                                            locations.remove(((Player) sender).getUniqueId().toString());
                                            getConfig().getConfigurationSection("locations").set(((Player) sender).getUniqueId().toString(), null);
                                            saveConfig();
                                            // The withdrawal runs after the teleport and removal.
                                            // With a balance of 60 and a price of 50, the player
                                            // is moved and left with 10; with a balance of 40,
                                            // they get the refusal below instead.
                                            economy.withdrawPlayer(getServer().getOfflinePlayer(((Player) sender).getUniqueId()), price);
                                        } else {
                                            // The saved location is kept here, so the player can
                                            // retry once they can pay.
                                            sender.sendMessage(ChatColor.RED + "You require " + ChatColor.GREEN + getConfig().getString("vault.currency") + price + ChatColor.RED + " to use /back.");
                                        }
                                    }
                                } else {
                                    ((Player) sender).teleport(locations.get(((Player) sender).getUniqueId().toString()), PlayerTeleportEvent.TeleportCause.PLUGIN);
                                    sender.sendMessage(ChatColor.GRAY + "Teleported to your last saved death.");
                                    locations.remove(((Player) sender).getUniqueId().toString());
                                    getConfig().getConfigurationSection("locations").set(((Player) sender).getUniqueId().toString(), null);
                                    saveConfig();
                                }
                            } else {
                                sender.sendMessage(ChatColor.RED + "You don't have a death location saved.");
                            }
                        } else {
                            sender.sendMessage(ChatColor.RED + "You don't have permission to do that.");
                        }
                    } else {
                        sender.sendMessage(ChatColor.RED + "Console cannot die, therefore Console cannot use /back.");
                    }

                } else {
                    // Any argument at all is rejected.
                    sender.sendMessage(ChatColor.RED + "Too many arguments.");
                }

                // Returning true on every path means Bukkit never shows the command's usage text.
                return true;
            }
        });

        this.getServer().getPluginManager().registerEvents(new Listener() {

            @EventHandler
            public void onDeath(PlayerDeathEvent event) {

                Player p = event.getEntity();

                String uuid = p.getUniqueId().toString();
                Location loc = p.getLocation();

                // Replaces any earlier unused death point, so only the latest death can be
                // returned to.
                locations.put(uuid, loc);

                // Writes block coordinates in the same "world,x,y,z" form that onEnable parses on
                // the next start.
                getConfig().getConfigurationSection("locations").set(uuid, loc.getWorld().getName() + "," + loc.getBlockX() + "," + loc.getBlockY() + "," + loc.getBlockZ());
                saveConfig();

                // This permission check only affects the message; the location is saved either
                // way, so a player granted bod.back later can still use it.
                if (p.hasPermission("bod.back")) {

                    if (vault) {

                        if (p.hasPermission("bod.bypass")) {
                            p.sendMessage(ChatColor.GRAY + "You can use /back to return to your death point.");
                        } else {
                            // Shows the configured price as-is, even when it is 0.
                            p.sendMessage(ChatColor.GRAY + "You can use /back to return to your death point for " + ChatColor.GREEN + getConfig().getString("vault.currency") + getConfig().getInt("vault.price"));
                        }

                    } else {
                        p.sendMessage(ChatColor.GRAY + "You can use /back to return to your death point.");
                    }

                }
            }
        }, this);
    }
}
