/*
 * Drives the cheque plug-in end to end. start builds a Host over the compiled classes and the
 * JUnit temporary folder, and each test feeds it scripted lines through run. The text the Host
 * prints is captured as UTF-8 in one shared buffer and compared with the expected chat lines,
 * balances and items. Config and log files are read and edited under plugins/CekSistemi in that
 * folder. The @BeforeEach start runs first, so config.yml is already on disk when a test body
 * reads or edits it. Each edit is followed by a fresh start or an admin's /cek yenile before its
 * effect is checked.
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

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** Each test loads the plug-in through the server stand-in, as a server would, and types lines to it. */
class MainTest {
	/**
	 * JUnit makes a fresh folder for each test, so the config.yml and logs.txt that one test
	 * writes are never seen by another.
	 */
	@TempDir
	File dir;
	/**
	 * One buffer serves every Host a test starts; run empties it first, so each run call returns
	 * only what its own lines printed.
	 */
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	/**
	 * Each start replaces it, so lines typed afterwards reach only the newest Host.
	 */
	private Host host;

	@BeforeEach
	void start() throws Exception {
		// Tests begin with the economy present; only the first test restarts without it.
		start(true);
	}

	private void start(boolean vault) throws Exception {
		// Passing the same folder again is what lets a restart find the config.yml an earlier Host
		// wrote. The autoflushing UTF-8 stream keeps § and Turkish letters intact in the buffer.
		host = new Host(new File("target/classes"), dir, new PrintStream(printed, true, StandardCharsets.UTF_8), vault);
	}

	/**
	 * Types the lines in order and returns everything they printed as one string; for example, two
	 * lines that each answer once give two newline-ended lines.
	 */
	private String run(String... lines) {
		printed.reset();
		for (String line : lines) {
			host.run(line);
		}
		return printed.toString(StandardCharsets.UTF_8);
	}

	private Path file(String name) {
		return dir.toPath().resolve("plugins/CekSistemi/" + name);
	}

	private void edit(String from, String to) throws IOException {
		// String.replace changes every occurrence and does nothing when from is absent, so a
		// mistyped key only shows up later as a failing assertion.
		Files.writeString(file("config.yml"), Files.readString(file("config.yml")).replace(from, to));
	}

	@Test
	void enableWritesDefaultsKeepsEditedValuesAndNeedsVault() throws Exception {
		// The defaults must be on disk right after enable, before any command runs.
		String config = Files.readString(file("config.yml"));
		for (String line : List.of("Prefix: '&bÇekSistemi &7->'", "Minimum_Cek_Miktari: 1", "Maksimum_Cek_Miktari: 100000",
				"Log_Kaydet: true", "Cek_Uzerinde_Yazan_Para_Birimi: TL", "Orsde_Cek_Ismi_Degistirilebilir: false")) {
			// Requiring the trailing newline stops a value matching as a prefix; without it,
			// "Maksimum_Cek_Miktari: 100000" would also be found in a line reading 1000000.
			assertTrue(config.contains(line + "\n"), line);
		}
		edit("Maksimum_Cek_Miktari: 100000", "Maksimum_Cek_Miktari: 500");
		// A restart over the same folder must keep the edited 500 rather than rewrite the default
		// 100000.
		start(true);
		assertTrue(Files.readString(file("config.yml")).contains("Maksimum_Cek_Miktari: 500\n"));
		// Without the economy the plug-in must not offer /cek at all, so the server answers with
		// its unknown-command line.
		start(false);
		assertEquals("[Ali] Unknown command.\n", run("join Ali 100", "Ali /cek"));
	}

	@Test
	void cekAloneShowsUsageAndTheReloadLineToAdminsOnly() {
		// Ali has neither op nor cek.yenile and sees only the usage line. Op, through operator
		// status, and Mod, through the permission, both also get the reload line.
		assertEquals("""
				[Ali] §bÇekSistemi §7-> §f/cek (miktar)
				[Op] §bÇekSistemi §7-> §f/cek (miktar)
				[Op] §bÇekSistemi §7-> §f/cek (yenile/reload) - Yetkili Özel
				[Mod] §bÇekSistemi §7-> §f/cek (miktar)
				[Mod] §bÇekSistemi §7-> §f/cek (yenile/reload) - Yetkili Özel
				""", run("join Ali 0", "join Op 0 op", "join Mod 0 cek.yenile", "Ali /cek", "Op /cek", "Mod /cek"));
	}

