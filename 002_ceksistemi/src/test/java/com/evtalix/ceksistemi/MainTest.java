/*
 * Runs the cheque plug-in end to end through a Host, mostly once per language. start(lang) sets
 * english and cmd; for Turkish it writes a config.yml holding only "Language: trTR" before the
 * Host enables the plug-in, while English starts from an empty folder. pick and every scripted
 * line read english and cmd, so start(lang) must come first in each test. The config keeps both
 * languages' settings under lang.enUS and lang.trTR. Each edit targets the active language's keys
 * and is followed by a restart or an admin reload. Output lands in one UTF-8 buffer that run
 * clears and returns.
 */
package com.evtalix.ceksistemi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import standin.Host;

/**
 * Each test loads the plug-in through the server stand-in, as a server would, and types lines to it; the English
 * and Turkish branches are separate code, so the jobs run in both ("en" types /cheque, "tr" types /cek).
 */
class MainTest {
	/**
	 * Each run of a parameterized test gets its own folder, so one language's config.yml, language
	 * choice and logs.txt never reach the other.
	 */
	@TempDir
	File dir;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private Host host;
	/**
	 * Stays false until start(lang) runs, so a test that skips it gets Turkish text from pick
	 * while cmd is still null.
	 */
	private boolean english;
	private String cmd;

	private void start(String lang) throws Exception {
		english = lang.equals("en");
		// Only the exact string "en" selects English; any other value behaves as Turkish.
		cmd = english ? "/cheque" : "/cek";
		if (!english) {
			// The plug-in folder does not exist before the first Host starts, so writing
			// config.yml without creating it would fail.
			Files.createDirectories(file("config.yml").getParent());
			// Turkish tests later edit keys such as Maksimum_Cek_Miktari, so they rely on enable
			// adding the remaining defaults while keeping this Language value.
			Files.writeString(file("config.yml"), "Language: trTR\n");
		}
		// Both languages start with the economy present.
		start(true);
	}

	private void start(boolean vault) throws Exception {
		// Reusing dir is what lets a restart read the config an earlier Host left behind.
		host = new Host(new File("target/classes"), dir, new PrintStream(printed, true, StandardCharsets.UTF_8), vault);
	}

	private String run(String... lines) {
		// Clearing first makes the returned text belong to these lines only.
		printed.reset();
		for (String line : lines) {
			host.run(line);
		}
		return printed.toString(StandardCharsets.UTF_8);
	}

	private String pick(String en, String tr) {
		// Keeps one expected string per language side by side, chosen by english as the last
		// start(lang) set it.
		return english ? en : tr;
	}

	private Path file(String name) {
		return dir.toPath().resolve("plugins/CekSistemi/" + name);
	}

	private String config() throws IOException {
		return Files.readString(file("config.yml"));
	}

	private void edit(String from, String to) throws IOException {
		// Replaces every occurrence literally and silently leaves the file alone when from is
		// missing.
		Files.writeString(file("config.yml"), config().replace(from, to));
	}

	@Test
	void enableWritesBothLanguagesKeepsEditedValuesAndNeedsVault() throws Exception {
		start("en");
		// The indentation here checks the nesting: Language sits at the top, each language two
		// spaces in under lang, and its keys four. The trailing newline stops 100000 matching the
		// start of a longer number.
		for (String line : List.of("Language: enUS\nlang:\n  enUS:\n    Prefix: '&bCheque System &7->'",
				"    The_Currency_Above_The_Cheque_Paper: $", "    Minimum_Cheque_Quantity: 1", "    Maximum_Cheque_Quantity: 100000",
				"    Log_Save: true", "  trTR:\n    Prefix: '&bÇekSistemi &7->'", "    Cek_Uzerinde_Yazan_Para_Birimi: TL",
				"    Minimum_Cek_Miktari: 1", "    Maksimum_Cek_Miktari: 100000", "    Log_Kaydet: true")) {
			assertTrue(config().contains(line + "\n"), line);
		}
		// Only the English maximum is edited, and a restart must keep 500 rather than restore
		// 100000.
		edit("Maximum_Cheque_Quantity: 100000", "Maximum_Cheque_Quantity: 500");
		start(true);
		assertTrue(config().contains("    Maximum_Cheque_Quantity: 500\n"));
		// Without the economy neither command name exists.
		start(false);
		assertEquals("[Ali] Unknown command.\n[Ali] Unknown command.\n", run("join Ali 100", "Ali /cek", "Ali /cheque"));
	}

