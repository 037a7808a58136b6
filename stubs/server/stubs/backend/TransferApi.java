// Stand-in for the app's backend, which can't be had: recipients, their bank accounts and addresses, senders, and the lists of earlier transfers.
package stubs.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The /CLXAPI/UserServices/MoneyTransfer recipient and sender endpoints. */
class TransferApi {

    private static final String[] PERSON = {"Name", "MiddleName", "LastName", "SecondLastName", "Email", "CountryCode", "CellPhone", "DocumentNumber", "City"};
    private static final String[] ADDRESS = {"CountryCode", "Telephone", "City", "Street", "NumStreet", "NumApt", "Suburb", "ZipCode", "Comments"};

    static void register(BackendServer s, Db db) {

        // ---- recipients ----
        s.user("/CLXAPI/UserServices/MoneyTransfer/Recipients/List", (q, user) -> {
            JSONArray list = new JSONArray();
            for (JSONObject r : db.all("recipients"))
                if (r.getLong("UserId") == user.getLong("UserId") && r.getBoolean("Active") && r.getBoolean("Saved"))
                    list.put(short_(r, "RecipientId"));
            return BackendServer.ok().put("Recipients", list);
        });
        s.user("/CLXAPI/UserServices/MoneyTransfer/Recipients/Add", (q, user) ->
                BackendServer.ok().put("Recipient", short_(add(db, user, "recipients", "RecipientId", q.optJSONObject("RecipientInfo"), true), "RecipientId")));
        s.user("/CLXAPI/UserServices/MoneyTransfer/Recipients/Register", (q, user) ->
                BackendServer.ok().put("Recipient", short_(add(db, user, "recipients", "RecipientId", q.optJSONObject("RecipientInfo"), q.optBoolean("SaveForLater")), "RecipientId")));
        s.user("/CLXAPI/UserServices/MoneyTransfer/Recipients/RecipientInfo", (q, user) ->
                BackendServer.ok().put("RecipientInfo", info(recipient(db, user, q.optInt("RecipientId")))));
        s.user("/CLXAPI/UserServices/MoneyTransfer/Recipients/Update", (q, user) -> {
            update(recipient(db, user, q.optInt("RecipientId")), q);
            return BackendServer.ok();
        });
        s.user("/CLXAPI/UserServices/MoneyTransfer/Recipients/Deactive", (q, user) -> {
            recipient(db, user, q.optInt("RecipientId")).put("Active", false);
            return BackendServer.ok();
        });
        s.user("/CLXAPI/UserServices/MoneyTransfer/Recipient/Address/Add", (q, user) -> {
            setAddress(recipient(db, user, q.optInt("RecipientId")), q.optJSONObject("Address"));
            return BackendServer.ok();
        });
        s.user("/CLXAPI/UserServices/MoneyTransfer/Recipient/Address/Search", (q, user) ->
                BackendServer.ok().put("Address", address(db, recipient(db, user, q.optInt("RecipientId")))));

        // ---- recipients' bank accounts ----
        s.user("/CLXAPI/UserServices/MoneyTransfer/Recipients/Accounts/List", (q, user) -> {
            JSONObject recipient = recipient(db, user, q.optInt("RecipientId"));
            JSONArray list = new JSONArray();
            for (JSONObject a : db.all("recipientAccounts"))
                if (a.getInt("RecipientId") == recipient.getInt("RecipientId") && a.getBoolean("Active"))
                    list.put(accountRow(db, recipient, a));
            return BackendServer.ok().put("RecipientAccounts", list);
        });
        s.user("/CLXAPI/UserServices/MoneyTransfer/Recipients/Accounts/Add", (q, user) -> {
            JSONObject recipient = recipient(db, user, q.optInt("RecipientId"));
            JSONObject given = q.optJSONObject("RecipientAccountInfo");
            if (given == null) throw new Db.Refused(400001, "Account data missing");
            if (db.find("banks", "BankId", given.optInt("BankId")) == null) throw new Db.Refused(400048, "Bank not found");
            if (Db.empty(given.optString("AccountNum"))) throw new Db.Refused(400001, "Account number missing");
            JSONObject a = new JSONObject();
            a.put("RecipientAccountId", db.nextId("RecipientAccountId"));
            a.put("RecipientId", recipient.getInt("RecipientId"));
            a.put("Active", true);
            a.put("BankId", given.optInt("BankId"));
            for (String k : new String[]{"Nickname", "AccountNum", "SwiftCode", "IBAN", "RoutingNumber", "Bank", "IntermediaryBank", "IntermediaryABA"})
                a.put(k, given.optString(k));
            // RecipientAccountInfo.toJSONObject writes the address under "bankAddress".
            JSONObject address = given.has("bankAddress") ? given.optJSONObject("bankAddress") : given.optJSONObject("BankAddress");
            JSONObject stored = new JSONObject();
            for (String k : new String[]{"ZipCode", "Street", "Number", "Apt", "Suburb", "City"})
                stored.put(k, address == null ? "" : address.optString(k));
            for (String k : new String[]{"CountryId", "StateId", "AccountType"})
                stored.put(k, address == null ? 0 : address.optInt(k));
            a.put("BankAddress", stored);
            db.arr("recipientAccounts").put(a);
            return BackendServer.ok().put("RecipientAccount", accountRow(db, recipient, a));
        });
        s.user("/CLXAPI/UserServices/MoneyTransfer/Recipients/Accounts/AccountInfo", (q, user) -> {
            JSONObject a = recipientAccount(db, recipient(db, user, q.optInt("RecipientId")), q.optInt("RecipientAccountId"));
            JSONObject bank = db.find("banks", "BankId", a.getInt("BankId"));
            JSONObject info = CatalogApi.pick(a, "SwiftCode", "IBAN", "RoutingNumber", "Nickname", "BankId", "AccountNum");
            info.put("Bank", !Db.empty(a.optString("Bank")) || bank == null ? a.optString("Bank") : bank.getString("BankName"));
            JSONObject stored = a.getJSONObject("BankAddress");
            JSONObject address = db.address(stored, new String[]{"ZipCode", "Street", "Number", "Apt", "Suburb", "City"});
            address.put("AccountType", stored.optInt("AccountType"));
            info.put("BankAddress", address);
            return BackendServer.ok().put("RecipientAccountInfo", info);
        });
        s.user("/CLXAPI/UserServices/MoneyTransfer/Recipients/Accounts/Deactive", (q, user) -> {
            recipientAccount(db, recipient(db, user, q.optInt("RecipientId")), q.optInt("RecipientAccountId")).put("Active", false);
            return BackendServer.ok();
        });

        // ---- senders ----
        s.user("/CLXAPI/UserServices/MoneyTransfer/Sender/List", (q, user) -> {
            JSONArray list = new JSONArray();
            for (JSONObject r : db.all("senders"))
                if (r.getLong("UserId") == user.getLong("UserId") && r.getBoolean("Saved"))
                    list.put(short_(r, "SenderId"));
            return BackendServer.ok().put("Senders", list);
        });
        s.user("/CLXAPI/UserServices/MoneyTransfer/Sender/Add", (q, user) ->
                BackendServer.ok().put("Sender", short_(add(db, user, "senders", "SenderId", q.optJSONObject("SenderInfo"), q.optBoolean("SaveForLater")), "SenderId")));
        s.user("/CLXAPI/UserServices/MoneyTransfer/Sender/Info", (q, user) ->
                BackendServer.ok().put("SenderInfo", info(sender(db, user, q.optInt("SenderId")))));
        s.user("/CLXAPI/UserServices/MoneyTransfer/Sender/Update", (q, user) -> {
            update(sender(db, user, q.optInt("SenderId")), q);
            return BackendServer.ok();
        });
        s.user("/CLXAPI/UserServices/MoneyTransfer/Sender/Address/Add", (q, user) -> {
            setAddress(sender(db, user, q.optInt("SenderId")), q.optJSONObject("Address"));
            return BackendServer.ok();
        });
        s.user("/CLXAPI/UserServices/MoneyTransfer/Sender/Address/Search", (q, user) ->
                BackendServer.ok().put("Address", address(db, sender(db, user, q.optInt("SenderId")))));

        // ---- earlier transfers (settled ones), typeSearch 1 = most frequent first, 2 = most recent first ----
        s.user("/CLXAPI/UserServices/MoneyTransfer/Recipients/PreviousRecipientMoneyTransferList", (q, user) -> {
            Map<String, List<JSONObject>> groups = settled(db, user, "SendToPeltetec", "ReceiverUserId");
            JSONArray list = new JSONArray();
            for (List<JSONObject> g : order(groups, q.optInt("typeSearch"))) {
                JSONObject last = g.get(g.size() - 1);
                JSONObject receiver = db.user(last.getLong("ReceiverUserId"));
                JSONObject dest = db.find("accounts", "AccountId", last.getLong("DestAccountId"));
                JSONObject o = new JSONObject();
                o.put("TransactionId", Integer.parseInt(last.getString("TransactionNum")));
                o.put("RecipientName", Db.fullName(receiver));
                o.put("AccountNum", dest.getString("AccountNum"));
                o.put("CountryCode", receiver.optString("CountryCode"));
                o.put("CellPhone", receiver.optString("CellPhone"));
                o.put("Email", receiver.optString("Email"));
                o.put("LastTransaction", last.getString("SettledDate"));
                o.put("TotalTransactions", String.valueOf(g.size()));
                list.put(o);
            }
            return BackendServer.ok().put("PreviousRecipients", list);
        });
        s.user("/CLXAPI/UserServices/MoneyTransfer/Recipients/PreviousRecipientRemittancesList", (q, user) -> {
            Map<String, List<JSONObject>> groups = settled(db, user, "SendRemittance", "SenderId", "RecipientId", "RecipientAccountId", "PayerId", "PayerAddressId", "PaymentTypeId");
            JSONArray list = new JSONArray();
            for (List<JSONObject> g : order(groups, q.optInt("typeSearch"))) {
                JSONObject last = g.get(g.size() - 1);
                JSONObject recipient = db.find("recipients", "RecipientId", last.getInt("RecipientId"));
                JSONObject sender = db.find("senders", "SenderId", last.getInt("SenderId"));
                JSONObject payer = db.find("payers", "PayerId", last.getInt("PayerId"));
                JSONObject branch = db.find("payerAddresses", "PayerAddressId", last.getInt("PayerAddressId"));
                JSONObject account = db.find("recipientAccounts", "RecipientAccountId", last.getInt("RecipientAccountId"));
                JSONObject bank = account == null ? null : db.find("banks", "BankId", account.getInt("BankId"));
                JSONObject o = new JSONObject();
                o.put("TotalTransactions", String.valueOf(g.size()));
                o.put("Message", last.optString("Comment"));
                o.put("Bank", bank == null ? "" : bank.getString("BankName"));
                o.put("RecipientName", Db.fullName(recipient.getJSONObject("Info")));
                o.put("RecipientId", last.getInt("RecipientId"));
                o.put("SenderName", Db.fullName(sender.getJSONObject("Info")));
                o.put("PayerName", payer.getString("PayerName"));
                o.put("TransactionId", Integer.parseInt(last.getString("TransactionNum")));
                o.put("LastTransaction", last.getString("SettledDate"));
                o.put("PayerAddress", branch == null ? "" : branch.getString("AddressName") + ", " + branch.getString("Address") + ", " + branch.getString("City"));
                // The app reads "AccountId" as the recipient account (an int; CommerceSearch passes it on as "accountId").
                o.put("AccountId", last.getInt("RecipientAccountId"));
                o.put("PaymentTypeId", last.getInt("PaymentTypeId"));
                o.put("CountryId", last.getInt("CountryId"));
                o.put("SenderId", last.getInt("SenderId"));
                o.put("Reference", last.getString("AuthorizationNum"));
                o.put("PayerAddressId", last.getInt("PayerAddressId"));
                o.put("PayerId", last.getInt("PayerId"));
                list.put(o);
            }
            return BackendServer.ok().put("PreviousRecipients", list);
        });
    }

