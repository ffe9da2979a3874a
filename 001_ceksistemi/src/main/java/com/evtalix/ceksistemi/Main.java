/*
 * Turns a player's Vault economy balance into named paper items that carry the amount in their
 * lore, and turns them back into money when right-clicked. onEnable registers the listener, writes
 * the config, binds the economy provider into the static econ field and then fills in missing
 * settings through Config. Every handler reads messages, limits and the item name from that shared
 * config on each call. The /cek command checks an amount against the minimum, the maximum and the
 * balance before it builds the paper and withdraws; onPlayerInteract parses the amount back out of
 * the first lore line and deposits it. onInventoryClick blocks such items in an anvil unless a
 * config flag allows renaming, and logToFile appends a timestamped line for each creation or
 * redemption when logging is on.
 */
package com.evtalix.ceksistemi;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Acts as both the plugin and its own event listener, so one instance receives the Bukkit events
 * and the commands.
 */
public class Main extends JavaPlugin implements Listener {
	
	/**
	 * Economy provider set by setupEconomy; it stays null when that setup fails, and onEnable then
	 * disables the plugin.
	 */
	private static Economy econ = null;
	
	@Override
	public void onEnable() {
		// Listeners are registered first, so the event handlers are bound before the economy check
		// runs.
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		FileConfiguration config = this.getConfig();
		// With copyDefaults on, values added through addDefault are written out by saveConfig;
		// Config relies on this to store each missing key.
		config.options().copyDefaults(true);
		new File(this.getDataFolder(), "config.yml");
        saveConfig();
		// Without Vault or a registered Economy service the plugin disables itself and skips
		// Config, since the command and redeem paths call econ.
		if(!setupEconomy()) {
	        getServer().getPluginManager().disablePlugin(this);
	        return;
	    }
		// Config fills missing keys and saves; reloadConfig then rereads the file so later
		// getConfig calls see the stored values.
		Config();
		reloadConfig();
	}
	
	/**
	 * Returns true only when the Vault plugin is loaded and the services manager holds an Economy
	 * registration with a non-null provider; on success the provider is stored in econ.
	 */
	private boolean setupEconomy() {
		if(getServer().getPluginManager().getPlugin("Vault") == null) {
			return false;
		}
		RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
		if(rsp == null) return false;
		econ = rsp.getProvider();
		return econ != null;
	}
	
