/*
 * Reply of the match write calls, holding an error text or a done text; a field left unset stays
 * null.
 */
package cz.welridor.loa.Network;

public class BaseResponse {
    String error;
    String done;

    public String getError() {
        return error;
    }

    public String getDone() {
        return done;
    }
}
