// Stand-in for the Coolpad account SDK's OnResultListener, so the project runs here; a game build uses the vendor's jar instead.
package com.coolcloud.uac.android.api;

import android.os.Bundle;

public interface OnResultListener {

    /** Signed in: the auth code is under "code". */
    void onResult(Bundle data);

    void onError(ErrInfo error);

    void onCancel();
}