	/**
	 * Appends mesaj as one line to logs.txt in the data folder, creating the folder and the file
	 * when absent; the second argument must be "logs" for anything to be written, and both callers
	 * pass that literal. IO errors are printed, not rethrown, so a failed write never interrupts
	 * the caller.
	 */
	public void logToFile(String mesaj, String gidecekyer) {
		if(gidecekyer == "logs") {
			try {
	            File dataFolder = getDataFolder();
	            if(!dataFolder.exists()){
	                dataFolder.mkdir();
	            }
	            File saveTo = new File(getDataFolder(), "logs.txt");
	            if (!saveTo.exists()){
	                saveTo.createNewFile();
	            }
	            // Opening the writer with append set to true keeps earlier log lines.
	            FileWriter fw = new FileWriter(saveTo, true);
	            PrintWriter pw = new PrintWriter(fw);
	            pw.println(mesaj);
	            pw.flush();
	            pw.close();
	            
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
		}
	}
	
	/**
	 * Formats the current local time as year.month.day then hours:minutes:seconds on a 24-hour
	 * clock; used as the bracketed prefix of log lines.
	 */
	public String getTime() {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
		return sdf.format(cal.getTime());
	}
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
		// When renaming checks is allowed the handler returns at once; otherwise it inspects every
		// click made while an anvil is open.
		Boolean anvil = getConfig().getBoolean("Orsde_Cek_Ismi_Degistirilebilir");
		if(anvil) {
			return;
		}
		else {
			if(e.getInventory() instanceof AnvilInventory) {
				// The check name is rebuilt the same way the command builds it (colour codes, then
				// %prefix%), so it matches the display name put on created items.
				String prefix = getConfig().getString("Prefix").replace("&", "§");
				String cekismi = getConfig().getString("Cek_Kagidinin_Ismi").replace("&", "§").replace("%prefix%", prefix);
				String anvilcek = getConfig().getString("Orsde_Cekin_Ismini_Degistiremezsin_Mesaji").replace("&", "§").replace("%prefix%", prefix);
				// Clicks on empty slots or on items without a display name are ignored.
				if(e.getCurrentItem() == null || !e.getCurrentItem().hasItemMeta() || !e.getCurrentItem().getItemMeta().hasDisplayName()) {
					return;
				}
				else {
					// Slot 0 is the anvil's first input slot; while it holds a check, any click
					// with a named item is cancelled and the anvil closed. Names are compared
					// ignoring case.
					if(e.getInventory().getContents()[0] != null && e.getInventory().getContents()[0].getItemMeta().hasDisplayName()) {
						if(e.getInventory().getContents()[0].getItemMeta().getDisplayName().equalsIgnoreCase(cekismi)) {
							Player player = (Player) e.getWhoClicked();
							e.setCancelled(true);
							player.closeInventory();
							player.sendMessage(anvilcek);
							player.updateInventory();
						}
					}
					else {
						// Otherwise the clicked item itself is compared, so picking a check out of
						// the inventory while the anvil is open is blocked too.
						if(e.getCurrentItem() == null) {
							return;
						}
						if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(cekismi)) {
							e.setCancelled(true);
							Player player = (Player) e.getWhoClicked();
							player.closeInventory();
							player.sendMessage(anvilcek);
							player.updateInventory();
						}
					}
				}
			}
		}
	}

	/**
	 * Adds a default for each missing setting and saves after each addition; because copyDefaults
	 * is on, the defaults become entries in config.yml. Message strings are tested for null, while
	 * the numeric and boolean settings are tested by key presence, because getInt and getBoolean
	 * return a value even for an absent key.
	 */
	public void Config() {
		// PREFIX
		String prefix = getConfig().getString("Prefix");
		if(prefix == null) {
			getConfig().addDefault("Prefix", "&bÇekSistemi &7->");
			saveConfig();
		}
		// CONFIG YENILENME MESAJI
		String configyenilenmemesaji = getConfig().getString("Config_Yenilenme_Mesaji");
		if(configyenilenmemesaji == null) {
			getConfig().addDefault("Config_Yenilenme_Mesaji", "%prefix% &fConfig Başarıyla Yenilendi!");
			saveConfig();
		}
		// GEÇERLİ DEĞER
		String gecerlideger = getConfig().getString("Miktar_Belirtilmeme_Mesaji");
		if(gecerlideger == null) {
			getConfig().addDefault("Miktar_Belirtilmeme_Mesaji", "%prefix% &fGeçerli Bir Miktar Girmelisin!");
			saveConfig();
		}
		//  CEK KAGIDININ ISMI
		String cekismi = getConfig().getString("Cek_Kagidinin_Ismi");
		if(cekismi == null) {
			getConfig().addDefault("Cek_Kagidinin_Ismi", "%prefix% &fÇek Kağıdı");
			saveConfig();
		}
		// CEK UZERI YAZI YAZACAK PARA BIRIMI
		String parabirimi = getConfig().getString("Cek_Uzerinde_Yazan_Para_Birimi");
		if(parabirimi == null) {
			getConfig().addDefault("Cek_Uzerinde_Yazan_Para_Birimi", "TL");
			saveConfig();
		}
		// TUM PARAYI CEKE DONUSTURDUN MESAJI
		String tumparadonus = getConfig().getString("Tum_Parani_Donusturdun_Mesaji");
		if(tumparadonus == null) {
			getConfig().addDefault("Tum_Parani_Donusturdun_Mesaji", "%prefix% &fBaşarılı bir şekilde tüm paranı çeke dönüştürdün.");
			saveConfig();
		}
		// BELIRLI MIKTAR PARAYI CEKE DONUSTURDUN MESAJI
		String birmiktar = getConfig().getString("Bir_Miktar_Parani_Donusturdun_Mesaji");
		if(birmiktar == null) {
			getConfig().addDefault("Bir_Miktar_Parani_Donusturdun_Mesaji", "%prefix% &fBaşarılı bir şekilde %miktar% %birim%'yi çeke dönüştürdün.");
			saveConfig();
		}
		// YETERLİ PARAN YOK MESAJI
		String yeterlipara = getConfig().getString("Yeterli_Paran_Yok_Mesaji");
		if(yeterlipara == null) {
			getConfig().addDefault("Yeterli_Paran_Yok_Mesaji", "%prefix% &fYeterli paran bulunmamaktadır.");
			saveConfig();
		}
		// PARA HESABINA AKTARILDI MESAJI
		String hesabinamesaj = getConfig().getString("Para_Hesabina_Aktarildi_Mesaji");
		if(hesabinamesaj == null) {
			getConfig().addDefault("Para_Hesabina_Aktarildi_Mesaji", "%prefix% &f%miktar% %birim% hesabına başarıyla yatırıldı.");
			saveConfig();
		}
		// ORSDE CEK ISMINI DEGISTIREMEZSIN MESAJI
		String anvilcek = getConfig().getString("Orsde_Cekin_Ismini_Degistiremezsin_Mesaji");
		if(anvilcek == null) {
			getConfig().addDefault("Orsde_Cekin_Ismini_Degistiremezsin_Mesaji", "%prefix% &fÇekin ismini değiştiremezsin!");
			saveConfig();
		}
		// YETKI MESAJI
		String yetkimesaj = getConfig().getString("Yetersiz_Yetki_Mesaji");
		if(yetkimesaj == null) {
			getConfig().addDefault("Yetersiz_Yetki_Mesaji", "%prefix% &fBunun için yeterli yetkin bulunmamaktadır.");
			saveConfig();
		}
		/*
		 * 
		 * 
		 * MAXMIMUM MINIMUM ANVIL ILE CEK ISMI DEGISTIRME VE LOG KAYDETME
		 * 
		 * 
		 */
		
		boolean minKey = false;
		boolean maxKey = false;
		boolean anvilKey = false;
		boolean logKey = false;
		// Scans the top-level key names, ignoring case, to see which of the four non-string
		// settings exist.
		Set<String> list = getConfig().getConfigurationSection("").getKeys(false);
	    for (final String key : list) {
	    	if(key.equalsIgnoreCase("Minimum_Cek_Miktari")) {
	    		minKey = true;
	    	}
	    	if(key.equalsIgnoreCase("Maksimum_Cek_Miktari")) {
	    		maxKey = true;
	    	}
	    	if(key.equalsIgnoreCase("Orsde_Cek_Ismi_Degistirilebilir")) {
	    		anvilKey = true;
	    	}
	    	if(key.equalsIgnoreCase("Log_Kaydet")) {
	    		logKey = true;
	    	}
	    }
	    if(!anvilKey) {
	    	getConfig().addDefault("Orsde_Cek_Ismi_Degistirilebilir", false);
			saveConfig();
	    }
	    int minimummiktar = getConfig().getInt("Minimum_Cek_Miktari");
	    if(!minKey) {
	    	getConfig().addDefault("Minimum_Cek_Miktari", 1);
			saveConfig();
	    }
	    int maksimummiktar = getConfig().getInt("Maksimum_Cek_Miktari");
	    if(!maxKey) {
	    	getConfig().addDefault("Maksimum_Cek_Miktari", 100000);
			saveConfig();
	    }
	    if(!logKey) {
	    	getConfig().addDefault("Log_Kaydet", true);
			saveConfig();
	    }
	    // A minimum above the maximum resets both limits; e.g. a stored minimum of 500 with a
	    // maximum of 200 becomes 1 and 100000.
	    if(minimummiktar > maksimummiktar) {
	    	getConfig().set("Minimum_Cek_Miktari", 1);
	    	getConfig().set("Maksimum_Cek_Miktari", 100000);
	    	saveConfig();
	    }
		// MINIMUM MIKTAR MESAJI
		String minmiktarmesaji = getConfig().getString("Minimum_Miktar_Mesaji");
		if(minmiktarmesaji == null) {
			getConfig().addDefault("Minimum_Miktar_Mesaji", "%prefix% &fYazabileceğin minimum miktar %min%");
			saveConfig();
		}
		// MAKSIMUM MIKTAR MESAJI
		String maxmiktarmesaji = getConfig().getString("Maksimum_Miktar_Mesaji");
		if(maxmiktarmesaji == null) {
			getConfig().addDefault("Maksimum_Miktar_Mesaji", "%prefix% &fYazabileceğin maksimum miktar %max%");
			saveConfig();
		}
	
	}
	
	/**
	 * Redeems a check: on a right click with paper whose display name exactly equals the
	 * configured check name, the amount is read from the first lore line, deposited, and one paper
	 * is used up.
	 */
	@EventHandler
  public void onPlayerInteract(PlayerInteractEvent e) {
    if (e.getAction() == Action.RIGHT_CLICK_AIR || 
      e.getAction() == Action.RIGHT_CLICK_BLOCK) {
      Player p = e.getPlayer();
      if (e.getItem() != null) {
      	String prefix = getConfig().getString("Prefix").replace("&", "§");
      	String parabirimi = getConfig().getString("Cek_Uzerinde_Yazan_Para_Birimi").replace("&", "§");
      	String cekismi = getConfig().getString("Cek_Kagidinin_Ismi").replace("&", "§").replace("%prefix%", prefix);
        if (e.getItem().getType() == Material.PAPER && e.getItem().getItemMeta().hasDisplayName() && e.getItem().getItemMeta().getDisplayName().equals(cekismi)) {
          List<String> lore = e.getItem().getItemMeta().getLore();
          if (lore != null) {
            // Strips the space-plus-currency suffix and the §7 code added at creation; e.g. lore
            // "§7250 TL" with currency TL leaves "250", which parseInt turns into 250.
            String miktar = lore.get(0).replace(" " + parabirimi, "").replace("§7", "");
            int yazan = Integer.parseInt(miktar);
            econ.depositPlayer(p, yazan);
            // A stack of one is cleared from the hand slot used; larger stacks lose one item, so
            // each click redeems a single check.
            if (e.getItem().getAmount() == 1) {
              e.getPlayer().getInventory().setItem(e.getHand(), null);
            }else {
              e.getItem().setAmount(e.getItem().getAmount() - 1);
            } 
            // %miktar% is filled with the parsed amount text and %birim% with the currency.
            String hesabinamesaj = getConfig().getString("Para_Hesabina_Aktarildi_Mesaji").replace("&", "§").replace("%prefix%", prefix).replace("%miktar%", miktar);
            hesabinamesaj = hesabinamesaj.replace("%birim%", parabirimi);
            p.sendMessage(hesabinamesaj);
            // A log line is written only when Log_Kaydet is true.
            Boolean logs = getConfig().getBoolean("Log_Kaydet");
    		if(logs) {
    			this.logToFile("[" + this.getTime() + "] " + p.getName() + " " + yazan + " " + parabirimi + "'lik Çek Bozdurdu!", "logs");
    		}
          } 
        } 
      } 
    } 
  }
	
	/**
	 * Handles /cek: no argument shows usage, yenile or reload reloads the config for holders of
	 * cek.yenile or operators, and any other first argument is parsed as the amount for a new
	 * check. Always returns true, so Bukkit never prints the command's usage line.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		String prefix = getConfig().getString("Prefix").replace("&", "§");
		// Only players can run it, since the check goes into the sender's inventory.
		if(!(sender instanceof Player)) {
			Bukkit.getConsoleSender().sendMessage("[CekSistemi] Bu komutu şimdilik sadece oyuncular kullanabilir.");
			return true;
		}
		Player oyuncu = (Player) sender;
		if(cmd.getName().equalsIgnoreCase("cek")) {
			if(args.length == 0) {
				oyuncu.sendMessage(prefix + " §f/cek (miktar)");
				if(oyuncu.hasPermission("cek.yenile") || oyuncu.isOp()) {
					oyuncu.sendMessage(prefix + " §f/cek (yenile/reload) - Yetkili Özel");
				}
				return true;
			}
			else {
				if(args[0].equalsIgnoreCase("yenile") || args[0].equalsIgnoreCase("reload")) {
					if(!oyuncu.hasPermission("cek.yenile") && !oyuncu.isOp()) {
						String yetkimesaj = getConfig().getString("Yetersiz_Yetki_Mesaji").replace("&", "§").replace("%prefix%", prefix);
						oyuncu.sendMessage(yetkimesaj);
						return true;
					}
					else {
						// Rereads the file, writes it back, then Config restores any keys removed
						// by hand; prefix is read again so the reply uses the new value.
						this.reloadConfig();
						this.saveConfig();
						this.Config();
						prefix = getConfig().getString("Prefix").replace("&", "§");
						String configyenilenmemesaji = getConfig().getString("Config_Yenilenme_Mesaji").replace("&", "§").replace("%prefix%", prefix);
						oyuncu.sendMessage(configyenilenmemesaji);
						return true;
					}
				}
			}
			// The balance is read once, before the limit checks below.
			double para = econ.getBalance(oyuncu);
			try {
				String cekismi = getConfig().getString("Cek_Kagidinin_Ismi").replace("&", "§").replace("%prefix%", prefix);
				String parabirimi = getConfig().getString("Cek_Uzerinde_Yazan_Para_Birimi").replace("&", "§");
				// A non-numeric argument or one outside the int range throws
				// NumberFormatException, which the catch turns into the invalid-amount message.
				int yazdigi = Integer.parseInt(args[0]);
				int minimummiktar = getConfig().getInt("Minimum_Cek_Miktari");
				int maksimummiktar = getConfig().getInt("Maksimum_Cek_Miktari");
				String maxmiktarmesaji = getConfig().getString("Maksimum_Miktar_Mesaji").replace("&", "§").replace("%prefix%", prefix).replace("%max%",String.valueOf(maksimummiktar));
				String minmiktarmesaji = getConfig().getString("Minimum_Miktar_Mesaji").replace("&", "§").replace("%prefix%", prefix).replace("%min%", String.valueOf(minimummiktar));
				// The amount must lie within the inclusive minimum and maximum; e.g. with limits 1
				// and 100000, 0 gets the minimum message and 100001 the maximum message.
				if(yazdigi >= minimummiktar) {
					if(yazdigi <= maksimummiktar) {
						// The int is widened to double for the comparison: equal to the balance
						// gets the all-money message, below it the partial message, above it the
						// not-enough message. E.g. with a balance of 250.5, 250 takes the partial
						// branch and 251 is refused.
						if (yazdigi == para) {
		                	ItemStack stack = new ItemStack(Material.PAPER, 1);
		                    ItemMeta meta = stack.getItemMeta();
		                    meta.setDisplayName(cekismi);
		                    ArrayList<String> lore = new ArrayList<String>();
		                    // The lore line format is what onPlayerInteract parses back: the §7
		                    // code, the amount, a space, then the currency.
		                    lore.add("§7" + String.valueOf(yazdigi) + " " + parabirimi);
		                    meta.setLore(lore);
		                    stack.setItemMeta(meta);
		                    // Items that do not fit in the inventory are dropped at the player's
		                    // location.
		                    oyuncu.getInventory().addItem(stack).values().forEach(kalan -> oyuncu.getWorld().dropItemNaturally(oyuncu.getLocation(), kalan));
		                    oyuncu.updateInventory();
		                    String tumparadonus = getConfig().getString("Tum_Parani_Donusturdun_Mesaji").replace("&", "§").replace("%prefix%", prefix).replace("%miktar%", String.valueOf(yazdigi).replace("%birim%", parabirimi));
		                    tumparadonus = tumparadonus.replace("%birim%", parabirimi);
		                    oyuncu.sendMessage(tumparadonus);
		                    // The written amount is withdrawn after the item has been handed out.
		                    econ.withdrawPlayer(oyuncu, yazdigi);
		                    Boolean logs = getConfig().getBoolean("Log_Kaydet");
		                    if(logs) {
		                    	this.logToFile("[" + this.getTime() + "] " + oyuncu.getName() + " " + yazdigi + " " + parabirimi + "'lik Çek Oluşturdu!", "logs");
		                    }
		                } else if (yazdigi < para) {
		                	String birmiktar = getConfig().getString("Bir_Miktar_Parani_Donusturdun_Mesaji").replace("&", "§").replace("%prefix%", prefix).replace("%miktar%", String.valueOf(yazdigi).replace("%birim%", parabirimi));
			    			birmiktar = birmiktar.replace("%birim%", parabirimi);
		                	ItemStack stack = new ItemStack(Material.PAPER, 1);
		                    ItemMeta meta = stack.getItemMeta();
		                    meta.setDisplayName(cekismi);
		                    ArrayList<String> lore = new ArrayList<String>();
		                    lore.add("§7" + String.valueOf(yazdigi) + " " + parabirimi);
		                    meta.setLore(lore);
		                    stack.setItemMeta(meta);
		                    oyuncu.getInventory().addItem(stack).values().forEach(kalan -> oyuncu.getWorld().dropItemNaturally(oyuncu.getLocation(), kalan));
		                    oyuncu.updateInventory();
		                    oyuncu.sendMessage(birmiktar);
		                    econ.withdrawPlayer(oyuncu, yazdigi);
		                    Boolean logs = getConfig().getBoolean("Log_Kaydet");
		                    if(logs) {
		                    	this.logToFile("[" + this.getTime() + "] " + oyuncu.getName() + " " + yazdigi + " " + parabirimi + "'lik Çek Oluşturdu!", "logs");
		                    }
		                } else {
		                	String yeterlipara = getConfig().getString("Yeterli_Paran_Yok_Mesaji").replace("&", "§").replace("%prefix%", prefix).replace("%birim%", parabirimi);
		                	yeterlipara = yeterlipara.replace("%miktar%", String.valueOf(yazdigi));
		                	oyuncu.sendMessage(yeterlipara);
		                }
					}
					else {
						oyuncu.sendMessage(maxmiktarmesaji);
					}
				}
				else {
					oyuncu.sendMessage(minmiktarmesaji);
				}		
			}
			catch (Exception e) {
				String gecerlideger = getConfig().getString("Miktar_Belirtilmeme_Mesaji").replace("&", "§").replace("%prefix%", prefix);
				oyuncu.sendMessage(gecerlideger);
			}
			
		}
		return true;
	}

}
