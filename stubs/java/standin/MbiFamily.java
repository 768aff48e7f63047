package standin;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

/**
 * MBI log upload (MBIConstant.TARGETURL.getHttpUploadDomain(), BASE/mbi): form posts of appkey, type
 * and log (MBILogManager.sendHttpLog). Each log is kept; an upload without appkey or type is refused.
 */
public class MbiFamily implements Family {

    private final Store store;

    public MbiFamily(Store store) {
        this.store = store;
    }

    @Override
    public String[] prefixes() {
        return new String[]{"/mbi"};
    }

    @Override
    public boolean handle(Call call, String rest) throws IOException {
        Map<String, String> form = call.form();
        form.putAll(call.query());
        String appkey = form.get("appkey");
        String type = form.get("type");
        if (appkey == null || appkey.isEmpty() || type == null || type.isEmpty()) {
            call.reply(400, "application/json; charset=utf-8", "{\"status\":0,\"msg\":\"appkey and type required\"}");
            return true;
        }
        try {
            store.addLog(new JSONObject().put("appkey", appkey).put("type", type).put("log", form.get("log")));
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        call.replyJson("{\"status\":1,\"msg\":\"success\"}");
        return true;
    }
}
