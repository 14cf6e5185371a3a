/*
 * Parses one config line into a name, a value and an optional host number, and writes it back in
 * the same text form. A line counts as a host line, such as 9\address=host.example, when its first
 * backslash sits within the first six characters; the number before the backslash is parsed and
 * the text after it is split at its first '='. Otherwise, or when host parsing throws, the whole
 * line is split at its first '='. A host number of -1 marks a generic line for toString and
 * isHostConfigLine.
 */
package selraro.us.suncastmoonlight;

import org.json.JSONObject;

import us.selraro.SelraroExceptionToJSON;

public class MoonlightConfigVarValuePair {
    private String varible_name = null ;
    private String varible_value = null ;
    private int host_number = -1 ;


    public MoonlightConfigVarValuePair () {
        super() ;
    }


// MAIN PARSE FUNCTION ==========================
    public void parseLine(String line) {
        try {
            int slash_index = line.indexOf("\\") ;
            // Example: in 9\address=host.example the backslash is at index 1, so the host path is
            // taken. In key=x\y it is at index 5, parseInt then fails on key=x, and the fallback
            // parses the line as name key and value x\y.
            if ((slash_index >=0) && (slash_index<=5)) {
                // this is a host related line
                parseLineHostBlock(line);
            } else {
                parseLineGeneric(line);
            }
        } catch (Exception ex) {
            SelraroExceptionToJSON.JSONExceptionHandler(ex, this.getClass()) ;
            parseLineGeneric(line);
        }
    }




    private void parseLineGeneric (String line) {
        // The line needs an '=': without one, indexOf gives -1 and substring throws
        // StringIndexOutOfBoundsException. Any later '=' stays in the value, so a=b=c gives name a
        // and value b=c.
        int index = line.indexOf("=") ;
        varible_name = line.substring(0, index) ;
        varible_value = line.substring(index+1) ;
    }


    private void parseLineHostBlock(String line) {
        int slash_index = line.indexOf("\\") ;
        String rest_of_line = null ;
        if (slash_index >= 0) {
            // Spaces around the number make parseInt throw, which sends the line to the generic
            // fallback in parseLine.
            host_number = Integer.parseInt(line.substring(0, slash_index)) ;
            rest_of_line = line.substring(slash_index+1);
        }

        int eq_index = rest_of_line.indexOf("=") ;
        this.varible_name = rest_of_line.substring(0, eq_index) ;
        this.varible_value = rest_of_line.substring(eq_index+1) ;
    }


    public JSONObject toJSON () {
        JSONObject jo = new JSONObject() ;
        jo.put("varible_name", varible_name) ;
        jo.put("varible_value", varible_value) ;
        jo.put("host_number", host_number) ;
        return jo ;
    }


    @Override
    public String toString () {
        String rv = null ;
        if (this.host_number != -1) {
            // Rebuilds the input form with a single backslash between the number and the name.
            rv = this.host_number + "\\" + this.varible_name + "=" + this.varible_value ;
        } else {
            rv = this.varible_name + "=" + this.varible_value ;
        }

        return rv ;
    }


    public boolean isHostConfigLine () {
        if (this.host_number != -1) {
            // lines of this type look like this 9\address=host.example
            return true ;
        }

        return false ;
    }


    public String getVarible_name() {
        return varible_name;
    }

    public void setVarible_name(String varible_name) {
        this.varible_name = varible_name;
    }

    public String getVarible_value() {
        return varible_value;
    }

    public void setVarible_value(String varible_value) {
        this.varible_value = varible_value;
    }

    public int getHost_number() {
        return host_number;
    }

    public void setHost_number(int host_number) {
        this.host_number = host_number;
    }

    public static void main (String[] args) {
        // Parses a sample host line whose value carries literal backslash-n sequences. Only the
        // first backslash splits the line, so those sequences pass through unchanged; the JSON and
        // text forms are then printed.
        MoonlightConfigVarValuePair p = new MoonlightConfigVarValuePair() ;
        p.parseLine("1\\srvcert=@ByteArray(-----BEGIN CERTIFICATE-----\\nMIIC0jCCAbqgAwIBAgIUKGpogJbJFDkJRfeozPy7rMGgsBAwDQYJKoZIhvcNAQEL\\nBQAwIzEhMB8GA1UEAwwYU3Vuc2hpbmUgR2FtZXN0cmVhbSBIb3N0MB4XDTI1MDQw\\nMjE2NTc0OVoXDTQ1MDMyODE2NTc0OVowIzEhMB8GA1UEAwwYU3Vuc2hpbmUgR2Ft\\nZXN0cmVhbSBIb3N0MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAoI2+\\nqE/rTsG+nTcUFk9Uha+BthuukWJBHIOAi6VbuDTSb23N9DNlMiE6pRSUBHEHeYzh\\nrU2bV85KAq5vC/CHLEut3HlWTUzGg2avMrpHlhr3zYqu5H/z9aBzitFx8Aa8RgV+\\nJ8+icXDPOiOUqnpHzsquePMybpFGfEw0gacZL3RXWaWRYmdEYpnVnov2CWur+7WA\\nBjoDY0la9jqOdzhwYkyx1LE6nV6z4gc6i4svHY3D+KL9wuQAifEmdaEXiiDr36c9\\nkvGeRdaaLXHuYlmX85+Pv/OgBIUvY6Fz21EY84drhzoTWavnWbXbgQX/n2Y5AdGp\\n14MziqByfeZTd9Ba9QIDAQABMA0GCSqGSIb3DQEBCwUAA4IBAQB72DPM5dSo2FY2\\nYv1E5VP12i/qBhdZN5ymu6+ome+wzEMj/iUFMmhdYkCqWFzKKq/9YeKs/uTBnKiV\\nw9afocKQrl9Av8qaW8AOb3Aoa+qBnWEc+Mtd2CbzoYq6vHZ+Qd6kLsWIjG+zk0Za\\nbj6t7Qrqwix+z2w22r3o6+VJ6MgbpUvR1D8yaNEv0LJFrpjstBgCYvg00/UoIdvX\\nZyRuEseQLZ8oyAv1sFb5L5vOaMuyxjny08bUCsv/5/S4V6dLWxcqoJqZ5REM2dPF\\n7wcGLhIhbLcHhtcLYLGTIIjvZCwG08clX6BSyNptx2aAjm4eOno4hunnvHoSB5JR\\nXe8XthTY\\n-----END CERTIFICATE-----\\n)") ;
        System.out.println(p.toJSON());
        System.out.println(p);
    }

} // end class