    /** An active recipient of the user; refused otherwise. */
    static JSONObject recipient(Db db, JSONObject user, int recipientId) throws Exception {
        JSONObject r = db.find("recipients", "RecipientId", recipientId);
        if (r == null || r.getLong("UserId") != user.getLong("UserId") || !r.getBoolean("Active"))
            throw new Db.Refused(400040, "Recipient not found");
        return r;
    }

    static JSONObject recipientAccount(Db db, JSONObject recipient, int recipientAccountId) throws Exception {
        JSONObject a = db.find("recipientAccounts", "RecipientAccountId", recipientAccountId);
        if (a == null || a.getInt("RecipientId") != recipient.getInt("RecipientId") || !a.getBoolean("Active"))
            throw new Db.Refused(400041, "Recipient account not found");
        return a;
    }

    static JSONObject sender(Db db, JSONObject user, int senderId) throws Exception {
        JSONObject r = db.find("senders", "SenderId", senderId);
        if (r == null || r.getLong("UserId") != user.getLong("UserId"))
            throw new Db.Refused(400042, "Sender not found");
        return r;
    }

    /** Adds a recipient or a sender from its info object (RecipientInfo / SenderInfo keys). */
    private static JSONObject add(Db db, JSONObject user, String table, String idKey, JSONObject given, boolean saved) throws Exception {
        if (given == null || Db.empty(given.optString("Name"))) throw new Db.Refused(400001, "Name missing");
        JSONObject info = new JSONObject();
        for (String k : PERSON) info.put(k, given.optString(k).trim());
        for (String k : new String[]{"StateId", "CountryId", "DocumentTypeId"}) info.put(k, given.optInt(k));
        JSONObject row = new JSONObject();
        row.put(idKey, db.nextId(idKey));
        row.put("UserId", user.getLong("UserId"));
        row.put("Active", true);
        row.put("Saved", saved);
        row.put("Info", info);
        db.arr(table).put(row);
        return row;
    }