	@ParameterizedTest
	@ValueSource(strings = { "en", "tr" })
	void aloneShowsUsageAndTheAdminLinesToAdminsOnly(String lang) throws Exception {
		start(lang);
		// Ali has no admin rights. Op, by operator status, and Mod, holding the admin permission
		// named for the language, both see the reload and lang lines too.
		assertEquals(pick("""
				[Ali] §bCheque System §7-> §f/cheque (quantity)
				[Op] §bCheque System §7-> §f/cheque (quantity)
				[Op] §bCheque System §7-> §f/cheque (reload) - Special For Admins
				[Op] §bCheque System §7-> §f/cheque (lang) [tr/en] - Special For Admins
				[Mod] §bCheque System §7-> §f/cheque (quantity)
				[Mod] §bCheque System §7-> §f/cheque (reload) - Special For Admins
				[Mod] §bCheque System §7-> §f/cheque (lang) [tr/en] - Special For Admins
				""", """
				[Ali] §bÇekSistemi §7-> §f/cek (miktar)
				[Op] §bÇekSistemi §7-> §f/cek (miktar)
				[Op] §bÇekSistemi §7-> §f/cek (yenile/reload) - Yetkili Özel
				[Op] §bÇekSistemi §7-> §f/cek (lang) [tr/en] - Yetkili Özel
				[Mod] §bÇekSistemi §7-> §f/cek (miktar)
				[Mod] §bÇekSistemi §7-> §f/cek (yenile/reload) - Yetkili Özel
				[Mod] §bÇekSistemi §7-> §f/cek (lang) [tr/en] - Yetkili Özel
				"""), run("join Ali 0", "join Op 0 op", "join Mod 0 " + pick("cheque.admin", "cek.admin"), "Ali " + cmd,
				"Op " + cmd, "Mod " + cmd));
	}

	@ParameterizedTest
	@ValueSource(strings = { "en", "tr" })
	void amountTurnsMoneyIntoAChequeOrRefusesAndTakesNothing(String lang) throws Exception {
		start(lang);
		// From 500: 200 leaves 300, and 300 takes the rest. Then 1 at balance 0 is refused, 0 and
		// 100001 lie outside 1 to 100000, and "on" is no number. English messages put the currency
		// before the amount ("$ 200"), Turkish after ("200 TL"), while the lore puts the amount
		// first in both.
		assertEquals(pick("""
				[Ali] §bCheque System §7-> §fYou turned the $ 200 into cheque.
				[Ali] §bCheque System §7-> §fSuccessfully convert all your money into cheque.
				[Ali] §bCheque System §7-> §fThere is not enough money.
				[Ali] §bCheque System §7-> §fThe minimum amount you can write is 1
				[Ali] §bCheque System §7-> §fThe maximum amount you can write is 100000
				[Ali] §bCheque System §7-> §fYou must enter a valid amount!
				Ali balance: 0.0
				Ali item: 1 PAPER "§bCheque System §7-> §fCheque Paper" [§7200 $]
				Ali item: 1 PAPER "§bCheque System §7-> §fCheque Paper" [§7300 $]
				""", """
				[Ali] §bÇekSistemi §7-> §fBaşarılı bir şekilde 200 TL'yi çeke dönüştürdün.
				[Ali] §bÇekSistemi §7-> §fBaşarılı bir şekilde tüm paranı çeke dönüştürdün.
				[Ali] §bÇekSistemi §7-> §fYeterli paran bulunmamaktadır.
				[Ali] §bÇekSistemi §7-> §fYazabileceğin minimum miktar 1
				[Ali] §bÇekSistemi §7-> §fYazabileceğin maksimum miktar 100000
				[Ali] §bÇekSistemi §7-> §fGeçerli Bir Miktar Girmelisin!
				Ali balance: 0.0
				Ali item: 1 PAPER "§bÇekSistemi §7-> §fÇek Kağıdı" [§7200 TL]
				Ali item: 1 PAPER "§bÇekSistemi §7-> §fÇek Kağıdı" [§7300 TL]
				"""), run("join Ali 500", "Ali " + cmd + " 200", "Ali " + cmd + " 300", "Ali " + cmd + " 1", "Ali " + cmd + " 0",
				"Ali " + cmd + " 100001", "Ali " + cmd + " on", "Ali show"));
	}

