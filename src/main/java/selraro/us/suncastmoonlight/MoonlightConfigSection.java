/*
 * Holds one bracketed section of the config. Lines without a host number are kept in a list in
 * file order, and numbered host lines are grouped into one MoonlightConfigHost per host number,
 * created the first time that number appears. renderToString writes the header, then all generic
 * lines, then each host's lines, so host lines follow the generic ones however they were
 * interleaved in the input.
 */
package selraro.us.suncastmoonlight;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class MoonlightConfigSection {
    private String section_name = null ;
    private LinkedList<MoonlightConfigVarValuePair> generic_var_list = null ;
    private HashMap<Integer, MoonlightConfigHost> host_map = null ;

    public MoonlightConfigSection(String name) {
        section_name = name ;
        generic_var_list = new LinkedList<>() ;
        host_map = new HashMap<>() ;
    }


    public void processLine(String line) {
        MoonlightConfigVarValuePair config_record = new MoonlightConfigVarValuePair() ;
        config_record.parseLine(line);
        if (!config_record.isHostConfigLine()) {
            // Duplicates are kept here; only host lines are merged by name.
            generic_var_list.add(config_record) ;
        } else {
            int host_number = config_record.getHost_number();
            if (host_map.containsKey(host_number)) {
                MoonlightConfigHost host = host_map.get(host_number);
                host.addUpdate(config_record);
            } else {
                MoonlightConfigHost host = new MoonlightConfigHost(host_number);
                host.addUpdate(config_record);
                host_map.put(host_number, host);
            }
        }

    }


    public void changeManualAddressesToHostnames() {
        Iterator<MoonlightConfigHost> host_it = host_map.values().iterator();
        while(host_it.hasNext()) {
            MoonlightConfigHost host_rec = host_it.next() ;
            host_rec.changeManualAddressToHostname();
        }
    }


    public String renderToString () {
        String return_value = "["+section_name+"]\n" ;
        Iterator<MoonlightConfigVarValuePair> generic_it = generic_var_list.iterator() ;
        while(generic_it.hasNext()) {
            MoonlightConfigVarValuePair p = generic_it.next() ;
            return_value += p.toString() + "\n" ;
        }

        // Hosts come out in HashMap iteration order of their numbers, not in file order.
        Iterator<MoonlightConfigHost> host_it = host_map.values().iterator();
        while(host_it.hasNext()) {
            MoonlightConfigHost host_rec = host_it.next() ;
            return_value += host_rec.renderToString() ;
        }

        // The extra newline leaves a blank line after each section.
        return return_value + "\n";
    }


    public String getSection_name() {
        return section_name;
    }

} // end class