    /** {"RecipientId"/"SenderId", "RecipientName"/"SenderName"}. */
    private static JSONObject short_(JSONObject row, String idKey) throws Exception {
        String nameKey = idKey.replace("Id", "Name");
        return new JSONObject().put(idKey, row.getInt(idKey)).put(nameKey, Db.fullName(row.getJSONObject("Info")));
    }

    private static JSONObject info(JSONObject row) throws Exception {
        JSONObject i = row.getJSONObject("Info");
        JSONObject o = CatalogApi.pick(i, PERSON);
        for (String k : new String[]{"StateId", "CountryId", "DocumentTypeId"}) o.put(k, i.getInt(k));
        return o;
    }

    /** Recipients/Update and Sender/Update send the phone as "Cellphone". */
    private static void update(JSONObject row, JSONObject q) throws Exception {
        JSONObject i = row.getJSONObject("Info");
        i.put("Email", q.optString("Email", i.getString("Email")).trim());
        i.put("CountryCode", q.optString("CountryCode", i.getString("CountryCode")));
        i.put("CellPhone", Db.digits(q.optString("Cellphone", q.optString("CellPhone", i.getString("CellPhone")))));
        i.put("DocumentTypeId", q.optInt("DocumentTypeId", i.getInt("DocumentTypeId")));
        i.put("DocumentNumber", q.optString("DocumentNumber", i.getString("DocumentNumber")).trim());
    }

