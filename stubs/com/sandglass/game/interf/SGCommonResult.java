// Stand-in for the Sandglass game SDK's SGCommonResult, so the project runs here; a game build uses the vendor's jar instead.
package com.sandglass.game.interf;

import android.os.Bundle;

import com.sandglass.game.model.SGResult;

public interface SGCommonResult {

    void onComplete(SGResult sgResult, Bundle bundle);
}
