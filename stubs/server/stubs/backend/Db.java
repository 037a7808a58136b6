// Stand-in for the app's backend, which can't be had: the in-memory store behind BackendServer, seeded from stubs/data/backend.json.
package stubs.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The data of the stand-in backend and the look-ups every handler shares. All access happens while
 * BackendServer holds the lock on this object.
 */
class Db {

    final JSONObject data;
    private final SecureRandom random = new SecureRandom();

    Db(JSONObject data) {
        this.data = data;
    }

    /** A refusal: answered as {"Status":{"Code":code,"Description":message}}. */
    static class Refused extends Exception {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    // ---- generic look-ups ----

    JSONArray arr(String name) throws JSONException {
        JSONArray a = data.optJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            data.put(name, a);
        }
        return a;
    }

    List<JSONObject> all(String name) throws JSONException {
        JSONArray a = arr(name);
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) list.add(a.getJSONObject(i));
        return list;
    }

    /** First row of the table whose key has the given value, compared as text; null if none. */
    JSONObject find(String table, String key, Object value) throws JSONException {
        String v = String.valueOf(value);
        for (JSONObject o : all(table))
            if (o.has(key) && String.valueOf(o.get(key)).equals(v)) return o;
        return null;
    }

    long nextId(String sequence) throws JSONException {
        JSONObject seq = data.getJSONObject("sequences");
        long next = seq.getLong(sequence) + 1;
        seq.put(sequence, next);
        return next;
    }

    String code(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    String token() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) sb.append(Integer.toHexString(random.nextInt(16)));
        return sb.toString().toUpperCase(Locale.ROOT);
    }

    <T> T pick(List<T> list) {
        return list.get(random.nextInt(list.size()));
    }

    static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date());
    }

    static String now() {
        return new SimpleDateFormat("yyyyMMdd HHmmss", Locale.ROOT).format(new Date());
    }

    static double money(double value) {
        return Math.round(value * 100.0) / 100.0;
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty() || s.equals("null");
    }

    static String sha256(String text) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : h) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** "****1234" from a card or account number. */
    static String mask(String number) {
        String n = number == null ? "" : number;
        return "****" + (n.length() > 4 ? n.substring(n.length() - 4) : n);
    }

    // ---- users ----

    JSONObject user(long userId) throws JSONException {
        return userId > 0 ? find("users", "UserId", userId) : null;
    }

    /** Finds a user by e-mail (any case), by cell phone, or by country code + cell phone. */
    JSONObject userByIdentity(String identity) throws JSONException {
        if (empty(identity)) return null;
        String id = identity.trim();
        if (id.contains("@")) {
            for (JSONObject u : all("users"))
                if (u.optString("Email").equalsIgnoreCase(id)) return u;
            return null;
        }
        String d = digits(id);
        if (d.isEmpty()) return null;
        for (JSONObject u : all("users")) {
            String cell = digits(u.optString("CellPhone"));
            if (cell.isEmpty()) continue;
            if (cell.equals(d) || (digits(u.optString("CountryCode")) + cell).equals(d)) return u;
        }
        return null;
    }

    JSONObject userByCellPhone(String cellPhone, String exceptUserId) throws JSONException {
        String d = digits(cellPhone);
        if (d.isEmpty()) return null;
        for (JSONObject u : all("users"))
            if (digits(u.optString("CellPhone")).equals(d) && !String.valueOf(u.get("UserId")).equals(exceptUserId)) return u;
        return null;
    }

    JSONObject userByEmail(String email, String exceptUserId) throws JSONException {
        if (empty(email)) return null;
        for (JSONObject u : all("users"))
            if (u.optString("Email").equalsIgnoreCase(email.trim()) && !String.valueOf(u.get("UserId")).equals(exceptUserId)) return u;
        return null;
    }

    static String fullName(JSONObject person) {
        StringBuilder sb = new StringBuilder();
        for (String k : new String[]{"Name", "MiddleName", "LastName", "MotherLastName", "SecondLastName"}) {
            String v = person.optString(k);
            if (!empty(v)) sb.append(sb.length() > 0 ? " " : "").append(v.trim());
        }
        return sb.toString();
    }

    /** The user's data under the keys response.UserInfo and model.UserAddress read. */
    JSONObject userInfo(JSONObject u) throws JSONException {
        JSONObject info = new JSONObject();
        for (String k : new String[]{"Name", "MiddleName", "LastName", "MotherLastName", "BirthDate", "CountryCode", "CellPhone", "Email", "Currency"})
            info.put(k, u.optString(k));
        info.put("GenderId", u.optInt("GenderId"));
        info.put("CountryBirthId", u.optInt("CountryBirthId"));
        info.put("OccupationId", u.optInt("OccupationId"));
        info.put("UserAddress", address(u.getJSONObject("UserAddress"),
                new String[]{"Street", "NumStreet", "NumApt", "Suburb", "City", "ZipCode"}));
        return info;
    }

    /** Copies the given text keys and adds CountryId/StateId with the names Country/State from the catalogs. */
    JSONObject address(JSONObject stored, String[] textKeys) throws JSONException {
        JSONObject a = new JSONObject();
        for (String k : textKeys) a.put(k, stored.optString(k));
        int countryId = stored.optInt("CountryId");
        int stateId = stored.optInt("StateId");
        a.put("CountryId", countryId);
        a.put("StateId", stateId);
        JSONObject country = find("countries", "CountryId", countryId);
        JSONObject state = find("states", "StateId", stateId);
        a.put("Country", country == null ? stored.optString("Country") : country.getString("CountryName"));
        a.put("State", state == null ? stored.optString("State") : state.getString("StateName"));
        return a;
    }

    /** Records a message the backend "sends" (SMS or e-mail) and prints it. */
    void send(JSONObject user, boolean sms, String to, String subject, String text, String code) throws JSONException {
        JSONObject m = new JSONObject();
        m.put("Date", now());
        m.put("UserId", user == null ? 0 : user.get("UserId"));
        m.put("Channel", sms ? "SMS" : "Email");
        m.put("To", to);
        m.put("Subject", subject);
        m.put("Text", text);
        m.put("Code", code);
        arr("outbox").put(m);
        System.out.println("[backend] " + m.getString("Channel") + " to " + to + ": " + subject + " - " + text);
    }

    void sendToUser(JSONObject u, boolean sms, String subject, String text, String code) throws JSONException {
        if (sms || empty(u.optString("Email")))
            send(u, true, "+" + u.optString("CountryCode") + " " + u.optString("CellPhone"), subject, text, code);
        else
            send(u, false, u.optString("Email"), subject, text, code);
    }

    // ---- catalogs ----

    JSONObject currency(String code) throws Refused, JSONException {
        for (JSONObject c : all("currencies"))
            if (c.getString("CurrencyCode").equalsIgnoreCase(code == null ? "" : code.trim())) return c;
        throw new Refused(400050, "Currency not found");
    }

    JSONObject currencyById(int id) throws Refused, JSONException {
        JSONObject c = find("currencies", "CurrencyId", id);
        if (c == null) throw new Refused(400050, "Currency not found");
        return c;
    }

    /** Units of currency "to" worth one unit of currency "from". */
    double exchange(String from, String to) throws Refused, JSONException {
        return currency(from).getDouble("Rate") / currency(to).getDouble("Rate");
    }

    String countryName(int countryId) throws JSONException {
        JSONObject c = find("countries", "CountryId", countryId);
        return c == null ? "" : c.getString("CountryName");
    }

    // ---- accounts ----

    /** An account of the user; refused when it does not exist or belongs to someone else. */
    JSONObject account(JSONObject user, long accountId) throws Refused, JSONException {
        JSONObject a = find("accounts", "AccountId", accountId);
        if (a == null || a.getLong("UserId") != user.getLong("UserId")) throw new Refused(400032, "Account not found");
        return a;
    }

    List<JSONObject> accounts(JSONObject user) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject a : all("accounts"))
            if (a.getLong("UserId") == user.getLong("UserId")) list.add(a);
        return list;
    }

    JSONObject masterAccount(JSONObject user) throws JSONException {
        List<JSONObject> list = accounts(user);
        for (JSONObject a : list)
            if (a.optBoolean("MasterAccount")) return a;
        return list.isEmpty() ? null : list.get(0);
    }

    /** What can be taken from the account: the balance, or for a credit card the unused credit. */
    static double available(JSONObject a) throws JSONException {
        return a.optBoolean("IsCreditCard") ? a.optDouble("CreditLimit", 0) - a.getDouble("Balance") : a.getDouble("Balance");
    }

    /** A credit card's Balance is what is owed, so a charge raises it and a load lowers it. */
    static void apply(JSONObject a, double load, double charge) throws JSONException {
        double sign = a.optBoolean("IsCreditCard") ? -1 : 1;
        a.put("Balance", money(a.getDouble("Balance") + sign * (load - charge)));
    }

    JSONObject newAccount(JSONObject user, String currency, boolean master) throws JSONException {
        long id = nextId("AccountId");
        String num = String.format(Locale.ROOT, "%010d", id);
        JSONObject a = new JSONObject();
        a.put("AccountId", id);
        a.put("UserId", user.getLong("UserId"));
        a.put("AccountNum", num);
        a.put("CLABE", "646180" + String.format(Locale.ROOT, "%012d", id));
        a.put("Card", "491566120" + String.format(Locale.ROOT, "%07d", id));
        String year = new SimpleDateFormat("yy", Locale.ROOT).format(new Date());
        a.put("ValidThru", new SimpleDateFormat("MM", Locale.ROOT).format(new Date()) + String.format(Locale.ROOT, "%02d", (Integer.parseInt(year) + 4) % 100));
        a.put("SecurityCode", String.format(Locale.ROOT, "%03d", (id * 37) % 1000));
        a.put("PIN", "");
        a.put("Barcode", "4" + num);
        a.put("Currency", currency);
        a.put("Balance", 0.0);
        a.put("Alias", "Account " + currency);
        a.put("IsCreditCard", false);
        a.put("CardStatus", 1);
        a.put("CardState", 100);
        a.put("MasterAccount", master);
        a.put("POS", true);
        a.put("ATM", true);
        a.put("MOTO", false);
        a.put("ECommerce", false);
        a.put("RecurringCharge", false);
        arr("accounts").put(a);
        return a;
    }

    /** Adds a movement line to an account after its balance changed. */
    void movement(JSONObject account, String transactionNum, String authorization, String description, String movDate, double load, double charge) throws JSONException {
        JSONObject m = new JSONObject();
        m.put("AccountId", account.getLong("AccountId"));
        m.put("Transaction", transactionNum);
        m.put("Authorization", authorization);
        m.put("Description", description);
        m.put("MovDate", movDate);
        m.put("ConfDate", today());
        m.put("Load", money(load));
        m.put("Charge", money(charge));
        m.put("Balance", account.getDouble("Balance"));
        m.put("Currency", account.getString("Currency"));
        arr("movements").put(m);
    }
}
