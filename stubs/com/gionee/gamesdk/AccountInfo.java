// Stand-in for the Gionee game SDK's AccountInfo, so the project runs here; a game build uses the vendor's jar instead.
package com.gionee.gamesdk;

public class AccountInfo {

    public String mPlayerId;
    public String mToken;
}
