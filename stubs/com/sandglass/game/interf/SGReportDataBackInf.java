// Stand-in for the Sandglass game SDK's SGReportDataBackInf, so the project runs here; a game build uses the vendor's jar instead.
package com.sandglass.game.interf;

import com.sandglass.game.model.SGResult;

public interface SGReportDataBackInf {

    void onCallBack(SGResult result);
}
