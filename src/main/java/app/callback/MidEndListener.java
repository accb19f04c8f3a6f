package app.callback;

/**
 * What the host app hears from the mid-end.
 */
public interface MidEndListener {

    /** new_user is done: the install has its device id. */
    void onUserReady();

    /** The install was matched to an ad click of the given channel. */
    void onMatched(String channel);
}
