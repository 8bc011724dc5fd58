/*
 * Wraps an ICallback so it can be switched off: after discard(), later onCallback calls are
 * dropped, and exceptions thrown by the wrapped callback are printed instead of being passed on.
 */
package com.baidu.platformsdk;

public class DiscardCallback<T>  implements ICallback<T> {

    private boolean discarded = false;
    private ICallback<T> callback;

    private DiscardCallback(ICallback<T> callback) {
        this.callback = callback;
    }

    public static <T> DiscardCallback<T> wrapDiscard(ICallback<T> callback) {
        return new DiscardCallback<T>(callback);
    }

    /**
     * Returns the same wrapper, so a caller can discard it and pass it on in one expression.
     */
    public ICallback<T> discard() {
        discarded = true;
        return this;
    }

    @Override
    public void onCallback(int resultCode, String resultDesc, T extradata) {
        if (!discarded && callback != null) {
            try {
                callback.onCallback(resultCode, resultDesc, extradata);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
