// Stand-in for the UC game SDK's GameParamInfo, so the project runs here; a game build uses the vendor's jar instead.
package cn.uc.gamesdk.open;

public class GameParamInfo {

    // The values the game set, for a test to read.
    public int cpId;
    public int gameId;
    public boolean enablePayHistory;
    public boolean enableUserChange;
    public UCOrientation orientation;

    public void setCpId(int cpId) {
        this.cpId = cpId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setEnablePayHistory(boolean enablePayHistory) {
        this.enablePayHistory = enablePayHistory;
    }

    public void setEnableUserChange(boolean enableUserChange) {
        this.enableUserChange = enableUserChange;
    }

    public void setOrientation(UCOrientation orientation) {
        this.orientation = orientation;
    }
}
