/*
 * Prints an exception as one JSON line on standard output, with the reporting class, the exception
 * type, the message and the full printed stack trace.
 */
package us.selraro;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

/**
 * Reports an exception as one line of JSON on standard output, so the caller can carry on.
 */
public class SelraroExceptionToJSON {

    public static void JSONExceptionHandler(Exception ex, Class<?> c) {
        StringWriter stack_trace = new StringWriter() ;
        ex.printStackTrace(new PrintWriter(stack_trace)) ;

        JSONObject jo = new JSONObject() ;
        jo.put("class", c.getName()) ;
        jo.put("exception", ex.getClass().getName()) ;
        // wrap maps a null message to JSON null, so the key is kept rather than dropped by put.
        jo.put("message", JSONObject.wrap(ex.getMessage())) ;
        jo.put("stack_trace", stack_trace.toString()) ;
        System.out.println(jo) ;
    }
}
