// Stand-in for the UC game SDK's UCCallbackListenerNullException, so the project runs here; a game build uses the vendor's jar instead.
package cn.uc.gamesdk.exception;

public class UCCallbackListenerNullException extends Exception {

    public UCCallbackListenerNullException(String message) {
        super(message);
    }
}
