// Stand-in for the UC game SDK's UCCallbackListener, so the project runs here; a game build uses the vendor's jar instead.
package cn.uc.gamesdk.open;

public interface UCCallbackListener<T> {

    void callback(int statusCode, T data);
}
