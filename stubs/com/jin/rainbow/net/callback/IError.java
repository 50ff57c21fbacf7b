// Stand-in for the com.jin.rainbow kit, which is not served: only the members this app calls.
package com.jin.rainbow.net.callback;

public interface IError {
    void onError(int code, String msg);
}