	@ParameterizedTest
	@ValueSource(strings = { "en", "tr" })
	void rightClickCashesOneChequeOfAStack(String lang) throws Exception {
		start(lang);
		// The two equal cheques stack, and one click cashes one of them: 500 - 200 + 100 = 400.
		run("join Ali 500", "Ali " + cmd + " 100", "Ali " + cmd + " 100");
		assertEquals(pick("""
				[Ali] §bCheque System §7-> §f$ 100 transferred to your account.
				Ali balance: 400.0
				Ali item: 1 PAPER "§bCheque System §7-> §fCheque Paper" [§7100 $]
				""", """
				[Ali] §bÇekSistemi §7-> §f100 TL hesabına başarıyla yatırıldı.
				Ali balance: 400.0
				Ali item: 1 PAPER "§bÇekSistemi §7-> §fÇek Kağıdı" [§7100 TL]
				"""), run("Ali click", "Ali show"));
	}

	@ParameterizedTest
	@ValueSource(strings = { "en", "tr" })
	void chequeWithNoRoomInTheInventoryIsDroppedAtThePlayersFeet(String lang) throws Exception {
		start(lang);
		run("join Ali 1000");
		// Each cheque from 1 to 36 has its own lore and slot; they cost 666 in total, leaving 334
		// of 1000.
		for (int i = 1; i <= 36; i++) {
			run("Ali " + cmd + " " + i);
		}
		// The 100 cheque still costs 334 - 100 = 234. With no slot free, it must appear as a
		// ground item after the last slot's 36 cheque.
		String shown = run("Ali " + cmd + " 100", "Ali show");
		assertTrue(shown.contains("Ali balance: 234.0\n"), shown);
		assertTrue(shown.endsWith(pick("[§736 $]\nground item: 1 PAPER \"§bCheque System §7-> §fCheque Paper\" [§7100 $]\n",
				"[§736 TL]\nground item: 1 PAPER \"§bÇekSistemi §7-> §fÇek Kağıdı\" [§7100 TL]\n")), shown);
	}

	@ParameterizedTest
	@ValueSource(strings = { "en", "tr" })
	void rightClickCashesAnOffHandChequeOnceAndAChequeInAColouredCurrency(String lang) throws Exception {
		start(lang);
		run("join Ali 500", "Ali " + cmd + " 200", "Ali swap", "give Ali paper");
		// Two clicks must pay only once: 500 - 200 + 200 = 500, leaving the plain paper.
		assertEquals(pick("[Ali] §bCheque System §7-> §f$ 200 transferred to your account.\n",
				"[Ali] §bÇekSistemi §7-> §f200 TL hesabına başarıyla yatırıldı.\n") + "Ali balance: 500.0\nAli item: 1 PAPER\n",
				run("Ali click", "Ali click", "Ali show"));
		// Each language keeps its own currency key, and only the active one is edited.
		String key = pick("The_Currency_Above_The_Cheque_Paper: ", "Cek_Uzerinde_Yazan_Para_Birimi: ");
		// The value is quoted because it starts with &, which must come out as § in messages.
		edit(key + pick("$", "TL"), key + pick("'&e$'", "'&eTL'"));
		run("join Op 0 op", "Op " + cmd + " reload", "join Veli 100", "Veli " + cmd + " 100");
		// English writes the currency first, so its colour code follows the prefix's §f directly;
		// Turkish colours only the word after the amount.
		assertEquals(pick("[Veli] §bCheque System §7-> §f§e$ 100 transferred to your account.\n",
				"[Veli] §bÇekSistemi §7-> §f100 §eTL hesabına başarıyla yatırıldı.\n") + "Veli balance: 100.0\n", run("Veli click", "Veli show"));
	}

