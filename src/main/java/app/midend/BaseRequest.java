package app.midend;

/**
 * Common supertype of the mid-end's requests.
 */
public class BaseRequest {
}
