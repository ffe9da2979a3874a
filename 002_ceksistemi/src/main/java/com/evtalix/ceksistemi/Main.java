/*
 * Lets players turn part or all of their Vault economy balance into paper "cheque" items and cash
 * them back in by right-clicking. onEnable registers this object as the event listener and stores
 * the Economy provider in the static econ field. It then calls Config, which adds any missing
 * settings and messages for two languages. Each handler reads the Language setting and runs either
 * a Turkish (trTR) or an English (enUS) branch; the two branches differ only in config keys and
 * texts. onCommand builds a cheque whose lore holds the amount and withdraws that sum,
 * onPlayerInteract parses the lore back and deposits it, and onInventoryClick keeps cheques out of
 * anvils unless renaming is allowed. When the language's log setting is on, logToFile appends each
 * issue or redemption to logs.txt with a getTime timestamp.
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
 * Serves as both the plugin and its event listener, which is why the same instance is passed twice
 * to registerEvents.
 */
public class Main extends JavaPlugin implements Listener{

	/**
	 * Shared by every handler. It is set only by setupEconomy and stays null when Vault or an
	 * Economy registration is missing, in which case onEnable disables the plugin.
	 */
	private static Economy econ = null;
	@Override
	public void onEnable(){
	   Bukkit.getServer().getPluginManager().registerEvents(this, this);	
	   // With copyDefaults on, any value later supplied through addDefault is written into
	   // config.yml by the next saveConfig. This is how Config turns missing keys into real
	   // entries on disk.
	   FileConfiguration config = this.getConfig();
	   config.options().copyDefaults(true);
	   new File(this.getDataFolder(), "config.yml");
	   // Writes the current configuration, creating config.yml in the data folder when it does not
	   // exist yet.
	   saveConfig();
	   // Without an economy there is nothing to withdraw or deposit, so the plugin disables itself
	   // and returns before Config runs.
	   if (!setupEconomy() ) {
           getServer().getPluginManager().disablePlugin(this);
           return;
       }
	   // Config runs only once an economy has been found; reloadConfig afterwards re-reads
	   // config.yml from disk.
	   Config();
	   reloadConfig();
	}

	
	/**
	 * Returns true only when the Vault plugin is loaded and the services manager holds an Economy
	 * registration whose provider is non-null. As a side effect it stores that provider in econ.
	 */
	private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return econ != null;
	}
	
	
	/**
	 * Appends one line to logs.txt in the plugin's data folder, creating the folder and the file
	 * on first use. The second argument selects the target, and only the "logs" literal that the
	 * callers pass is acted on. IO errors are printed and swallowed, so a failed write never
	 * interrupts the cheque transaction that called it.
	 */
	public void logToFile(String mesaj , String gidecekyer){
		if(gidecekyer == "logs"){
        try
        {
            File dataFolder = getDataFolder();
            if(!dataFolder.exists())
            {
                dataFolder.mkdir();
            }
 
            File saveTo = new File(getDataFolder(), "logs.txt");
            if (!saveTo.exists())
            {
                saveTo.createNewFile();
            }
 
            // Append mode keeps the earlier entries; a new writer is opened and closed on every
            // call.
            FileWriter fw = new FileWriter(saveTo, true);
 
            PrintWriter pw = new PrintWriter(fw);
 
            pw.println(mesaj);
 
            // Flush and close after every line, so each entry is on disk before the method returns
            // and no file handle stays open between calls.
            pw.flush();
 
            pw.close();
 
        } catch (IOException e)
        {
            e.printStackTrace();
        }
		}
    }
	/**
	 * Formats the current local time as year.month.day hour:minute:second on a 24-hour clock. The
	 * result becomes the bracketed prefix of each log line.
	 */
	public String getTime(){
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
		return sdf.format(cal.getTime());
	}
	/**
	 * Fills in every missing setting and message for both languages and keeps a few values in
	 * range. onEnable calls it at startup, and the reload command calls it again right after
	 * reloadConfig. Each text key follows the same pattern: getString returns null when the key is
	 * absent, then addDefault plus saveConfig write the default out, because copyDefaults was
	 * enabled in onEnable.
	 */
	public void Config(){
		String lang = getConfig().getString("Language");
		// An absent Language setting becomes enUS.
		if(lang == null){
		   getConfig().addDefault("Language", "enUS");
		   this.saveConfig();
		}
		lang = getConfig().getString("Language");
		// Any value other than trTR or enUS (compared ignoring case) is replaced with enUS in
		// memory, so the handlers find one of the two codes they branch on.
		if(!lang.equalsIgnoreCase("trTR") && !lang.equalsIgnoreCase("enUS")){
		  getConfig().set("Language", "enUS");
		}
		//English Configs
		String prefixen = getConfig().getString("lang.enUS.Prefix");
		// English texts start here. In each message, %prefix% is later replaced by the
		// colour-translated Prefix, with '&' turned into the '§' colour marker.
		if(prefixen == null){
		   getConfig().addDefault("lang.enUS.Prefix", "&bCheque System &7->");
		   this.saveConfig();
		}
		String configyenilenmemesajien = getConfig().getString("lang.enUS.Config_Reload_Message");
		if(configyenilenmemesajien == null){
		   getConfig().addDefault("lang.enUS.Config_Reload_Message", "%prefix% &fConfig reloaded successfully!");
		   this.saveConfig();
		}
		String gecerlidegeren = getConfig().getString("lang.enUS.Quantity_Not_Specified_Message");
		if(gecerlidegeren == null){
		   getConfig().addDefault("lang.enUS.Quantity_Not_Specified_Message", "%prefix% &fYou must enter a valid amount!");
		   this.saveConfig();
		}
		String cekismien = getConfig().getString("lang.enUS.Cheque_Papers_Name");
		if(cekismien == null){
		   // The cheque name itself contains %prefix%, and the handlers compare the fully
		   // substituted name. Changing Prefix or this name therefore stops cheques issued earlier
		   // from matching.
		   getConfig().addDefault("lang.enUS.Cheque_Papers_Name", "%prefix% &fCheque Paper");
		   this.saveConfig();
		}
		String parabirimien = getConfig().getString("lang.enUS.The_Currency_Above_The_Cheque_Paper");
		if(parabirimien == null){
		   // This currency text follows the amount in a cheque's lore and is stripped off again
		   // when the cheque is redeemed. If it changes, older cheques' lore no longer parses to a
		   // number.
		   getConfig().addDefault("lang.enUS.The_Currency_Above_The_Cheque_Paper", "$");
		   this.saveConfig();
		}
		String tumparadonusen = getConfig().getString("lang.enUS.The_Message_That_Transform_All_The_Money");
		if(tumparadonusen == null){
		   getConfig().addDefault("lang.enUS.The_Message_That_Transform_All_The_Money", "%prefix% &fSuccessfully convert all your money into cheque.");
		   this.saveConfig();
		}
		String birmiktaren = getConfig().getString("lang.enUS.You_Turned_Some_Money_Into_A_Cheque");
		if(birmiktaren == null){
		   // onCommand fills the %currency% and %quantity% placeholders in this message.
		   getConfig().addDefault("lang.enUS.You_Turned_Some_Money_Into_A_Cheque", "%prefix% &fYou turned the %currency% %quantity% into cheque.");
		   this.saveConfig();
		}
		String yeterliparaen = getConfig().getString("lang.enUS.Not_Enough_Money");
		if(yeterliparaen == null){
		   getConfig().addDefault("lang.enUS.Not_Enough_Money", "%prefix% &fThere is not enough money.");
		   this.saveConfig();
		}
		String hesabinamesajen = getConfig().getString("lang.enUS.Money_Transferred_Message");
		if(hesabinamesajen == null){
		   getConfig().addDefault("lang.enUS.Money_Transferred_Message", "%prefix% &f%currency% %quantity% transferred to your account.");
		   this.saveConfig();
		}
		String dildegistien = getConfig().getString("lang.enUS.Language_Changed_Message");
		if(dildegistien == null){
		   getConfig().addDefault("lang.enUS.Language_Changed_Message", "%prefix% &fLanguage changed successfully.");
		   this.saveConfig();
		}
		String anvilceken = getConfig().getString("lang.enUS.Cannot_Rename_Cheque");
		if(anvilceken == null){
		   getConfig().addDefault("lang.enUS.Cannot_Rename_Cheque", "%prefix% &fYou cannot rename the cheque!");
		   this.saveConfig();
		}
		String yetkimesajen = getConfig().getString("lang.enUS.Not_Enough_Permission");
		if(yetkimesajen == null){
		   getConfig().addDefault("lang.enUS.Not_Enough_Permission", "%prefix% &fYou do not have permission to use that command!");
		   this.saveConfig();
		}
		boolean minen = false;
		boolean maxen = false;
		boolean anvilen = false;
		boolean logen = false;
		// Scans the root section's keys for the paths of the four numeric and boolean settings. A
		// flag stays false when its path is not found, and the matching default is then added
		// below.
		for(String sen : getConfig().getConfigurationSection("").getKeys(false)){
			if(sen.equalsIgnoreCase("lang.enUS.Minimum_Cheque_Quantity")){
				minen = true;
			}
			if(sen.equalsIgnoreCase("lang.enUS.Maximum_Cheque_Quantity")){
				maxen = true;
			}
			if(sen.equalsIgnoreCase("lang.enUS.Can_Be_Rename_Cheque_Name_On_Anvil")){
				anvilen = true;
			}
			if(sen.equalsIgnoreCase("lang.enUS.Log_Save")){
				logen = true;
			}
		}
		if(!anvilen){
			getConfig().addDefault("lang.enUS.Can_Be_Rename_Cheque_Name_On_Anvil", false);
			this.saveConfig();
		}
		// The limits are read before their defaults are added; getInt gives 0 for a key that is
		// absent.
		int minimummiktaren = getConfig().getInt("lang.enUS.Minimum_Cheque_Quantity");
		if(!minen){
			getConfig().addDefault("lang.enUS.Minimum_Cheque_Quantity", 1);
			this.saveConfig();
		}
		int maksimummiktaren = getConfig().getInt("lang.enUS.Maximum_Cheque_Quantity");
		if(!maxen){
			getConfig().addDefault("lang.enUS.Maximum_Cheque_Quantity", 100000);
			this.saveConfig();
		}
		if(!logen){
			getConfig().addDefault("lang.enUS.Log_Save", true);
			this.saveConfig();
		}
		// If the minimum is above the maximum, both are reset to 1 and 100000. For example, min
		// 500 and max 100 gives 500 > 100, so both are overwritten and saved.
		if(minimummiktaren > maksimummiktaren){
		   getConfig().set("lang.enUS.Minimum_Cheque_Quantity", 1);
		   getConfig().set("lang.enUS.Maximum_Cheque_Quantity", 100000);
		   this.saveConfig();
		}
		// onCommand substitutes the configured limits for %min% and %max% before sending these
		// messages.
		String minmiktarmesajien = getConfig().getString("lang.enUS.Minimum_Quantity_Message");
		if(minmiktarmesajien == null){
		   getConfig().addDefault("lang.enUS.Minimum_Quantity_Message", "%prefix% &fThe minimum amount you can write is %min%");
		   this.saveConfig();
		}
		String maxmiktarmesajien = getConfig().getString("lang.enUS.Maximum_Quantity_Message");
		if(maxmiktarmesajien == null){
		   getConfig().addDefault("lang.enUS.Maximum_Quantity_Message", "%prefix% &fThe maximum amount you can write is %max%");
		   this.saveConfig();
		}
		//Turkish Configs
		String prefix = getConfig().getString("lang.trTR.Prefix");
		// The Turkish texts mirror the English ones under their own keys. Their amount and
		// currency placeholders are %miktar% and %birim% instead of %quantity% and %currency%.
		if(prefix == null){
		   getConfig().addDefault("lang.trTR.Prefix", "&bÇekSistemi &7->");
		   this.saveConfig();
		}
		String configyenilenmemesaji = getConfig().getString("lang.trTR.Config_Yenilenme_Mesaji");
		if(configyenilenmemesaji == null){
		   getConfig().addDefault("lang.trTR.Config_Yenilenme_Mesaji", "%prefix% &fConfig Başarıyla Yenilendi!");
		   this.saveConfig();
		}
		String gecerlideger = getConfig().getString("lang.trTR.Miktar_Belirtilmeme_Mesaji");
		if(gecerlideger == null){
		   getConfig().addDefault("lang.trTR.Miktar_Belirtilmeme_Mesaji", "%prefix% &fGeçerli Bir Miktar Girmelisin!");
		   this.saveConfig();
		}
		String cekismi = getConfig().getString("lang.trTR.Cek_Kagidinin_Ismi");
		if(cekismi == null){
		   // As in English, the Turkish cheque name embeds %prefix%, so the name that is matched
		   // depends on the Turkish Prefix.
		   getConfig().addDefault("lang.trTR.Cek_Kagidinin_Ismi", "%prefix% &fÇek Kağıdı");
		   this.saveConfig();
		}
		String parabirimi = getConfig().getString("lang.trTR.Cek_Uzerinde_Yazan_Para_Birimi");
		if(parabirimi == null){
		   getConfig().addDefault("lang.trTR.Cek_Uzerinde_Yazan_Para_Birimi", "TL");
		   this.saveConfig();
		}
		String tumparadonus = getConfig().getString("lang.trTR.Tum_Parani_Donusturdun_Mesaji");
		if(tumparadonus == null){
		   getConfig().addDefault("lang.trTR.Tum_Parani_Donusturdun_Mesaji", "%prefix% &fBaşarılı bir şekilde tüm paranı çeke dönüştürdün.");
		   this.saveConfig();
		}
		String birmiktar = getConfig().getString("lang.trTR.Bir_Miktar_Parani_Donusturdun_Mesaji");
		if(birmiktar == null){
		   getConfig().addDefault("lang.trTR.Bir_Miktar_Parani_Donusturdun_Mesaji", "%prefix% &fBaşarılı bir şekilde %miktar% %birim%'yi çeke dönüştürdün.");
		   this.saveConfig();
		}
		String yeterlipara = getConfig().getString("lang.trTR.Yeterli_Paran_Yok_Mesaji");
		if(yeterlipara == null){
		   getConfig().addDefault("lang.trTR.Yeterli_Paran_Yok_Mesaji", "%prefix% &fYeterli paran bulunmamaktadır.");
		   this.saveConfig();
		}
		String hesabinamesaj = getConfig().getString("lang.trTR.Para_Hesabina_Aktarildi_Mesaji");
		if(hesabinamesaj == null){
		   getConfig().addDefault("lang.trTR.Para_Hesabina_Aktarildi_Mesaji", "%prefix% &f%miktar% %birim% hesabına başarıyla yatırıldı.");
		   this.saveConfig();
		}
		String dildegisti = getConfig().getString("lang.trTR.Dil_Degisti_Mesaji");
		if(dildegisti == null){
		   getConfig().addDefault("lang.trTR.Dil_Degisti_Mesaji", "%prefix% &fDil başarıyla değiştirildi.");
		   this.saveConfig();
		}
		String anvilcek = getConfig().getString("lang.trTR.Orsde_Cekin_Ismini_Degistiremezsin_Mesaji");
		if(anvilcek == null){
		   getConfig().addDefault("lang.trTR.Orsde_Cekin_Ismini_Degistiremezsin_Mesaji", "%prefix% &fÇekin ismini değiştiremezsin!");
		   this.saveConfig();
		}
		String yetkimesaj = getConfig().getString("lang.trTR.Yetersiz_Yetki_Mesaji");
		if(yetkimesaj == null){
		   getConfig().addDefault("lang.trTR.Yetersiz_Yetki_Mesaji", "%prefix% &fBunun için yeterli yetkin bulunmamaktadır.");
		   this.saveConfig();
		}
		boolean min = false;
		boolean max = false;
		boolean anvil = false;
		boolean log = false;
		// Same root-key scan as the English block, using the Turkish setting paths.
		for(String s : getConfig().getConfigurationSection("").getKeys(false)){
			if(s.equalsIgnoreCase("lang.trTR.Minimum_Cek_Miktari")){
				min = true;
			}
			if(s.equalsIgnoreCase("lang.trTR.Maksimum_Cek_Miktari")){
				max = true;
			}
			if(s.equalsIgnoreCase("lang.trTR.Orsde_Cek_Ismi_Degistirilebilir")){
				anvil = true;
			}
			if(s.equalsIgnoreCase("lang.trTR.Log_Kaydet")){
				log = true;
			}
		}
		if(!anvil){
			getConfig().addDefault("lang.trTR.Orsde_Cek_Ismi_Degistirilebilir", false);
			this.saveConfig();
		}
		int minimummiktar = getConfig().getInt("lang.trTR.Minimum_Cek_Miktari");
		if(!min){
			getConfig().addDefault("lang.trTR.Minimum_Cek_Miktari", 1);
			this.saveConfig();
		}
		int maksimummiktar = getConfig().getInt("lang.trTR.Maksimum_Cek_Miktari");
		if(!max){
			getConfig().addDefault("lang.trTR.Maksimum_Cek_Miktari", 100000);
			this.saveConfig();
		}
		if(!log){
			getConfig().addDefault("lang.trTR.Log_Kaydet", true);
			this.saveConfig();
		}
		// Same range rule as the English limits: a minimum above the maximum resets both to 1 and
		// 100000.
		if(minimummiktar > maksimummiktar){
		   getConfig().set("lang.trTR.Minimum_Cek_Miktari", 1);
		   getConfig().set("lang.trTR.Maksimum_Cek_Miktari", 100000);
		   this.saveConfig();
		}
		String minmiktarmesaji = getConfig().getString("lang.trTR.Minimum_Miktar_Mesaji");
		if(minmiktarmesaji == null){
		   getConfig().addDefault("lang.trTR.Minimum_Miktar_Mesaji", "%prefix% &fYazabileceğin minimum miktar %min%");
		   this.saveConfig();
		}
		String maxmiktarmesaji = getConfig().getString("lang.trTR.Maksimum_Miktar_Mesaji");
		if(maxmiktarmesaji == null){
		   getConfig().addDefault("lang.trTR.Maksimum_Miktar_Mesaji", "%prefix% &fYazabileceğin maksimum miktar %max%");
		   this.saveConfig();
		}
	}
	/**
	 * Keeps a cheque from being renamed while the active language's anvil setting is false. If the
	 * anvil's first slot holds an item whose name matches the cheque name (ignoring case), or,
	 * when that slot is empty or unnamed, the clicked item matches it, the click is cancelled. The
	 * inventory is then closed and the refusal message sent.
	 */
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
	   // Language is read once per event, so at most one of the two branches runs.
	   String lang = getConfig().getString("Language");
	   if(lang.equalsIgnoreCase("trTR")){
	        Boolean anvil = getConfig().getBoolean("lang.trTR.Orsde_Cek_Ismi_Degistirilebilir");
            // getBoolean returns false for a missing key, so renaming is blocked unless the
            // setting is explicitly true.
            if (!anvil && e.getInventory() instanceof AnvilInventory) {
               String prefix = getConfig().getString("lang.trTR.Prefix").replace("&", "§");
               String cekismi = getConfig().getString("lang.trTR.Cek_Kagidinin_Ismi").replace("&", "§").replace("%prefix%", prefix);
  	           String anvilcek = getConfig().getString("lang.trTR.Orsde_Cekin_Ismini_Degistiremezsin_Mesaji").replace("&", "§").replace("%prefix%", prefix);
               // Clicks on empty slots, or on items without a custom display name, end here before
               // either check.
               if (e.getCurrentItem() == null || !e.getCurrentItem().hasItemMeta() || !e.getCurrentItem().getItemMeta().hasDisplayName()) {
                   return;
               }
               // The first slot is tested first, so any click while a cheque sits there is
               // refused, including clicks on the result or on the player's own inventory.
               if(e.getInventory().getContents()[0] != null && e.getInventory().getContents()[0].getItemMeta().hasDisplayName()){
               if (e.getInventory().getContents()[0].getItemMeta().getDisplayName().equalsIgnoreCase(cekismi)) {
                  Player player = (Player)e.getWhoClicked();
                  e.setCancelled(true);
                  // Closing the anvil ends the interaction; updateInventory then resends the
                  // client's view after the cancelled click.
                  player.closeInventory();
                  player.sendMessage(anvilcek);
                  player.updateInventory();
               }
               }else{
               // Fallback when the first slot is empty or unnamed: the clicked item itself is
               // compared with the cheque name.
               if (e.getCurrentItem() != null && e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(cekismi)) {
                   e.setCancelled(true);
                   Player player = (Player)e.getWhoClicked();
                   player.closeInventory();
                   player.sendMessage(anvilcek);
                   player.updateInventory();
            	   }
               }
            }
	   }
	   // English branch. It has the same logic, but reads the enUS anvil setting, cheque name and
	   // refusal message.
	   if(lang.equalsIgnoreCase("enUS")){
	        Boolean anvil = getConfig().getBoolean("lang.enUS.Can_Be_Rename_Cheque_Name_On_Anvil");
           if (!anvil && e.getInventory() instanceof AnvilInventory) {
              String prefix = getConfig().getString("lang.enUS.Prefix").replace("&", "§");
              String cekismi = getConfig().getString("lang.enUS.Cheque_Papers_Name").replace("&", "§").replace("%prefix%", prefix);
 	          String anvilcek = getConfig().getString("lang.enUS.Cannot_Rename_Cheque").replace("&", "§").replace("%prefix%", prefix);
              if (e.getCurrentItem() == null || !e.getCurrentItem().hasItemMeta() || !e.getCurrentItem().getItemMeta().hasDisplayName()) {
                  return;
              }
              if(e.getInventory().getContents()[0] != null && e.getInventory().getContents()[0].getItemMeta().hasDisplayName()){
              if (e.getInventory().getContents()[0].getItemMeta().getDisplayName().equalsIgnoreCase(cekismi)) {
                 Player player = (Player)e.getWhoClicked();
                 e.setCancelled(true);
                 player.closeInventory();
                 player.sendMessage(anvilcek);
                 player.updateInventory();
              }
              }else{
              if (e.getCurrentItem() != null && e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(cekismi)) {
                  e.setCancelled(true);
                  Player player = (Player)e.getWhoClicked();
                  player.closeInventory();
                  player.sendMessage(anvilcek);
                  player.updateInventory();
           	   }
              }
           }
	   }
	}
	/**
	 * Redeems a cheque on a right-click in the air or on a block. The held item must be PAPER, its
	 * display name must equal the substituted cheque name exactly (case-sensitive, unlike the
	 * anvil check), and it must have lore. The first lore line is parsed back into an integer,
	 * that sum is deposited, and one item is consumed.
	 */
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e){
	   String lang = getConfig().getString("Language");
   if(lang.equalsIgnoreCase("trTR")){
	        if (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK){
	        	Player p = e.getPlayer();
	        	// Right-clicks with an empty hand have no item and are skipped.
	        	if(e.getItem() != null){
	               String prefix = getConfig().getString("lang.trTR.Prefix").replace("&", "§");
	               String parabirimi = getConfig().getString("lang.trTR.Cek_Uzerinde_Yazan_Para_Birimi").replace("&", "§");
	               String cekismi = getConfig().getString("lang.trTR.Cek_Kagidinin_Ismi").replace("&", "§").replace("%prefix%", prefix);
	        	   if(e.getItem().getType() == Material.PAPER && e.getItem().getItemMeta().hasDisplayName() && e.getItem().getItemMeta().getDisplayName().equals(cekismi)){
	        		   List<String> lore = e.getItem().getItemMeta().getLore();
	        		   if(lore != null){
	        			   // Reverses the lore format built in onCommand. With currency TL, the
	        			   // line "§7250 TL" loses " TL" and then "§7", leaving "250". Any other
	        			   // leftover text makes parseInt throw.
	        			   String miktar = lore.get(0).replace(" "+parabirimi, "").replace("§7", "");
	        			   int yazan = Integer.parseInt(miktar);
	        			   // The deposit happens before the item is taken away.
	        			   econ.depositPlayer(p, yazan);
	        			   // A single item clears the hand slot it was used from (main or off
	        			   // hand); a stack loses one item. Each click therefore redeems exactly
	        			   // one cheque.
	        			   if(e.getItem().getAmount() == 1){
		        			   e.getPlayer().getInventory().setItem(e.getHand(), null);
	        				}else{
	        					e.getItem().setAmount(e.getItem().getAmount() - 1);
	        				}
		        		   // Fills %prefix%, %miktar% (the parsed amount text) and %birim% into
		        		   // the Turkish deposit message.
		        		   String hesabinamesaj = getConfig().getString("lang.trTR.Para_Hesabina_Aktarildi_Mesaji").replace("&", "§").replace("%prefix%", prefix).replace("%miktar%", miktar);
		        		   hesabinamesaj = hesabinamesaj.replace("%birim%", parabirimi);
		        		   p.sendMessage(hesabinamesaj);
			        	   // Logging is controlled per language; a missing key reads as false.
			        	   Boolean logs = getConfig().getBoolean("lang.trTR.Log_Kaydet");
			        	   if(logs){
			        		   logToFile("["+getTime()+"] "+p.getName()+" "+yazan+" "+parabirimi+"'lik Çek Bozdurdu!", "logs");
			        	   }
	        		   }
	        	    }
	               }
	           }
	           }
	   if(lang.equalsIgnoreCase("enUS")){
	        if (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK){
	        	Player p = e.getPlayer();
	        	if(e.getItem() != null){
	               String prefix = getConfig().getString("lang.enUS.Prefix").replace("&", "§");
	               String parabirimi = getConfig().getString("lang.enUS.The_Currency_Above_The_Cheque_Paper").replace("&", "§");
	               String cekismi = getConfig().getString("lang.enUS.Cheque_Papers_Name").replace("&", "§").replace("%prefix%", prefix);
	        	   if(e.getItem().getType() == Material.PAPER && e.getItem().getItemMeta().hasDisplayName() && e.getItem().getItemMeta().getDisplayName().equals(cekismi)){
	        		   List<String> lore = e.getItem().getItemMeta().getLore();
	        		   if(lore != null){
	        			   // English example: with currency "$", the lore line "§7250 $" becomes
	        			   // "250".
	        			   String miktar = lore.get(0).replace(" "+parabirimi, "").replace("§7", "");
	        			   int yazan = Integer.parseInt(miktar);
	        			   econ.depositPlayer(p, yazan);
	        			   if(e.getItem().getAmount() == 1){
		        			   e.getPlayer().getInventory().setItem(e.getHand(), null);
	        				}else{
	        					e.getItem().setAmount(e.getItem().getAmount() - 1);
	        				}
		        		   // Fills %prefix%, %quantity% and %currency% into the English deposit
		        		   // message.
		        		   String hesabinamesaj = getConfig().getString("lang.enUS.Money_Transferred_Message").replace("&", "§").replace("%prefix%", prefix).replace("%quantity%", miktar);
		        		   hesabinamesaj = hesabinamesaj.replace("%currency%", parabirimi);
		        		   p.sendMessage(hesabinamesaj);
			        	   Boolean logs = getConfig().getBoolean("lang.enUS.Log_Save");
			        	   if(logs){
			        		   // The redemption log line records the player name, currency and
			        		   // amount.
			        		   logToFile("["+getTime()+"] "+p.getName()+" turned into a cheque of "+parabirimi + " " + yazan, "logs");
			        	   }
	        		   }
	        	    }
	               }
	           }
	           }

	}
	
	
	
	   /**
	    * Handles /cek and /cheque for players only. With no arguments it prints usage, plus the
	    * admin lines for ops or holders of the admin permission. "reload" or "yenile" re-reads and
	    * re-fills the config, "lang tr|en" switches Language, and any other first argument is
	    * taken as an amount to turn into a cheque. Every path returns true, so Bukkit never prints
	    * the command's usage text.
	    */
	   public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		   // Read once at the start; switching language inside one branch does not run the other
		   // branch in the same call.
		   String lang = getConfig().getString("Language");
		   if(lang.equalsIgnoreCase("trTR")){
          String prefix = getConfig().getString("lang.trTR.Prefix").replace("&", "§");
          // Console and other non-player senders get a console message and no further handling.
          if (!(sender instanceof Player)) {
              Bukkit.getConsoleSender().sendMessage("[CekSistemi] Bu komutu şimdilik sadece oyuncular kullanabilir.");
              return true;
          }
          Player oyuncu = (Player) sender;
          if (cmd.getName().equalsIgnoreCase("cek") || cmd.getName().equalsIgnoreCase("cheque")) {
              if (args.length == 0) {
            	  oyuncu.sendMessage(prefix + " §f/cek (miktar)");
            	  // The Turkish branch checks the "cek.admin" permission node; the English branch
            	  // checks "cheque.admin". Ops pass in both.
            	  if(oyuncu.hasPermission("cek.admin") || oyuncu.isOp()){
            		  oyuncu.sendMessage(prefix + " §f/cek (yenile/reload) - Yetkili Özel");
            		  oyuncu.sendMessage(prefix + " §f/cek (lang) [tr/en] - Yetkili Özel");
            	  }
              }else if(args[0].equalsIgnoreCase("yenile") || args[0].equalsIgnoreCase("reload")){
            	  if(!oyuncu.hasPermission("cek.admin") && !oyuncu.isOp()){
            		  String yetkimesaj = getConfig().getString("lang.trTR.Yetersiz_Yetki_Mesaji").replace("&", "§").replace("%prefix%", prefix);
            		  oyuncu.sendMessage(yetkimesaj);
            		  return true;
            	  }
            	  // Reloading first picks up edits made on disk, and Config then re-adds anything
            	  // that was removed. The prefix is read again because the reload may have changed
            	  // it.
            	  this.reloadConfig();
            	  Config();
            	  prefix = getConfig().getString("lang.trTR.Prefix").replace("&", "§");
            	  String configyenilenmemesaji = getConfig().getString("lang.trTR.Config_Yenilenme_Mesaji").replace("&", "§").replace("%prefix%", prefix);
            	  oyuncu.sendMessage(configyenilenmemesaji);
              }else if(args[0].equalsIgnoreCase("lang")){
            	  if(!oyuncu.hasPermission("cek.admin") && !oyuncu.isOp()){
            		  String yetkimesaj = getConfig().getString("lang.trTR.Yetersiz_Yetki_Mesaji").replace("&", "§").replace("%prefix%", prefix);
            		  oyuncu.sendMessage(yetkimesaj);
            		  return true;
            	  }
            	  // "lang" without a second argument, or with a value other than tr or en, does
            	  // nothing and sends no reply.
            	  if(args.length > 1){
            		  if(args[1].equalsIgnoreCase("tr")){
            			  getConfig().set("Language", "trTR");
            			  prefix = getConfig().getString("lang.trTR.Prefix").replace("&", "§");
            			  String dildegisti = getConfig().getString("lang.trTR.Dil_Degisti_Mesaji").replace("&", "§").replace("%prefix%", prefix);
            			  oyuncu.sendMessage(dildegisti);
            			  // Saving persists the new Language, so it survives later reloadConfig
            			  // calls and restarts.
            			  this.saveConfig();
            		  }else if(args[1].equalsIgnoreCase("en")){
            			  getConfig().set("Language", "enUS");
            			  this.saveConfig();
            			  prefix = getConfig().getString("lang.enUS.Prefix").replace("&", "§");
            			  String dildegistien = getConfig().getString("lang.enUS.Language_Changed_Message").replace("&", "§").replace("%prefix%", prefix);
            			  oyuncu.sendMessage(dildegistien);
            		  }
            	  }
              }
              else {	  
            	// The balance is a double read before parsing, and the integer amount is compared
            	// with it directly.
            	double para = econ.getBalance(oyuncu);
            	try{
       	           String cekismi = getConfig().getString("lang.trTR.Cek_Kagidinin_Ismi").replace("&", "§").replace("%prefix%", prefix);
       	           String parabirimi = getConfig().getString("lang.trTR.Cek_Uzerinde_Yazan_Para_Birimi").replace("&", "§");
       	           // A non-integer argument such as "abc" or "1.5" throws NumberFormatException.
       	           // The catch at the end handles it by sending the invalid-amount message.
       	           int yazdigi = Integer.parseInt(args[0]);
       	           int minimummiktar = getConfig().getInt("lang.trTR.Minimum_Cek_Miktari");
       	           int maksimummiktar = getConfig().getInt("lang.trTR.Maksimum_Cek_Miktari");
    	           String maxmiktarmesaji = getConfig().getString("lang.trTR.Maksimum_Miktar_Mesaji").replace("&", "§").replace("%prefix%", prefix).replace("%max%", String.valueOf(maksimummiktar));
    	           String minmiktarmesaji = getConfig().getString("lang.trTR.Minimum_Miktar_Mesaji").replace("&", "§").replace("%prefix%", prefix).replace("%min%", String.valueOf(minimummiktar));
       	           // The range is inclusive at both ends. With the defaults 1 to 100000, an amount
       	           // of 0 gets the minimum message and 100001 gets the maximum message.
       	           if(yazdigi >= minimummiktar){
    	        	   if(yazdigi <= maksimummiktar){
           	            	// There are three outcomes, chosen by balance: equal converts
           	            	// everything, less converts part, and more is refused. For example,
           	            	// with a balance of 100.5 an amount of 100 takes the partial branch,
           	            	// while 101 is refused.
           	            	if(yazdigi == para){
           	                   // The cheque is one PAPER item carrying the cheque name and a
           	                   // single lore line "§7<amount> <currency>". This is exactly the
           	                   // format onPlayerInteract strips and parses.
           	                   final ItemStack stack = new ItemStack(Material.PAPER, 1);
         	                   ItemMeta meta = stack.getItemMeta();
         	                   meta.setDisplayName(cekismi);
         	                   final ArrayList<String> lore = new ArrayList<String>();
         	                   lore.add("§7" + String.valueOf(yazdigi) +" "+ parabirimi);
         	                   meta.setLore(lore);
         	                   stack.setItemMeta(meta);
         	                   // addItem returns the stacks that did not fit. Each one is dropped
         	                   // at the player's location, so a full inventory still receives the
         	                   // cheque.
         	                   oyuncu.getInventory().addItem(stack).values().forEach(kalan -> oyuncu.getWorld().dropItemNaturally(oyuncu.getLocation(), kalan));
                               oyuncu.updateInventory();
                               // Fills %prefix%, %quantity% and %birim% into the Turkish all-money
                               // message.
                               String tumparadonus = getConfig().getString("lang.trTR.Tum_Parani_Donusturdun_Mesaji").replace("&", "§").replace("%prefix%", prefix).replace("%quantity%", String.valueOf(yazdigi).replace("%currency%", parabirimi));
    	        		       tumparadonus = tumparadonus.replace("%birim%", parabirimi);
                    	       oyuncu.sendMessage(tumparadonus);
                    	       // The money is withdrawn after the item has been handed out and the
                    	       // message sent.
                    	       econ.withdrawPlayer(oyuncu, yazdigi);
                	           Boolean logs = getConfig().getBoolean("lang.trTR.Log_Kaydet");
                	           if(logs){
                	        		   logToFile("["+getTime()+"] "+oyuncu.getName()+" "+yazdigi+" "+parabirimi+"'lik Çek Oluşturdu!", "logs");
                	           }
           	            	}else if(yazdigi < para){
    	        		       // Fills %prefix%, %miktar% and %birim% into the Turkish
    	        		       // partial-conversion message.
    	        		       String birmiktar = getConfig().getString("lang.trTR.Bir_Miktar_Parani_Donusturdun_Mesaji").replace("&", "§").replace("%prefix%", prefix).replace("%miktar%", String.valueOf(yazdigi).replace("%birim%", parabirimi));
    	        		       birmiktar = birmiktar.replace("%birim%", parabirimi);
    	        		       final ItemStack stack = new ItemStack(Material.PAPER, 1);
      	                       ItemMeta meta = stack.getItemMeta();
      	                       meta.setDisplayName(cekismi);
      	                       final ArrayList<String> lore = new ArrayList<String>();
      	                       lore.add("§7" + String.valueOf(yazdigi) +" "+ parabirimi);
      	                       meta.setLore(lore);
      	                       stack.setItemMeta(meta);
      	                       oyuncu.getInventory().addItem(stack).values().forEach(kalan -> oyuncu.getWorld().dropItemNaturally(oyuncu.getLocation(), kalan));
      	                       oyuncu.updateInventory();
      	                       oyuncu.sendMessage(birmiktar);
    	                	   econ.withdrawPlayer(oyuncu, yazdigi);
    	                	   Boolean logs = getConfig().getBoolean("lang.trTR.Log_Kaydet");
                	           if(logs){
                	        		   logToFile("["+getTime()+"] "+oyuncu.getName()+" "+yazdigi+" "+parabirimi+"'lik Çek Oluşturdu!", "logs");
                	           }
           	            	}else{
           	                   // The not-enough message also gets %birim% and %miktar%, for texts
           	                   // that use them.
           	                   String yeterlipara = getConfig().getString("lang.trTR.Yeterli_Paran_Yok_Mesaji").replace("&", "§").replace("%prefix%", prefix).replace("%birim%", parabirimi);
           	                   yeterlipara = yeterlipara.replace("%miktar%", String.valueOf(yazdigi));
           	                   oyuncu.sendMessage(yeterlipara);
           	            	}
    	        	   }else{
    	        		   oyuncu.sendMessage(maxmiktarmesaji);
    	        	   }
       	            }else{
       	            	oyuncu.sendMessage(minmiktarmesaji);
       	            }
            	 }catch(Exception e){
            	    String gecerlideger = getConfig().getString("lang.trTR.Miktar_Belirtilmeme_Mesaji").replace("&", "§").replace("%prefix%", prefix);
   	                oyuncu.sendMessage(gecerlideger);
            	 }
              }
          }
		   }
   // English branch of the command. It has the same structure, but uses the enUS keys and the
   // "cheque.admin" permission node.
   if(lang.equalsIgnoreCase("enUS")){
          String prefix = getConfig().getString("lang.enUS.Prefix").replace("&", "§");
          if (!(sender instanceof Player)) {
              Bukkit.getConsoleSender().sendMessage("[ChequeSystem] This command can only be used by players.");
              return true;
          }
          Player oyuncu = (Player) sender;
          if (cmd.getName().equalsIgnoreCase("cek") || cmd.getName().equalsIgnoreCase("cheque")) {
              if (args.length == 0) {
            	  oyuncu.sendMessage(prefix + " §f/cheque (quantity)");
            	  if(oyuncu.hasPermission("cheque.admin") || oyuncu.isOp()){
            		  oyuncu.sendMessage(prefix + " §f/cheque (reload) - Special For Admins");
            		  oyuncu.sendMessage(prefix + " §f/cheque (lang) [tr/en] - Special For Admins");
            	  }
              }else if(args[0].equalsIgnoreCase("yenile") || args[0].equalsIgnoreCase("reload")){
            	  if(!oyuncu.hasPermission("cheque.admin") && !oyuncu.isOp()){
            		  String yetkimesaj = getConfig().getString("lang.enUS.Not_Enough_Permission").replace("&", "§").replace("%prefix%", prefix);
            		  oyuncu.sendMessage(yetkimesaj);
            		  return true;
            	  }
            	  // Reload, then re-fill the missing keys, then rebuild the prefix, in the same
            	  // order as the Turkish branch.
            	  this.reloadConfig();
            	  Config();
            	  prefix = getConfig().getString("lang.enUS.Prefix").replace("&", "§");
            	  String configyenilenmemesaji = getConfig().getString("lang.enUS.Config_Reload_Message").replace("&", "§").replace("%prefix%", prefix);
            	  oyuncu.sendMessage(configyenilenmemesaji);
              }else if(args[0].equalsIgnoreCase("lang")){
            	  if(!oyuncu.hasPermission("cheque.admin") && !oyuncu.isOp()){
            		  String yetkimesaj = getConfig().getString("lang.enUS.Not_Enough_Permission").replace("&", "§").replace("%prefix%", prefix);
            		  oyuncu.sendMessage(yetkimesaj);
            		  return true;
            	  }
            	  if(args.length > 1){
            		  if(args[1].equalsIgnoreCase("tr")){
            			  getConfig().set("Language", "trTR");
            			  // Saved before the confirmation is built; the reply is then taken from
            			  // the newly selected language's texts.
            			  this.saveConfig();
            			  prefix = getConfig().getString("lang.trTR.Prefix").replace("&", "§");
            			  String dildegisti = getConfig().getString("lang.trTR.Dil_Degisti_Mesaji").replace("&", "§").replace("%prefix%", prefix);
            			  oyuncu.sendMessage(dildegisti);
            		  }else if(args[1].equalsIgnoreCase("en")){
            			  getConfig().set("Language", "enUS");
            			  this.saveConfig();
            			  prefix = getConfig().getString("lang.enUS.Prefix").replace("&", "§");
            			  String dildegistien = getConfig().getString("lang.enUS.Language_Changed_Message").replace("&", "§").replace("%prefix%", prefix);
            			  oyuncu.sendMessage(dildegistien);
            		  }
            	  }
              }
              else {	  
            	// Balance and amount handling match the Turkish branch.
            	double para = econ.getBalance(oyuncu);
            	try{
       	           String cekismi = getConfig().getString("lang.enUS.Cheque_Papers_Name").replace("&", "§").replace("%prefix%", prefix);
       	           String parabirimi = getConfig().getString("lang.enUS.The_Currency_Above_The_Cheque_Paper").replace("&", "§");
       	           // Non-numeric input falls through to the catch below and gets the English
       	           // invalid-amount message.
       	           int yazdigi = Integer.parseInt(args[0]);
       	           int minimummiktar = getConfig().getInt("lang.enUS.Minimum_Cheque_Quantity");
       	           int maksimummiktar = getConfig().getInt("lang.enUS.Maximum_Cheque_Quantity");
  	               String maxmiktarmesaji = getConfig().getString("lang.enUS.Maximum_Quantity_Message").replace("&", "§").replace("%prefix%", prefix).replace("%max%", String.valueOf(maksimummiktar));
  	               String minmiktarmesaji = getConfig().getString("lang.enUS.Minimum_Quantity_Message").replace("&", "§").replace("%prefix%", prefix).replace("%min%", String.valueOf(minimummiktar));
       	            // Inclusive range check against the English limits, which default to 1 and
       	            // 100000.
       	            if(yazdigi >= minimummiktar){
       	            	if(yazdigi <= maksimummiktar){
           	            	if(yazdigi == para){
           	                   final ItemStack stack = new ItemStack(Material.PAPER, 1);
         	                   ItemMeta meta = stack.getItemMeta();
         	                   meta.setDisplayName(cekismi);
         	                   final ArrayList<String> lore = new ArrayList<String>();
         	                   lore.add("§7" + String.valueOf(yazdigi) +" "+ parabirimi);
         	                   meta.setLore(lore);
         	                   stack.setItemMeta(meta);
         	                   // Leftover stacks from a full inventory are dropped at the player's
         	                   // location, as in the Turkish branch.
         	                   oyuncu.getInventory().addItem(stack).values().forEach(kalan -> oyuncu.getWorld().dropItemNaturally(oyuncu.getLocation(), kalan));
                               oyuncu.updateInventory();
                               // Fills %prefix%, %quantity% and %currency% into the English
                               // all-money message.
                               String tumparadonus = getConfig().getString("lang.enUS.The_Message_That_Transform_All_The_Money").replace("&", "§").replace("%prefix%", prefix).replace("%quantity%", String.valueOf(yazdigi).replace("%currency%", parabirimi));
    	        		       tumparadonus = tumparadonus.replace("%currency%", parabirimi);
                    	       oyuncu.sendMessage(tumparadonus);
                    	       // The withdrawal comes after the cheque is handed out, in the same
                    	       // order as the Turkish branch.
                    	       econ.withdrawPlayer(oyuncu, yazdigi);
                	           Boolean logs = getConfig().getBoolean("lang.enUS.Log_Save");
                	           if(logs){
                	        		   logToFile("["+getTime()+"] "+oyuncu.getName()+" generated a cheque of "+parabirimi+" "+yazdigi, "logs");
                	           }
           	            	}else if(yazdigi < para){
    	        		       // Fills %prefix%, %quantity% and %currency% into the English
    	        		       // partial-conversion message.
    	        		       String birmiktar = getConfig().getString("lang.enUS.You_Turned_Some_Money_Into_A_Cheque").replace("&", "§").replace("%prefix%", prefix).replace("%quantity%", String.valueOf(yazdigi).replace("%currency%", parabirimi));
    	        		       birmiktar = birmiktar.replace("%currency%", parabirimi);
    	        		       final ItemStack stack = new ItemStack(Material.PAPER, 1);
      	                       ItemMeta meta = stack.getItemMeta();
      	                       meta.setDisplayName(cekismi);
      	                       final ArrayList<String> lore = new ArrayList<String>();
      	                       lore.add("§7" + String.valueOf(yazdigi) +" "+ parabirimi);
      	                       meta.setLore(lore);
      	                       stack.setItemMeta(meta);
      	                       oyuncu.getInventory().addItem(stack).values().forEach(kalan -> oyuncu.getWorld().dropItemNaturally(oyuncu.getLocation(), kalan));
      	                       oyuncu.updateInventory();
      	                       oyuncu.sendMessage(birmiktar);
    	                	   econ.withdrawPlayer(oyuncu, yazdigi);
    	                	   Boolean logs = getConfig().getBoolean("lang.enUS.Log_Save");
                	           if(logs){
                	        		   logToFile("["+getTime()+"] "+oyuncu.getName()+" generated a cheque of "+parabirimi+" "+yazdigi, "logs");
                	           }
           	            	}else{
           	                   // The English not-enough message gets %currency% and %quantity% as
           	                   // well.
           	                   String yeterlipara = getConfig().getString("lang.enUS.Not_Enough_Money").replace("&", "§").replace("%prefix%", prefix).replace("%currency%", parabirimi);
           	                   yeterlipara = yeterlipara.replace("%quantity%", String.valueOf(yazdigi));
           	                   oyuncu.sendMessage(yeterlipara);
           	            	}
       	            	}else{
       	            		oyuncu.sendMessage(maxmiktarmesaji);
       	            	}
       	            }else{
       	            	oyuncu.sendMessage(minmiktarmesaji);
       	            }
            	 }catch(Exception e){
            	    String gecerlideger = getConfig().getString("lang.enUS.Quantity_Not_Specified_Message").replace("&", "§").replace("%prefix%", prefix);
   	                oyuncu.sendMessage(gecerlideger);
            	 }
              }
          }
   }
		// Reached after either branch, and also when Language matches neither code.
		return true;
	   }
}
