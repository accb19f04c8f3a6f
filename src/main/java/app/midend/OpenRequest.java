/*
 * Sends a synchronous "open" call to the DEVICE endpoint and reports whether it succeeded. toLegal
 * chooses the up/down flags. checkLegalDevice runs the request, pulls the "open" section out of
 * the combined response, and passes it to OpenCallback.onResponse by hand. Success here means
 * errno 200, not the 0 used by the other callbacks.
 */
package app.midend;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.ApiUrls;
import app.net.request.RequestCallback;
import app.net.request.RequestExecutor;
import app.util.log.LogUtils;

public class OpenRequest extends BaseRequest {
    public boolean toLegal;

    public OpenRequest(boolean toLegal) {
        this.toLegal = toLegal;
    }

    public boolean checkLegalDevice() {
        OpenCallback openCallback = new OpenCallback();
        JSONObject jsonObject = RequestExecutor.execute(null, ApiUrls.DEVICE, openCallback);
        boolean isSuccess = false;
        if (jsonObject != null) {
            JSONObject openSection = jsonObject.optJSONObject("open");
            // A missing "open" section is passed in as a failure, and a null overall response
            // leaves the result false.
            isSuccess = openCallback.onResponse(openSection != null, openSection);
        }
        LogUtils.d("Mid-End", "open=> toLegalDevice? " + toLegal + " suc? " + isSuccess);
        return isSuccess;
    }

    public class OpenCallback extends RequestCallback {

        @Override
        public String getName() {
            return "open";
        }

        @Override
        public JSONObject getParams() {
            JSONObject js = new JSONObject();
            try {
                // toLegal true sends up=0 and down=1; false sends the reverse.
                if (toLegal) {
                    js.put("up", 0);
                    js.put("down", 1);
                } else {
                    js.put("up", 1);
                    js.put("down", 0);
                }
            } catch (JSONException e) {
            }
            return js;
        }

        @Override
        public boolean onResponse(boolean isSuccess, JSONObject response) {
            // optInt returns 0 when errno is absent, so a reply without errno counts as a failure.
            return isSuccess && response != null && response.optInt("errno") == 200;
        }

    }
}
