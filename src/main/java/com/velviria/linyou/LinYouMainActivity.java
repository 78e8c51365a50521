/*
 * Unity host activity that forwards its lifecycle events to SGGameProxy. Start, resume, pause,
 * stop, restart and destroy are forwarded only after LinYouManager.init sets isInit. The SDK float
 * menu is shown on resume and hidden on stop once saveUid has set isLogin. Activity results and
 * new intents are always forwarded.
 */
package com.velviria.linyou;

import android.content.Intent;
import android.os.Bundle;

import com.sandglass.game.SGGameProxy;
import com.unity3d.player.UnityPlayerActivity;

public class LinYouMainActivity extends UnityPlayerActivity {
    
    /**
     * Static flags set by LinYouManager and never cleared in this class, so they persist across
     * instances of this activity within the process.
     */
    public static boolean isInit = false;  
    public static boolean isLogin = false;
    
    /**
     * Passes every activity result on to the SDK after the Unity superclass has handled it,
     * whether or not init has run.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        SGGameProxy.instance().onActivityResult(this, requestCode, resultCode, data);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy(){
        if (isInit) {
            SGGameProxy.instance().onDestroy(this);
        }
        // hideFloatMenu runs on every destroy, even when isLogin is false and the menu was never
        // shown.
        SGGameProxy.instance().hideFloatMenu(this);
        super.onDestroy();                
    }
    
    @Override
    protected void onNewIntent (Intent intent){
        // The SDK receives the new intent before the superclass handles it, and this happens
        // regardless of isInit.
        SGGameProxy.instance().onNewIntent(intent);
        super.onNewIntent(intent);
    }
       
    @Override
    protected void onPause(){
        if (isInit) {
            SGGameProxy.instance().onPause(this);
        }
        super.onPause();
    }
    
    @Override
    protected void onRestart(){
        if (isInit) {
            SGGameProxy.instance().onRestart(this);
        }
        super.onRestart();
    }
    
    @Override
    protected void onResume(){
        if (isInit) {
            SGGameProxy.instance().onResume(this);
        }
        if (isLogin) {
            SGGameProxy.instance().showFloatMenu(this);
        }
        super.onResume();
    }
    
    @Override
    protected void onStart(){
        if (isInit) {
            SGGameProxy.instance().onStart(this);
        }
        super.onStart();
    }
    
    @Override
    protected void onStop(){
        if (isInit) {
            SGGameProxy.instance().onStop(this);
        }
        if (isLogin) {
            SGGameProxy.instance().hideFloatMenu(this);
        }
        super.onStop();
    }
}
