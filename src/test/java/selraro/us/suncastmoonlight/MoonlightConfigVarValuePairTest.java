/*
 * Tests how MoonlightConfigVarValuePair parses one config line into a host number, a variable name
 * and a value, and how toString rebuilds the same line. Host lines start with digits and a
 * backslash, and any other line gets host -1.
 */
package selraro.us.suncastmoonlight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class MoonlightConfigVarValuePairTest {

    @Test
    void sampleMainPrintsJsonThenTheLine() {
        // The sample main prints the parsed pair as JSON and then the rebuilt line, so lines[0]
        // and lines[1] hold them in that order.
        String out = SuncastMoonlightParserTest.captureOut(() -> MoonlightConfigVarValuePair.main(new String[] {})) ;
        String[] lines = out.split("\n") ;
        JSONObject jo = new JSONObject(lines[0]) ;

        assertEquals(1, jo.getInt("host_number")) ;
        assertEquals("srvcert", jo.getString("varible_name")) ;
        assertTrue(lines[1].startsWith("1\\srvcert=@ByteArray(-----BEGIN CERTIFICATE-----\\nMIIC"), lines[1]) ;
        assertEquals("1\\srvcert=" + jo.getString("varible_value"), lines[1]) ;
    }

    static MoonlightConfigVarValuePair parse(String line) {
        MoonlightConfigVarValuePair p = new MoonlightConfigVarValuePair() ;
        p.parseLine(line);
        return p ;
    }

    @Test
    void onlyABackslashUpToIndexFiveMarksAHost() {
        MoonlightConfigVarValuePair host = parse("12345\\cert=a\\nb") ;
        assertEquals(12345, host.getHost_number()) ;
        assertEquals("cert", host.getVarible_name()) ;
        assertEquals("a\\nb", host.getVarible_value()) ;

        // Here the backslash sits at index 7, past the host limit, so the line splits only at '='
        // and the value keeps its backslash.
        MoonlightConfigVarValuePair generic = parse("path=C:\\x") ;
        assertEquals(-1, generic.getHost_number()) ;
        assertEquals("C:\\x", generic.getVarible_value()) ;
        assertEquals("path=C:\\x", generic.toString()) ;
    }

    @Test
    void valueMayHoldEquals() {
        // Only the first '=' splits name from value, so 3\key=a=b gives the name key and the value
        // a=b.
        MoonlightConfigVarValuePair p = parse("3\\key=a=b") ;
        assertEquals("key", p.getVarible_name()) ;
        assertEquals("a=b", p.getVarible_value()) ;
        assertEquals("3\\key=a=b", p.toString()) ;
    }
}
