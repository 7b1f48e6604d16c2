package tk.pridemex;

import java.util.logging.Level;

import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class ExplodingJockey extends JavaPlugin implements Listener {
		
	private modes mode;
	private float explosionPower;
	private Integer timer;

	private enum modes {
		TIMED, INSTANT
	}
	
	@Override
	public void onEnable() {
		
		loadConfig();		
		getServer().getPluginManager().registerEvents(this, this);

	}

	private void loadConfig() {

		// Copying defaults and saving writes any missing keys to the file, so later reads find the
		// options section.
		getConfig().options().copyDefaults(true);
		saveConfig();
		reloadConfig();

		// Getting mode from config, if it is invalid, reset the section
		String toMode = getConfig().getConfigurationSection("options").getString("mode");
		if (toMode.equalsIgnoreCase("instant")) {
			mode = modes.INSTANT;
		} else if (toMode.equalsIgnoreCase("timed")) {
			mode = modes.TIMED;
		} else {
			getLogger().log(Level.WARNING, "Invalid mode selected, options are: TIMED , INSTANT");
			getLogger().log(Level.INFO, "Resetting configuration settings.");
			// Clearing the section lets copyDefaults in the next loadConfig call restore the
			// default options, which are then parsed again.
			getConfig().set("options", null);
			saveConfig();
			loadConfig();
			return;
		}

		//Getting explosion power from config
		// The config value is read as a whole number, so only integer powers are possible.
		explosionPower = getConfig().getConfigurationSection("options").getInt("explosion-power");

		//Getting timer from config
		// The config gives seconds and the scheduler counts ticks at 20 per second, so 3 seconds
		// becomes 60 ticks.
		timer = getConfig().getConfigurationSection("options").getInt("timer") * 20; // Converting to ticks

	}
			
		
	@EventHandler
	public void onEntityDeath(EntityDeathEvent event) {
		Entity entity = event.getEntity();
		
			if (entity.getType() == EntityType.ZOMBIE) {
				
				if (((Zombie) entity).isBaby()) {
					
					if (entity.isInsideVehicle()) {
						final Entity vehicle = entity.getVehicle();
						
						if (vehicle.getType() == EntityType.CHICKEN) { // We have a zombie riding a chicken!
							
							if (mode == modes.INSTANT) {
								
								vehicle.getWorld().createExplosion(vehicle.getLocation(), explosionPower);
									
							} 
							
							if  (mode == modes.TIMED) {
								
								vehicle.getWorld().playSound(vehicle.getLocation(), Sound.ENTITY_TNT_PRIMED, 1, 1);
								
								// The chicken is captured now and checked when the delay of timer
								// ticks ends.
								this.getServer().getScheduler().runTaskLater(this, new Runnable() {
									@Override
									public void run()
									{
										if (!vehicle.isDead()) { // Was the chicken killed? That would be unfair...
											vehicle.getWorld().createExplosion(vehicle.getLocation(), explosionPower);
										}
									}
								}, timer);
							}
						}
					}
				}
			}
	}
}