	@Test
	void cekTurnsMoneyIntoAChequeOrRefusesAndTakesNothing() {
		// Starting from 500: 200 leaves 300, and 300 takes the rest and gets the all-money
		// message. Then 1 at balance 0 is refused, 0 and 100001 fall outside 1 to 100000, and "on"
		// is no number. The two cheques stay separate stacks because their lore differs.
		assertEquals("""
				[Ali] §bÇekSistemi §7-> §fBaşarılı bir şekilde 200 TL'yi çeke dönüştürdün.
				[Ali] §bÇekSistemi §7-> §fBaşarılı bir şekilde tüm paranı çeke dönüştürdün.
				[Ali] §bÇekSistemi §7-> §fYeterli paran bulunmamaktadır.
				[Ali] §bÇekSistemi §7-> §fYazabileceğin minimum miktar 1
				[Ali] §bÇekSistemi §7-> §fYazabileceğin maksimum miktar 100000
				[Ali] §bÇekSistemi §7-> §fGeçerli Bir Miktar Girmelisin!
				Ali balance: 0.0
				Ali item: 1 PAPER "§bÇekSistemi §7-> §fÇek Kağıdı" [§7200 TL]
				Ali item: 1 PAPER "§bÇekSistemi §7-> §fÇek Kağıdı" [§7300 TL]
				""", run("join Ali 500", "Ali /cek 200", "Ali /cek 300", "Ali /cek 1", "Ali /cek 0", "Ali /cek 100001",
				"Ali /cek on", "Ali show"));
	}

	@Test
	void rightClickCashesOneChequeAndNotAPlainPaper() {
		// The two 100 cheques have equal name and lore, so they share one stack of two; the plain
		// papers carry no meta and stay apart from it.
		run("join Ali 500", "Ali /cek 100", "Ali /cek 100", "give Ali paper", "join Veli 0", "give Veli paper");
		// One click cashes one cheque from the stack, giving 500 - 200 + 100 = 400 and leaving one
		// cheque; Veli's plain paper pays nothing.
		assertEquals("""
				[Ali] §bÇekSistemi §7-> §f100 TL hesabına başarıyla yatırıldı.
				Ali balance: 400.0
				Ali item: 1 PAPER "§bÇekSistemi §7-> §fÇek Kağıdı" [§7100 TL]
				Ali item: 1 PAPER
				Veli balance: 0.0
				Veli item: 1 PAPER
				""", run("Ali click", "Ali show", "Veli click", "Veli show"));
		// The second click cashes the last cheque, bringing Ali back to 500 with only the plain
		// paper left.
		assertEquals("""
				[Ali] §bÇekSistemi §7-> §f100 TL hesabına başarıyla yatırıldı.
				Ali balance: 500.0
				Ali item: 1 PAPER
				""", run("Ali click", "Ali show"));
	}

	@Test
	void chequeWithNoRoomInTheInventoryIsDroppedAtThePlayersFeet() {
		run("join Ali 1000");
		// Cheques of 1 to 36 differ in lore, so each fills its own slot; together they cost 666 of
		// the 1000, leaving 334.
		for (int i = 1; i <= 36; i++) {
			run("Ali /cek " + i);
		}
		// With all 36 slots full, the 100 cheque still costs 334 - 100 = 234 and must land on the
		// ground rather than vanish.
		String shown = run("Ali /cek 100", "Ali show");
		assertTrue(shown.contains("Ali balance: 234.0\n"), shown);
		// The last inventory slot holds the 36 cheque, and the ground list is printed after the
		// inventory.
		assertTrue(shown.endsWith("[§736 TL]\nground item: 1 PAPER \"§bÇekSistemi §7-> §fÇek Kağıdı\" [§7100 TL]\n"), shown);
	}

	@Test
	void rightClickCashesAnOffHandChequeOnceAndAChequeInAColouredCurrency() throws Exception {
		run("join Ali 500", "Ali /cek 200", "Ali swap", "give Ali paper");
		// Two clicks must pay only once: 500 - 200 + 200 = 500, after which only the plain paper
		// remains.
		assertEquals("""
				[Ali] §bÇekSistemi §7-> §f200 TL hesabına başarıyla yatırıldı.
				Ali balance: 500.0
				Ali item: 1 PAPER
				""", run("Ali click", "Ali click", "Ali show"));
		// The currency is quoted because it starts with &; messages must show it with & turned
		// into §, as §eTL.
		edit("Cek_Uzerinde_Yazan_Para_Birimi: TL", "Cek_Uzerinde_Yazan_Para_Birimi: '&eTL'");
		// Op's reload brings the edit into effect, and Veli's cheque is written after it, so it
		// carries the coloured currency.
		run("join Op 0 op", "Op /cek yenile", "join Veli 100", "Veli /cek 100");
		// Veli pays 100 and gets 100 back, ending at 100.
		assertEquals("[Veli] §bÇekSistemi §7-> §f100 §eTL hesabına başarıyla yatırıldı.\nVeli balance: 100.0\n", run("Veli click", "Veli show"));
	}