	@ParameterizedTest
	@ValueSource(strings = { "en", "tr" })
	void anvilRefusesChequeNamesUnlessAllowed(String lang) throws Exception {
		start(lang);
		// The exact cheque name in this language, also used to try putting it onto a plain paper.
		String name = pick("§bCheque System §7-> §fCheque Paper", "§bÇekSistemi §7-> §fÇek Kağıdı");
		String refused = pick("§bCheque System §7-> §fYou cannot rename the cheque!", "§bÇekSistemi §7-> §fÇekin ismini değiştiremezsin!");
		run("join Ali 100", "Ali " + cmd + " 100", "join Veli 0", "give Veli paper");
		// Both renames are refused and nothing changes: the cheque keeps its name, the paper stays
		// plain and both balances stay 0.
		assertEquals("[Ali] " + refused + "\n[Veli] " + refused + "\nAli balance: 0.0\nAli item: 1 PAPER \"" + name + "\" [§7100 "
				+ pick("$", "TL") + "]\nVeli balance: 0.0\nVeli item: 1 PAPER\n",
				run("Ali anvil Para", "Veli anvil " + name, "Ali show", "Veli show"));
		String key = pick("Can_Be_Rename_Cheque_Name_On_Anvil", "Orsde_Cek_Ismi_Degistirilebilir");
		// Renames are allowed only under the active language's key, and after the reload the
		// cheque may become Para with its lore kept.
		edit(key + ": false", key + ": true");
		run("join Op 0 op", "Op " + cmd + " reload");
		assertEquals("Ali balance: 0.0\nAli item: 1 PAPER \"Para\" [§7100 " + pick("$", "TL") + "]\n", run("Ali anvil Para", "Ali show"));
	}

	@ParameterizedTest
	@ValueSource(strings = { "en", "tr" })
	void reloadTakesEditedValuesForAdminsOnly(String lang) throws Exception {
		start(lang);
		// The new maximum of 50 is on disk but not yet loaded.
		edit(pick("Maximum_Cheque_Quantity: 100000", "Maksimum_Cek_Miktari: 100000"), pick("Maximum_Cheque_Quantity: 50", "Maksimum_Cek_Miktari: 50"));
		// Ali may not reload, so 60 still passes under the old 100000. Op reloads with "reload"
		// and Mod with "yenile", which both languages accept, and then 51 exceeds 50.
		assertEquals(pick("""
				[Ali] §bCheque System §7-> §fYou do not have permission to use that command!
				[Ali] §bCheque System §7-> §fYou turned the $ 60 into cheque.
				[Op] §bCheque System §7-> §fConfig reloaded successfully!
				[Mod] §bCheque System §7-> §fConfig reloaded successfully!
				[Ali] §bCheque System §7-> §fThe maximum amount you can write is 50
				""", """
				[Ali] §bÇekSistemi §7-> §fBunun için yeterli yetkin bulunmamaktadır.
				[Ali] §bÇekSistemi §7-> §fBaşarılı bir şekilde 60 TL'yi çeke dönüştürdün.
				[Op] §bÇekSistemi §7-> §fConfig Başarıyla Yenilendi!
				[Mod] §bÇekSistemi §7-> §fConfig Başarıyla Yenilendi!
				[Ali] §bÇekSistemi §7-> §fYazabileceğin maksimum miktar 50
				"""), run("join Ali 100", "join Op 0 op", "join Mod 0 " + pick("cheque.admin", "cek.admin"), "Ali " + cmd + " reload",
				"Ali " + cmd + " 60", "Op " + cmd + " reload", "Mod " + cmd + " yenile", "Ali " + cmd + " 51"));
	}

