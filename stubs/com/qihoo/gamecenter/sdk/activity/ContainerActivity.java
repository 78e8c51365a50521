// Stand-in for the Qihoo 360 game SDK's ContainerActivity, so the project runs here; a game build uses the vendor's jar instead.
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

// The SDK's screen host; only named in intents here, never started (Matrix answers directly).
public class ContainerActivity extends Activity {
}
