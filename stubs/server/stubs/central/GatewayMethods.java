// Stand-in for the payment library's messaging gateway (the GatewayService.* JSON-RPC methods behind URL_CENTRAL); answers are built from the requests and stubs/data/payments.json, in memory.
package stubs.central;

import com.nordenia.safetypay.leaplibrary.jsonrpc.api.IsoDate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * GatewayService methods:
 * <ul>
 * <li>SendMessage {message: {Id, MessageType, Ttl, MessageEncoding, Content, PostedAt, AccountCode}}: stages the
 * message and answers {Message}. For "CreateCashPayment" the content is the Gson JSON of a CPDKPayment and the
 * Message is {"type":"0","contentJSON":"{operationId, paymentLocations[...]}"} or, when refused,
 * {"type":"&lt;code&gt;","message":"..."}; for any other type the Message is the content sent.</li>
 * <li>GetMesageList / GetMessages {messageRequest: {AccountCode, MessageType, LastSynchedAt}}: ids / messages of that
 * account and type posted after LastSynchedAt.</li>
 * <li>GetMessage {messageId}: that message, or error 31 (message not found).</li>
 * <li>GetNonTakenMessages {accountCode, messageType, take}: {Messages: [...]}, at most take, each given once.</li>
 * <li>ReportAction {mensaje: ReportActionList XML}: each action kept in {@link #REPORT_ACTIONS}.</li>
 * <li>PostUseReport {useReports, accountCode, applicationCode}: each report kept in {@link #USE_REPORTS}.</li>
 * </ul>
 * Data: system property payments.data, default stubs/data/payments.json.
 */
public class GatewayMethods {

    /**
     * Use reports received by PostUseReport, in order of arrival: each is the report object as sent (PostedAt, View,
     * Action, ActionParameters, ...) plus the call's "accountCode" and "applicationCode".
     */
    public static final List<JSONObject> USE_REPORTS = Collections.synchronizedList(new ArrayList<JSONObject>());

    /**
     * Report actions received by ReportAction, one object per ReportAction element (SubscriberId, ItemId, ActionId,
     * ...).
     */
    public static final List<JSONObject> REPORT_ACTIONS = Collections.synchronizedList(new ArrayList<JSONObject>());

    public static void register(CentralServer s) throws Exception {
        String path = System.getProperty("payments.data", "stubs/data/payments.json");
        final Gateway gateway = new Gateway(new JSONObject(new String(Files.readAllBytes(Path.of(path)), StandardCharsets.UTF_8)));
        s.register("GatewayService.SendMessage", (params, sessionId) -> gateway.sendMessage(params.getJSONObject("message")));
        s.register("GatewayService.GetMesageList", (params, sessionId) -> {
            JSONArray ids = new JSONArray();
            for (JSONObject message : gateway.find(params.getJSONObject("messageRequest"))) {
                ids.put(message.getString("Id"));
            }
            return ids;
        });
        s.register("GatewayService.GetMessages", (params, sessionId) -> {
            JSONArray messages = new JSONArray();
            for (JSONObject message : gateway.find(params.getJSONObject("messageRequest"))) {
                messages.put(Gateway.staged(message));
            }
            return messages;
        });
        s.register("GatewayService.GetMessage", (params, sessionId) -> gateway.get(params.getString("messageId")));
        s.register("GatewayService.GetNonTakenMessages", (params, sessionId) -> gateway.take(
                params.getString("accountCode"), params.getString("messageType"), params.getInt("take")));
        s.register("GatewayService.ReportAction", (params, sessionId) -> {
            REPORT_ACTIONS.addAll(readReportActions(params.getString("mensaje")));
            return null;
        });
        s.register("GatewayService.PostUseReport", (params, sessionId) -> {
            JSONArray reports = params.getJSONArray("useReports");
            for (int i = 0; i < reports.length(); i++) {
                JSONObject report = reports.getJSONObject(i);
                report.put("accountCode", params.optString("accountCode"));
                report.put("applicationCode", params.optString("applicationCode"));
                USE_REPORTS.add(report);
            }
            return null;
        });
    }

    private static List<JSONObject> readReportActions(String xml) throws Exception {
        List<JSONObject> actions = new ArrayList<JSONObject>();
        NodeList elements = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
                .getDocumentElement().getElementsByTagName("ReportAction");
        for (int i = 0; i < elements.getLength(); i++) {
            JSONObject action = new JSONObject();
            NodeList fields = elements.item(i).getChildNodes();
            for (int j = 0; j < fields.getLength(); j++) {
                Node field = fields.item(j);
                if (field instanceof Element) {
                    action.put(field.getNodeName(), field.getTextContent());
                }
            }
            actions.add(action);
        }
        return actions;
    }

    /** Staged messages and cash payments, kept in memory for one server. */
    static class Gateway {

        private final JSONObject countries;
        private final List<JSONObject> messages = new ArrayList<JSONObject>();
        private long nextOperationId;

        Gateway(JSONObject payments) throws Exception {
            countries = payments.getJSONObject("countries");
            nextOperationId = payments.getLong("firstOperationId");
        }

        static JSONObject staged(JSONObject message) throws Exception {
            return new JSONObject().put("Message", message.getString("Message"));
        }

        synchronized JSONObject sendMessage(JSONObject sent) throws Exception {
            String type = sent.getString("MessageType");
            String content = sent.getString("Content");
            JSONObject message = new JSONObject()
                    .put("Id", sent.getString("Id"))
                    .put("MessageType", type)
                    .put("AccountCode", sent.optString("AccountCode"))
                    .put("PostedAt", IsoDate.stringToDate(sent.getString("PostedAt"), 3).getTime())
                    .put("Message", type.equals("CreateCashPayment") ? createCashPayment(new JSONObject(content)) : content)
                    .put("Taken", false);
            messages.add(message);
            return staged(message);
        }

        /** Answer text to a CPDKPayment: the transaction, or a refusal with a code and message. */
        private String createCashPayment(JSONObject payment) throws Exception {
            BigDecimal amount;
            try {
                amount = new BigDecimal(payment.getString("amount"));
            } catch (Exception e) {
                return refusal(101, "The amount is missing or is not a number.");
            }
            if (amount.signum() <= 0) {
                return refusal(101, "The amount must be greater than zero.");
            }
            String country = payment.optString("country");
            JSONObject countryData = countries.optJSONObject(country);
            if (countryData == null) {
                return refusal(102, "Cash payments are not available in the country \"" + country + "\".");
            }
            String currency = payment.optString("currency");
            if (!contains(countryData.getJSONArray("currencies"), currency)) {
                return refusal(103, "The currency \"" + currency + "\" is not taken in the country " + country + ".");
            }
            String operationId = String.valueOf(nextOperationId++);
            String[][] values = {
                {"{operationId}", operationId},
                {"{merchantSalesId}", payment.optString("merchantSalesId")},
                {"{amount}", amount.setScale(2, RoundingMode.HALF_UP).toPlainString()},
                {"{currency}", currency},
                {"{country}", country},
                {"{centralUrl}", CentralServer.url()}
            };
            JSONArray locations = new JSONArray(countryData.getJSONArray("locations").toString());
            for (int i = 0; i < locations.length(); i++) {
                JSONObject location = locations.getJSONObject(i);
                fill(location.getJSONArray("paymentSteps"), "description", values);
                fill(location.getJSONArray("paymentInstructions"), "value", values);
            }
            JSONObject transaction = new JSONObject()
                    .put("operationId", operationId)
                    .put("paymentLocations", locations);
            return new JSONObject().put("type", "0").put("contentJSON", transaction.toString()).toString();
        }

        private static String refusal(int code, String message) throws Exception {
            return new JSONObject().put("type", String.valueOf(code)).put("message", message).toString();
        }

        private static boolean contains(JSONArray array, String value) throws Exception {
            for (int i = 0; i < array.length(); i++) {
                if (array.getString(i).equals(value)) {
                    return true;
                }
            }
            return false;
        }

        private static void fill(JSONArray items, String key, String[][] values) throws Exception {
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                String text = item.getString(key);
                for (String[] value : values) {
                    text = text.replace(value[0], value[1]);
                }
                item.put(key, text);
            }
        }

        /** Messages of the request's account and type posted after its LastSynchedAt, oldest first. */
        synchronized List<JSONObject> find(JSONObject request) throws Exception {
            long since = IsoDate.stringToDate(request.getString("LastSynchedAt"), 3).getTime();
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject message : messages) {
                if (message.getString("AccountCode").equals(request.optString("AccountCode"))
                        && message.getString("MessageType").equals(request.getString("MessageType"))
                        && message.getLong("PostedAt") > since) {
                    found.add(message);
                }
            }
            return found;
        }

        synchronized JSONObject get(String messageId) throws Exception {
            for (JSONObject message : messages) {
                if (message.getString("Id").equals(messageId)) {
                    return staged(message);
                }
            }
            throw new CentralServer.RpcError(31, "Message not found: " + messageId);
        }

        /** Up to take messages of the account and type not given before; they are marked as given. */
        synchronized JSONObject take(String accountCode, String messageType, int take) throws Exception {
            JSONArray page = new JSONArray();
            for (Iterator<JSONObject> it = messages.iterator(); it.hasNext() && page.length() < take; ) {
                JSONObject message = it.next();
                if (!message.getBoolean("Taken") && message.getString("AccountCode").equals(accountCode)
                        && message.getString("MessageType").equals(messageType)) {
                    message.put("Taken", true);
                    page.put(staged(message));
                }
            }
            return new JSONObject().put("Messages", page);
        }
    }
}