	@Test
	void langSwitchesTheLanguageForAdminsOnly() throws Exception {
		start("en");
		run("join Ali 0", "join Op 0 op");
		// A non-admin's lang request is refused, and the Language line stays enUS.
		assertEquals("[Ali] §bCheque System §7-> §fYou do not have permission to use that command!\n", run("Ali /cheque lang tr"));
		assertTrue(config().startsWith("Language: enUS\n"));
		// Op switches to Turkish, and the reply is already Turkish. Ali's /cek then answers at
		// once, with no reload, and the Language line at the top of config.yml is rewritten.
		assertEquals("[Op] §bÇekSistemi §7-> §fDil başarıyla değiştirildi.\n[Ali] §bÇekSistemi §7-> §f/cek (miktar)\n",
				run("Op /cheque lang tr", "Ali /cek"));
		assertTrue(config().startsWith("Language: trTR\n"));
		// Admin rights are checked the same way while Turkish is active.
		assertEquals("[Ali] §bÇekSistemi §7-> §fBunun için yeterli yetkin bulunmamaktadır.\n", run("Ali /cek lang en"));
		assertTrue(config().startsWith("Language: trTR\n"));
		// Op may type /cek lang en while Turkish is active, and switching back makes /cheque
		// answer in English.
		assertEquals("[Op] §bCheque System §7-> §fLanguage changed successfully.\n[Ali] §bCheque System §7-> §f/cheque (quantity)\n",
				run("Op /cek lang en", "Ali /cheque"));
		assertTrue(config().startsWith("Language: enUS\n"));
	}

	@ParameterizedTest
	@ValueSource(strings = { "en", "tr" })
	void writingAndCashingAreLoggedUnlessLoggingIsOff(String lang) throws Exception {
		start(lang);
		// Two writes and one cash-in make three log lines.
		run("join Ali 200", "Ali " + cmd + " 100", "Ali " + cmd + " 100", "Ali click");
		List<String> log = Files.readAllLines(file("logs.txt"));
		// A timestamp shaped like [yyyy.MM.dd HH:mm:ss] is 21 characters, which substring(21)
		// below drops.
		String date = "\\[\\d{4}\\.\\d\\d\\.\\d\\d \\d\\d:\\d\\d:\\d\\d] ";
		assertEquals(3, log.size());
		// The $ is escaped because in a regex it anchors the end of input.
		assertTrue(log.get(0).matches(date + pick("Ali generated a cheque of \\$ 100", "Ali 100 TL'lik Çek Oluşturdu!")), log.get(0));
		// Once the timestamp is cut, the two writes must log the same text.
		assertEquals(log.get(0).substring(21), log.get(1).substring(21));
		assertTrue(log.get(2).matches(date + pick("Ali turned into a cheque of \\$ 100", "Ali 100 TL'lik Çek Bozdurdu!")), log.get(2));
		// Only the active language's logging switch is turned off and then reloaded.
		edit(pick("Log_Save: true", "Log_Kaydet: true"), pick("Log_Save: false", "Log_Kaydet: false"));
		run("join Op 0 op", "Op " + cmd + " reload", "Ali " + cmd + " 50", "Ali " + cmd + " 50", "Ali click");
		// Further writes and a cash-in must not touch the log.
		assertEquals(log, Files.readAllLines(file("logs.txt")));
	}

	@ParameterizedTest
	@ValueSource(strings = { "en", "tr" })
	void consoleIsToldOnlyPlayersMayUseTheCommand(String lang) throws Exception {
		start(lang);
		// The console tag is a plain name per language, not the coloured player prefix.
		assertEquals(pick("[console] [ChequeSystem] This command can only be used by players.\n",
				"[console] [CekSistemi] Bu komutu şimdilik sadece oyuncular kullanabilir.\n"), run("console " + cmd));
	}
}
