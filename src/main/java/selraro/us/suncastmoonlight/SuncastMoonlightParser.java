/*
 * Command-line tool that reads a sectioned config file, rewrites each host's manualaddress to its
 * hostname in the section named hosts, and writes the result out. loadConfigFile fills the section
 * list, and writeConfigFile or display then render it, so they need a prior load. The list is only
 * appended to, so a second load adds its sections after the first. Failures in load and write go
 * to SelraroExceptionToJSON instead of being thrown.
 */
package selraro.us.suncastmoonlight;

import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Scanner;

import us.selraro.SelraroExceptionToJSON;

public class SuncastMoonlightParser {
    private LinkedList<MoonlightConfigSection> config_section_list = null ;


    public SuncastMoonlightParser () {
        config_section_list = new LinkedList<>() ;
    }


    /**
     * A line starting with '[' and containing ']' starts a new section, and its name has all
     * brackets stripped. A non-empty line before the first header meets a null section, and the
     * exception ends the load there. Empty lines are not kept. Returns false when the load ended
     * on an exception.
     */
    public boolean loadConfigFile (String path) {
        MoonlightConfigSection current_section = null ;
        try (FileInputStream input_file = new FileInputStream(path) ;
             Scanner s = new Scanner(input_file)) {
            // hasNext looks for a further token, so reading stops once only whitespace remains in
            // the file, even if lines are left.
            while (s.hasNext()) {
                String line = s.nextLine();

                if (isSectionHeader(line)) {
                    // Every bracket is removed, so [hosts] gives hosts and [a]b] gives ab.
                    current_section = new MoonlightConfigSection(line.replace("[", "").replace("]",""));
                    config_section_list.add(current_section) ;
                    continue;
                }

                if (line.length() > 0) {
                    current_section.processLine(line);
                }
            }
        } catch (Exception ex) {
            SelraroExceptionToJSON.JSONExceptionHandler(ex, this.getClass()) ;
            return false ;
        }
        return true ;
    }


    public static boolean isSectionHeader(String line) {
        // Whitespace before the '[' makes the line an ordinary one; the ']' may appear anywhere
        // after it.
        if (line.startsWith("[") && line.contains("]")) {
            return true ;
        }
        return false ;
    }


    public void display () {
        Iterator<MoonlightConfigSection> it = config_section_list.iterator() ;
        while(it.hasNext()) {
            MoonlightConfigSection rec = it.next() ;
            // The match ignores case, so [Hosts] also qualifies. Running display and then
            // writeConfigFile repeats the rewrite with no further change, since manualaddress then
            // exists and gets the same value.
            if (rec.getSection_name().toLowerCase().compareTo("hosts") == 0) {
                rec.changeManualAddressesToHostnames();
            }

            System.out.println(rec.renderToString());
        }
    }

    public void writeConfigFile (String path) {
        try {
            // OutputStreamWriter with no charset uses the platform default. Errors are reported,
            // not returned, so callers cannot tell whether the file was written.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(path))) ;
            Iterator<MoonlightConfigSection> it = config_section_list.iterator() ;
            while(it.hasNext()) {
                MoonlightConfigSection rec = it.next() ;
                if (rec.getSection_name().toLowerCase().compareTo("hosts") == 0) {
                    rec.changeManualAddressesToHostnames();
                }
                writer.write(rec.renderToString());
            }
            writer.close();
        } catch (Exception ex) {
            SelraroExceptionToJSON.JSONExceptionHandler(ex, this.getClass()) ;
        }
    }


    /**
     * With one argument the file is rewritten in place. Any other count above two does nothing.
     * Nothing is written when the load fails.
     */
    public static void main (String[] args) {
        if (args.length == 0) {
            System.out.println("\njava -jar SuncastMoonlightParser <src path> <dest path>") ;
            System.out.println("OR");
            System.out.println("java -jar SuncastMoonlightParser <conf path> \n") ;
        } else if (args.length == 2) {
            String arg1 = args[0];
            String arg2 = args[1];

            System.out.println("\nUsing:");
            System.out.println("\tInput: "+arg1);
            System.out.println("\tOutput: "+arg2) ;

            SuncastMoonlightParser p = new SuncastMoonlightParser() ;
            if (p.loadConfigFile(arg1)) {
                p.writeConfigFile(arg2);
            }
        } else if (args.length == 1) {
            String arg1 = args[0];

            System.out.println("\nUsing:");
            System.out.println("\tInput: "+arg1);
            System.out.println("\tOutput: "+arg1) ;

            SuncastMoonlightParser p = new SuncastMoonlightParser() ;
            // The load reads the whole file and closes it before the write opens the same path for
            // output, which is what lets the in-place rewrite work.
            if (p.loadConfigFile(arg1)) {
                p.writeConfigFile(arg1);
            }

        }
    }
}
