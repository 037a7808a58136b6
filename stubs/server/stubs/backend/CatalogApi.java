// Stand-in for the app's backend, which can't be had: the /CLXAPI/Data catalog endpoints, answered from stubs/data/backend.json.
package stubs.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Catalogs: currencies, countries, states, billers, carriers, payers, locations and the like. */
class CatalogApi {

    static void register(BackendServer s, Db db) throws JSONException {
        s.open("/CLXAPI/Data/Currency/List", (q, u) -> {
            JSONArray list = new JSONArray();
            for (JSONObject c : db.all("currencies"))
                list.put(pick(c, "CurrencyId", "CurrencyCode", "CurrencyDesc"));
            return BackendServer.ok().put("Currencies", list);
        });
        s.open("/CLXAPI/Data/Countries/List", (q, u) -> countries(db, null));
        s.open("/CLXAPI/Data/Countries/MoneyTransfer", (q, u) -> countries(db, "MoneyTransfer"));
        s.open("/CLXAPI/Data/Countries/Billpay", (q, u) -> countries(db, "Billpay"));
        s.open("/CLXAPI/Data/Countries/Cash", (q, u) -> countries(db, "Cash"));
        s.open("/CLXAPI/Data/States/List", (q, u) -> {
            JSONArray list = new JSONArray();
            for (JSONObject st : db.all("states"))
                if (st.getInt("CountryId") == q.optInt("CountryId"))
                    list.put(pick(st, "StateId", "StateName"));
            return BackendServer.ok().put("States", list);
        });
        s.open("/CLXAPI/Data/SecurityQuestions/List", (q, u) -> BackendServer.ok().put("SecurityQuestions", db.arr("securityQuestions")));
        s.open("/CLXAPI/Data/NotificationMethod/List", (q, u) -> BackendServer.ok().put("NotificationMethods", db.arr("notificationMethods")));
        s.open("/CLXAPI/Data/Occupation/List", (q, u) -> BackendServer.ok().put("Occupations", db.arr("occupations")));
        s.open("/CLXAPI/Data/Relationship/List", (q, u) -> BackendServer.ok().put("Relationships", db.arr("relationships")));
        s.open("/CLXAPI/Data/Catalog/CardType", (q, u) -> BackendServer.ok().put("Items", db.arr("cardTypes")));
        s.open("/CLXAPI/Data/Catalog/AddressType", (q, u) -> BackendServer.ok().put("Items", db.arr("addressTypes")));
        s.open("/CLXAPI/Data/Catalog/DocumentType", (q, u) -> BackendServer.ok().put("Items", db.arr("documentTypes")));
        s.open("/CLXAPI/Data/Banks/ListCountry", (q, u) -> {
            JSONArray list = new JSONArray();
            for (JSONObject b : db.all("banks"))
                if (b.getInt("CountryId") == q.optInt("CountryId"))
                    list.put(pick(b, "BankId", "BankName", "AccountLength", "Label", "DataType", "Regex"));
            return BackendServer.ok().put("BankList", list);
        });

        // ---- bill payment ----
        s.open("/CLXAPI/Data/BillerCategory/List", (q, u) -> BackendServer.ok().put("BillerCategories", db.arr("billerCategories")));
        s.open("/CLXAPI/Data/Biller/Search", (q, u) -> {
            int countryId = q.optInt("CountryId");
            int categoryId = q.optInt("BillerCategoryId");
            String criteria = q.optString("SearchCriteria").trim().toLowerCase(Locale.ROOT);
            JSONArray list = new JSONArray();
            for (JSONObject b : db.all("billers")) {
                if (b.getInt("CountryId") != countryId) continue;
                if (categoryId > 0 && b.getInt("CategoryId") != categoryId) continue;
                if (!criteria.isEmpty() && !b.getString("BillerName").toLowerCase(Locale.ROOT).contains(criteria)) continue;
                list.put(biller(db, b));
            }
            return BackendServer.ok().put("Billers", list);
        });
        s.open("/CLXAPI/Data/Biller/Info", (q, u) -> {
            JSONObject b = db.find("billers", "BillerId", q.optString("BillerId"));
            if (b == null) throw new Db.Refused(400045, "Biller not found");
            String optionLabel = null;
            JSONArray options = b.getJSONArray("PaymentOptions"), chosen = new JSONArray();
            for (int i = 0; i < options.length(); i++)
                if (options.getJSONObject(i).getString("PaymentOptionId").equals(q.optString("PaymentOptionId"))) {
                    optionLabel = options.getJSONObject(i).getString("Description");
                    chosen.put(options.getJSONObject(i));
                }
            JSONArray elements = new JSONArray(db.arr("billerElements").toString());
            // The reference field is labelled after the chosen payment option.
            if (optionLabel != null && elements.length() > 0)
                elements.getJSONObject(0).put("ElementLabel", optionLabel);
            JSONObject info = new JSONObject();
            // The biller holds only the payment option asked for (none for an empty id).
            info.put("Biller", biller(db, b).put("PaymentOptions", chosen));
            info.put("BillerElements", elements);
            info.put("AcceptExpired", b.getBoolean("AcceptExpired"));
            info.put("CountryId", b.getInt("CountryId"));
            info.put("Consultation", b.getBoolean("Consultation"));
            info.put("AcceptPartial", b.getBoolean("AcceptPartial"));
            return BackendServer.ok().put("BillerInfo", info);
        });

        // ---- phone top-ups ----
        s.user("/CLXAPI/UserServices/Topup/Countries/List", (q, u) -> {
            JSONArray list = new JSONArray();
            for (JSONObject c : db.all("countries"))
                if (db.find("carriers", "CountryId", c.getInt("CountryId")) != null)
                    list.put(pick(c, "CountryId", "CountryName", "CountryCode"));
            return BackendServer.ok().put("Countries", list);
        });
        s.open("/CLXAPI/Data/Carriers/List", (q, u) -> {
            JSONArray list = new JSONArray();
            for (JSONObject c : db.all("carriers"))
                if (c.getInt("CountryId") == q.optInt("CountryId"))
                    list.put(pick(c, "CarrierId", "CarrierName"));
            return BackendServer.ok().put("Carriers", list);
        });
        s.open("/CLXAPI/Data/Carriers/Products/List", (q, u) -> {
            JSONArray list = new JSONArray();
            for (JSONObject p : db.all("carrierProducts"))
                if (p.getString("CarrierId").equals(q.optString("CarrierId")))
                    list.put(pick(p, "CarrierProductId", "CarrierProductName"));
            return BackendServer.ok().put("CarrierProducts", list);
        });

        // ---- remittances (cash pickup) ----
        s.open("/CLXAPI/Data/Countries/Remittance", (q, u) -> {
            JSONArray list = new JSONArray();
            for (JSONObject c : db.all("countries"))
                if (db.find("payers", "CountryId", c.getInt("CountryId")) != null) {
                    JSONObject o = pick(c, "CountryId", "CountryName", "CountryKey");
                    o.put("Code", c.getString("CountryShort"));
                    list.put(o);
                }
            return BackendServer.ok().put("Countries", list);
        });
        s.open("/CLXAPI/Data/States/Remittance", (q, u) -> {
            JSONArray list = new JSONArray();
            for (JSONObject st : db.all("states"))
                if (st.getInt("CountryId") == q.optInt("CountryId") && db.find("payerAddresses", "StateId", st.getInt("StateId")) != null)
                    list.put(pick(st, "StateId", "StateName"));
            return BackendServer.ok().put("States", list);
        });
        s.open("/CLXAPI/Data/Remittance/Payers/List", (q, u) -> {
            JSONArray list = new JSONArray();
            for (JSONObject p : db.all("payers"))
                if (p.getInt("CountryId") == q.optInt("CountryId") && !payerAddresses(db, q.optInt("CountryId"), q.optInt("StateId"), p.getInt("PayerId")).isEmpty())
                    list.put(pick(p, "PayerId", "PayerName"));
            return BackendServer.ok().put("Payers", list);
        });
        s.open("/CLXAPI/Data/Remittance/Payers/Address", (q, u) -> {
            JSONArray list = new JSONArray();
            for (JSONObject a : payerAddresses(db, q.optInt("CountryId"), q.optInt("StateId"), q.optInt("PayerId")))
                list.put(payerAddress(db, a));
            return BackendServer.ok().put("Address", list);
        });

        // ---- map ----
        s.open("/CLXAPI/Data/Locations/Search", (q, u) -> {
            double lat = q.optDouble("Latitude", 0), lon = q.optDouble("Longitude", 0);
            int type = q.optInt("SearchTypeId");
            double radius = db.data.optDouble("locationsRadiusKm", 50);
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject l : db.all("locations"))
                if ((type == 0 || l.getInt("TypeId") == type) && km(lat, lon, l.getDouble("Latitude"), l.getDouble("Longitude")) <= radius)
                    found.add(l);
            found.sort((a, b) -> Double.compare(km(lat, lon, a.optDouble("Latitude"), a.optDouble("Longitude")),
                    km(lat, lon, b.optDouble("Latitude"), b.optDouble("Longitude"))));
            return BackendServer.ok().put("LocationList", new JSONArray(found));
        });
    }

    static JSONObject pick(JSONObject from, String... keys) throws JSONException {
        JSONObject o = new JSONObject();
        for (String k : keys) o.put(k, from.get(k));
        return o;
    }

    private static JSONObject countries(Db db, String flag) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject c : db.all("countries"))
            if (flag == null || c.optBoolean(flag))
                list.put(pick(c, "CountryId", "CountryCode", "CountryName", "CountryShort", "MoneyId", "Lada"));
        return BackendServer.ok().put("Countries", list);
    }

    static JSONObject biller(Db db, JSONObject b) throws JSONException {
        JSONObject o = pick(b, "BillerId", "BillerName", "BillerPosting", "PaymentOptions");
        o.put("BillerCategory", pick(db.find("billerCategories", "CategoryId", b.getInt("CategoryId")), "CategoryId", "Category"));
        return o;
    }

    /** Payer branches of a country, narrowed to a state and a payer when those are above 0. */
    static List<JSONObject> payerAddresses(Db db, int countryId, int stateId, int payerId) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject a : db.all("payerAddresses"))
            if (a.getInt("CountryId") == countryId && (stateId <= 0 || a.getInt("StateId") == stateId) && (payerId <= 0 || a.getInt("PayerId") == payerId))
                list.add(a);
        return list;
    }

    static JSONObject payerAddress(Db db, JSONObject a) throws JSONException {
        JSONObject o = pick(a, "PayerId", "PayerAddressId", "AddressName", "Address", "City", "ZipCode", "Latitude", "Longitude", "PaymentOptions");
        o.put("Country", db.countryName(a.getInt("CountryId")));
        JSONObject state = db.find("states", "StateId", a.getInt("StateId"));
        o.put("State", state == null ? "" : state.getString("StateName"));
        o.put("PayerName", db.find("payers", "PayerId", a.getInt("PayerId")).getString("PayerName"));
        return o;
    }

    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }
}
