// Stand-in for the UC game SDK's UCLogLevel, so the project runs here; a game build uses the vendor's jar instead.
package cn.uc.gamesdk.open;

public enum UCLogLevel {
    DEBUG, WARN, ERROR
}
