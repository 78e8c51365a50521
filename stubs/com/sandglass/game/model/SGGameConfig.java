// Stand-in for the Sandglass game SDK's SGGameConfig, so the project runs here; a game build uses the vendor's jar instead.
package com.sandglass.game.model;

/** The setters keep their values here, so a test reads what the game handed over. */
public class SGGameConfig {

    public boolean debugState;
    public String location;
    /** 1 landscape, 2 portrait. */
    public int orientation;
    public String productId;
    public String signKey;

    public void setDebugState(boolean debugState) {
        this.debugState = debugState;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setorientation(int orientation) {
        this.orientation = orientation;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }
}
