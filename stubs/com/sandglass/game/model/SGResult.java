// Stand-in for the Sandglass game SDK's SGResult, so the project runs here; a game build uses the vendor's jar instead.
package com.sandglass.game.model;

public class SGResult {

    private final boolean ok;
    private final String msg;
    private final String msgLocal;

    /** ok: the call succeeded; msg: its data (the login data on a sign-in); msgLocal: a readable note. */
    public SGResult(boolean ok, String msg, String msgLocal) {
        this.ok = ok;
        this.msg = msg;
        this.msgLocal = msgLocal;
    }

    public boolean isOK() {
        return ok;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsgLocal() {
        return msgLocal;
    }
}