    private static void setAddress(JSONObject row, JSONObject given) throws Exception {
        if (given == null) throw new Db.Refused(400001, "Address missing");
        JSONObject a = new JSONObject();
        for (String k : ADDRESS) a.put(k, given.optString(k).trim());
        for (String k : new String[]{"TelCountryId", "CountryId", "StateId"}) a.put(k, given.optInt(k));
        row.put("Address", a);
    }

    private static JSONObject address(Db db, JSONObject row) throws Exception {
        JSONObject stored = row.optJSONObject("Address");
        if (stored == null) throw new Db.Refused(400043, "No address registered");
        JSONObject a = db.address(stored, ADDRESS);
        a.put("TelCountryId", stored.optInt("TelCountryId"));
        return a;
    }

    private static JSONObject accountRow(Db db, JSONObject recipient, JSONObject a) throws Exception {
        JSONObject bank = db.find("banks", "BankId", a.getInt("BankId"));
        JSONObject o = new JSONObject();
        o.put("RecipientId", recipient.getInt("RecipientId"));
        o.put("RecipientAccountId", a.getInt("RecipientAccountId"));
        o.put("RecipientName", Db.fullName(recipient.getJSONObject("Info")));
        o.put("CountryName", bank == null ? "" : db.countryName(bank.getInt("CountryId")));
        o.put("Nickname", a.optString("Nickname"));
        o.put("BankName", bank == null ? a.optString("Bank") : bank.getString("BankName"));
        o.put("MaskedAccount", Db.mask(a.getString("AccountNum")));
        return o;
    }

    /** The user's settled transactions of one type, grouped by the given keys, each group in settlement order. */
    private static Map<String, List<JSONObject>> settled(Db db, JSONObject user, String type, String... keys) throws Exception {
        Map<String, List<JSONObject>> groups = new LinkedHashMap<>();
        for (JSONObject tx : db.all("transactions")) {
            if (tx.getLong("UserId") != user.getLong("UserId") || !tx.getString("Type").equals(type) || !tx.getBoolean("Settled")) continue;
            StringBuilder key = new StringBuilder();
            for (String k : keys) key.append(tx.opt(k)).append('|');
            groups.computeIfAbsent(key.toString(), k -> new ArrayList<>()).add(tx);
        }
        return groups;
    }

    private static List<List<JSONObject>> order(Map<String, List<JSONObject>> groups, int typeSearch) {
        List<List<JSONObject>> list = new ArrayList<>(groups.values());
        for (List<JSONObject> g : list) g.sort((a, b) -> a.optString("AuthorizationNum").compareTo(b.optString("AuthorizationNum")));
        // Later settlements have higher authorization numbers.
        list.sort((a, b) -> {
            if (typeSearch == 1 && a.size() != b.size()) return b.size() - a.size();
            return b.get(b.size() - 1).optString("AuthorizationNum").compareTo(a.get(a.size() - 1).optString("AuthorizationNum"));
        });
        return list;
    }
}
