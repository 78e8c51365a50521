// Stand-in for the Baidu game SDK's BDGameSDKSetting, so the project runs here; a game build uses the vendor's jar instead.
package com.baidu.gamesdk;

public class BDGameSDKSetting {

    public enum Domain {
        DEBUG, RELEASE
    }

    public enum Orientation {
        LANDSCAPE, PORTRAIT
    }

    // The values the game set, for a test to read.
    public int appID;
    public String appKey;
    public Domain domain;
    public Orientation orientation;

    public void setAppID(int appID) {
        this.appID = appID;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setDomain(Domain domain) {
        this.domain = domain;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }
}