	@Test
	void anvilRefusesChequeNamesUnlessAllowed() throws Exception {
		// Ali holds a real cheque and Veli a plain paper; Veli's rename tries to give plain paper
		// a cheque's exact name.
		run("join Ali 100", "Ali /cek 100", "join Veli 0", "give Veli paper");
		// Both renames are refused while the config forbids them: the cheque keeps its name, the
		// paper stays plain and no balance moves.
		assertEquals("""
				[Ali] §bÇekSistemi §7-> §fÇekin ismini değiştiremezsin!
				[Veli] §bÇekSistemi §7-> §fÇekin ismini değiştiremezsin!
				Ali balance: 0.0
				Ali item: 1 PAPER "§bÇekSistemi §7-> §fÇek Kağıdı" [§7100 TL]
				Veli balance: 0.0
				Veli item: 1 PAPER
				""", run("Ali anvil Para", "Veli anvil §bÇekSistemi §7-> §fÇek Kağıdı", "Ali show", "Veli show"));
		// Once renames are allowed and reloaded, the cheque may take the name Para while its 100
		// TL lore stays.
		edit("Orsde_Cek_Ismi_Degistirilebilir: false", "Orsde_Cek_Ismi_Degistirilebilir: true");
		run("join Op 0 op", "Op /cek yenile");
		assertEquals("Ali balance: 0.0\nAli item: 1 PAPER \"Para\" [§7100 TL]\n", run("Ali anvil Para", "Ali show"));
	}

	@Test
	void reloadTakesEditedValuesForAdminsOnly() throws Exception {
		edit("Maksimum_Cek_Miktari: 100000", "Maksimum_Cek_Miktari: 50");
		// Before any reload the old maximum of 100000 applies, so Ali's 60 goes through. Ali may
		// not reload, but Op and Mod may, and "reload" works like "yenile". Afterwards 51 is over
		// the new 50.
		assertEquals("""
				[Ali] §bÇekSistemi §7-> §fBunun için yeterli yetkin bulunmamaktadır.
				[Ali] §bÇekSistemi §7-> §fBaşarılı bir şekilde 60 TL'yi çeke dönüştürdün.
				[Op] §bÇekSistemi §7-> §fConfig Başarıyla Yenilendi!
				[Mod] §bÇekSistemi §7-> §fConfig Başarıyla Yenilendi!
				[Ali] §bÇekSistemi §7-> §fYazabileceğin maksimum miktar 50
				""", run("join Ali 100", "join Op 0 op", "join Mod 0 cek.yenile", "Ali /cek yenile", "Ali /cek 60",
				"Op /cek yenile", "Mod /cek reload", "Ali /cek 51"));
	}

	@Test
	void writingAndCashingAreLoggedUnlessLoggingIsOff() throws Exception {
		// Two writes and one cash-in give three log lines.
		run("join Ali 200", "Ali /cek 100", "Ali /cek 100", "Ali click");
		List<String> log = Files.readAllLines(file("logs.txt"));
		String date = "\\[\\d{4}\\.\\d\\d\\.\\d\\d \\d\\d:\\d\\d:\\d\\d] ";
		assertEquals(3, log.size());
		assertTrue(log.get(0).matches(date + "Ali 100 TL'lik Çek Oluşturdu!"), log.get(0));
		// A bracketed timestamp such as [yyyy.MM.dd HH:mm:ss] is 21 characters, so substring(21)
		// keeps only the space and message; both 100 cheques must log the same text.
		assertEquals(log.get(0).substring(21), log.get(1).substring(21));
		assertTrue(log.get(2).matches(date + "Ali 100 TL'lik Çek Bozdurdu!"), log.get(2));
		edit("Log_Kaydet: true", "Log_Kaydet: false");
		// With logging off and reloaded, further writes and a cash-in must leave the file exactly
		// as it was.
		run("join Op 0 op", "Op /cek yenile", "Ali /cek 50", "Ali /cek 50", "Ali click");
		assertEquals(log, Files.readAllLines(file("logs.txt")));
	}

	@Test
	void consoleIsToldOnlyPlayersMayUseCek() {
		// The console gets a plain [CekSistemi] tag, not the coloured prefix players see.
		assertEquals("[console] [CekSistemi] Bu komutu şimdilik sadece oyuncular kullanabilir.\n", run("console /cek"));
	}
}
