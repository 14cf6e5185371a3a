/*
 * Tests SuncastMoonlightParser end to end on temporary files. In the hosts section, each host's
 * manualaddress is set to its hostname, while other sections and the line order are kept. main
 * copies source to destination when given two paths, rewrites the file in place when given one,
 * and prints usage when given none. Errors are printed as JSON lines, so the tests capture
 * standard output.
 */
package selraro.us.suncastmoonlight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SuncastMoonlightParserTest {
    /**
     * A sample config with a General section that must stay as it is, and two hosts whose
     * manualaddress values differ from their hostnames.
     */
    static final String INPUT = """
            [General]
            width=1920

            [hosts]
            1\\hostname=pc
            1\\manualaddress=10.0.0.5
            2\\hostname=laptop
            2\\manualaddress=old
            """;

    @TempDir
    Path dir;

    /**
     * Swaps System.out for an in-memory stream while r runs, and the finally block restores the
     * real stream even if r throws.
     */
    static String captureOut(Runnable r) {
        PrintStream old_out = System.out ;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream() ;
        System.setOut(new PrintStream(buffer, true)) ;
        try {
            r.run();
        } finally {
            System.setOut(old_out) ;
        }
        return buffer.toString() ;
    }

    Path write(String name, String text) throws Exception {
        return Files.writeString(dir.resolve(name), text) ;
    }

    @Test
    void copiesEachHostnameIntoManualaddressFromSourceToDest() throws Exception {
        Path src = write("src.conf", INPUT) ;
        Path dest = dir.resolve("dest.conf") ;
        captureOut(() -> SuncastMoonlightParser.main(new String[] {src.toString(), dest.toString()})) ;

        String out = Files.readString(dest) ;
        // The output keeps each section's lines in order, and a blank line follows every section.
        assertTrue(out.startsWith("[General]\nwidth=1920\n\n[hosts]\n"), out) ;
        assertTrue(out.contains("1\\hostname=pc\n1\\manualaddress=pc\n"), out) ;
        assertTrue(out.contains("2\\hostname=laptop\n2\\manualaddress=laptop\n"), out) ;
        // The source file must stay untouched when a separate destination is given.
        assertEquals(INPUT, Files.readString(src)) ;
    }

    @Test
    void oneArgumentRewritesTheFileInPlace() throws Exception {
        Path conf = write("moonlight.conf", INPUT) ;
        captureOut(() -> SuncastMoonlightParser.main(new String[] {conf.toString()})) ;

        String out = Files.readString(conf) ;
        assertTrue(out.contains("1\\manualaddress=pc\n") && out.contains("2\\manualaddress=laptop\n"), out) ;
        assertTrue(out.contains("width=1920\n"), out) ;

        // A line with no '=' under hosts leaves the file byte for byte as it was.
        Path broken = write("broken.conf", "[hosts]\n1\\hostname=pc\nno equals sign\n") ;
        captureOut(() -> SuncastMoonlightParser.main(new String[] {broken.toString()})) ;
        assertEquals("[hosts]\n1\\hostname=pc\nno equals sign\n", Files.readString(broken)) ;
    }

    @Test
    void noArgumentPrintsUsageAndWritesNothing() throws Exception {
        // Counting the entries in the working directory shows that printing usage creates no file
        // there.
        Path cwd = Path.of("").toAbsolutePath() ;
        long before = Files.list(cwd).count() ;
        String out = captureOut(() -> SuncastMoonlightParser.main(new String[] {})) ;

        assertTrue(out.contains("java -jar SuncastMoonlightParser <src path> <dest path>"), out) ;
        assertTrue(out.contains("java -jar SuncastMoonlightParser <conf path>"), out) ;
        assertEquals(before, Files.list(cwd).count()) ;
    }

    @Test
    void errorsAreReportedAsJson() throws Exception {
        // The backslash at index 2 makes ab a host number, which fails to parse. The report names
        // MoonlightConfigVarValuePair, and the destination is still written.
        Path src = write("bad.conf", "[hosts]\nab\\name=x\n") ;
        Path dest = dir.resolve("bad-out.conf") ;
        String out = captureOut(() -> SuncastMoonlightParser.main(new String[] {src.toString(), dest.toString()})) ;
        // Other output may come before the report, so the first line starting with '{' is the one
        // parsed.
        JSONObject report = new JSONObject(out.lines().filter(l -> l.startsWith("{")).findFirst().orElseThrow()) ;
        assertEquals("java.lang.NumberFormatException", report.getString("exception")) ;
        assertEquals(MoonlightConfigVarValuePair.class.getName(), report.getString("class")) ;
        assertEquals("[hosts]\nab\\name=x\n\n", Files.readString(dest)) ;

        String missing = dir.resolve("missing.conf").toString() ;
        // loadConfigFile reports a missing file as a JSON line instead of throwing, and the
        // message includes the path.
        out = captureOut(() -> new SuncastMoonlightParser().loadConfigFile(missing)) ;
        report = new JSONObject(out.trim()) ;
        assertEquals("java.io.FileNotFoundException", report.getString("exception")) ;
        assertTrue(report.getString("message").contains("missing.conf")) ;
    }

    @Test
    void hostWithoutManualaddressGetsOne() throws Exception {
        Path src = write("new.conf", "[hosts]\n1\\hostname=pc\n1\\port=47989\n") ;
        SuncastMoonlightParser p = new SuncastMoonlightParser() ;
        p.loadConfigFile(src.toString());
        p.writeConfigFile(src.toString());

        // A missing manualaddress is added after the host's last line, here after port.
        assertEquals("[hosts]\n1\\hostname=pc\n1\\port=47989\n1\\manualaddress=pc\n\n", Files.readString(src)) ;
    }

    @Test
    void sectionHeaderNeedsBothBrackets() {
        assertTrue(SuncastMoonlightParser.isSectionHeader("[hosts]")) ;
        assertFalse(SuncastMoonlightParser.isSectionHeader("[hosts")) ;
        assertFalse(SuncastMoonlightParser.isSectionHeader("1\\hostname=pc")) ;
    }

    @Test
    void onlyTheHostsSectionChangesWhateverItsCase() throws Exception {
        String lines = "1\\hostname=pc\n1\\manualaddress=old\n" ;
        // [HOSTS] is matched regardless of case, while the same lines under [Other] stay
        // unchanged.
        Path src = write("case.conf", "[HOSTS]\n" + lines + "[Other]\n" + lines) ;
        Path dest = dir.resolve("case-out.conf") ;
        captureOut(() -> SuncastMoonlightParser.main(new String[] {src.toString(), dest.toString()})) ;

        assertEquals("[HOSTS]\n1\\hostname=pc\n1\\manualaddress=pc\n\n[Other]\n" + lines + "\n",
                Files.readString(dest)) ;
    }

    @Test
    void repeatedNameKeepsFirstPositionAndLastValue() {
        MoonlightConfigSection section = new MoonlightConfigSection("General") ;
        section.processLine("1\\hostname=a");
        section.processLine("1\\port=1");
        section.processLine("1\\hostname=b");

        // Repeating 1\hostname replaces its value in place, so hostname stays before port and now
        // holds b.
        assertEquals("[General]\n1\\hostname=b\n1\\port=1\n\n", section.renderToString()) ;
    }
}
