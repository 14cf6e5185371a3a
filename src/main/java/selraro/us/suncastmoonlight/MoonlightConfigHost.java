/*
 * Collects the name-value pairs of one numbered host and renders them as config lines. Each pair
 * is stored in a map under its name. addUpdate is the only place entries are added, and it records
 * each new name once in a list, so rendering keeps first-appearance order while a repeated name
 * replaces the old pair in its slot. changeManualAddressToHostname copies the hostname value into
 * manualaddress and relies on addUpdate when the entry must be created.
 */
package selraro.us.suncastmoonlight;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class MoonlightConfigHost {
    private HashMap<String, MoonlightConfigVarValuePair> host_config_pairs = null;
    private int host_number = 0 ;
    private LinkedList<String> config_keys = null ;


    public MoonlightConfigHost(int num) {
        host_config_pairs = new HashMap<>() ;
        config_keys = new LinkedList<>() ;

        host_number = num ;
    }


    /**
     * A pair with a host number of zero or below is not stored; only a message is printed. A
     * repeated name keeps its original slot in config_keys.
     */
    public void addUpdate(MoonlightConfigVarValuePair data) {
        if (data.getHost_number() > 0) {
            String key = data.getVarible_name() ;
            if (host_config_pairs.containsKey(key)) {
                host_config_pairs.replace(key, data) ;
            } else {
                host_config_pairs.put(key, data) ;
                config_keys.add(key) ;
            }
        } else {
            System.out.println("Error: host_number is " + data.getHost_number()) ;
        }


    }


    public MoonlightConfigVarValuePair getVar (String name) {
        return host_config_pairs.get(name) ;
    }


    public Iterator<MoonlightConfigVarValuePair> getHostVars () {
        // Iterates in hash order, not in the order kept by config_keys.
        return host_config_pairs.values().iterator() ;
    }

    public String renderToString () {
        // Walking config_keys makes output follow first insertion, one line per pair, each ending
        // in a newline; with no pairs the result is empty.
        Iterator<String> it = config_keys.iterator();
        String return_value = "" ;
        while(it.hasNext()) {
            String key = it.next() ;
            MoonlightConfigVarValuePair rec = host_config_pairs.get(key) ;
            return_value += rec.toString() + "\n" ;
        }

        return return_value ;
    }


    /**
     * Sets manualaddress to the hostname's value. Without a hostname nothing changes. A new
     * manualaddress pair takes its host number from the hostname pair and is written last.
     */
    public void changeManualAddressToHostname () {
        MoonlightConfigVarValuePair hostname_value_pair = null ;
        MoonlightConfigVarValuePair manualaddress_value_pair = null ;

        if (host_config_pairs.containsKey("hostname")) {
            hostname_value_pair = host_config_pairs.get("hostname") ;
            if (host_config_pairs.containsKey("manualaddress")) {
                // REPLACE instead of UPDATE
                manualaddress_value_pair = host_config_pairs.get("manualaddress") ;
                // The stored object is changed in place, so the replace below puts back the same
                // instance and the key keeps its position in config_keys.
                manualaddress_value_pair.setVarible_value(hostname_value_pair.getVarible_value());
                host_config_pairs.replace(manualaddress_value_pair.getVarible_name(), manualaddress_value_pair) ;
            } else {
                manualaddress_value_pair = new MoonlightConfigVarValuePair() ;
                manualaddress_value_pair.setVarible_name("manualaddress");
                manualaddress_value_pair.setVarible_value(hostname_value_pair.getVarible_value());
                manualaddress_value_pair.setHost_number(hostname_value_pair.getHost_number());
                addUpdate(manualaddress_value_pair) ;
            }
        }

    }
}
