// Stand-in for the UC game SDK's UCOrientation, so the project runs here; a game build uses the vendor's jar instead.
package cn.uc.gamesdk.open;

public enum UCOrientation {
    LANDSCAPE, PORTRAIT
}
