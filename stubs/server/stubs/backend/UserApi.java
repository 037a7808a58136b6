// Stand-in for the app's backend, which can't be had: login, registration, confirmation, passwords and the user's own settings.
package stubs.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The user endpoints (/CLXAPI/UserServices/Login, /User/..., /Rewards, /Services/Notifications). */
class UserApi {

    static void register(BackendServer s, Db db) {

        // ---- sign in ----
        s.open("/CLXAPI/UserServices/Login", (q, u) -> {
            JSONObject user = db.userByIdentity(q.optString("User"));
            if (user == null || !user.getString("Password").equals(q.optString("Password")))
                throw new Db.Refused(400010, "Wrong user or password");
            if (!user.getBoolean("Confirmed"))
                throw new Db.Refused(400011, "The account has not been activated");
            JSONObject master = db.masterAccount(user);
            String lastLogin = user.optString("LastLogin");
            user.put("LastLogin", Db.now());
            user.put("LastIP", q.optString("IP"));
            JSONObject r = BackendServer.ok();
            r.put("User", db.userInfo(user));
            r.put("LastLogin", Db.empty(lastLogin) ? user.getString("LastLogin") : lastLogin);
            r.put("IsMobileLogin", true);
            r.put("UserApiId", user.getInt("UserApiId"));
            r.put("AddressUpdated", user.getBoolean("AddressUpdated"));
            r.put("AccountNum", master == null ? "" : master.getString("Card"));
            r.put("CLABE", master == null ? "" : master.optString("CLABE"));
            r.put("UserId", user.getInt("UserId"));
            r.put("Verified", user.getBoolean("Verified"));
            r.put("Confirmed", user.getBoolean("Confirmed"));
            r.put("CardNotification", user.getBoolean("CardNotification"));
            return r;
        });

        // ---- registration and activation ----
        s.open("/CLXAPI/UserServices/User/Internal/Register", (q, u) -> {
            JSONObject currency = db.currencyById(q.optInt("accountCurrencyId"));
            JSONObject user = newUser(db, q, currency.getString("CurrencyCode"));
            db.newAccount(user, currency.getString("CurrencyCode"), true);
            return BackendServer.ok().put("UserId", user.getInt("UserId"));
        });
        s.open("/CLXAPI/UserServices/User/Internal/CardRegistration", (q, u) -> {
            JSONObject card = db.find("accounts", "Card", q.optString("CardNum").trim());
            if (card == null || card.getLong("UserId") != 0 || !card.getString("ValidThru").equals(q.optString("ValidThru"))
                    || !card.getString("SecurityCode").equals(q.optString("SecurityCode")))
                throw new Db.Refused(400003, "The card data are not valid");
            JSONObject user = newUser(db, q, card.getString("Currency"));
            card.put("UserId", user.getLong("UserId"));
            card.put("MasterAccount", true);
            return BackendServer.ok().put("UserId", user.getInt("UserId"));
        });
        s.open("/CLXAPI/Services/Notifications/Confirmation", (q, u) -> {
            JSONObject user = db.user(q.optLong("UserId", -1));
            if (user == null) throw new Db.Refused(400021, "User not found");
            String code = db.code(6);
            user.put("ConfirmationCode", code);
            db.sendToUser(user, q.optBoolean("SMS"), "Account activation", "Your activation code is " + code, code);
            return BackendServer.ok();
        });
        s.open("/CLXAPI/UserServices/User/Internal/DigitalSignature", (q, u) -> {
            JSONObject user = !Db.empty(q.optString("Email")) ? db.userByIdentity(q.optString("Email"))
                    : db.userByIdentity(q.optString("CountryCode") + q.optString("Cellphone"));
            if (user == null) throw new Db.Refused(400021, "User not found");
            JSONObject r = BackendServer.ok();
            r.put("Signature", Db.sha256(user.get("UserId") + "|" + Db.fullName(user) + "|" + user.optString("Email") + "|"
                    + user.optString("CountryCode") + user.optString("CellPhone") + "|" + user.optString("RegisteredDate")));
            r.put("Confirmed", user.getBoolean("Confirmed"));
            r.put("User", Db.fullName(user));
            r.put("ConfirmedDate", user.optString("ConfirmedDate"));
            return r;
        });
        s.open("/CLXAPI/UserServices/User/ConfirmationCode", (q, u) -> {
            JSONObject user = db.userByIdentity(q.optString("User"));
            if (user == null) throw new Db.Refused(400021, "User not found");
            String code = user.optString("ConfirmationCode");
            if (Db.empty(code) || !code.equals(q.optString("Code").trim()))
                throw new Db.Refused(400020, "Wrong confirmation code");
            user.put("Confirmed", true);
            user.put("ConfirmedDate", Db.today());
            user.put("ConfirmationCode", "");
            return BackendServer.ok();
        });

        // ---- password recovery ----
        s.open("/CLXAPI/UserServices/User/RequestReset", (q, u) -> {
            JSONObject user = db.userByIdentity(q.optString("User"));
            if (user == null) throw new Db.Refused(400021, "User not found");
            String code = db.code(6);
            user.put("RecoveryCode", code);
            db.sendToUser(user, q.optBoolean("SMS"), "Password recovery", "Your recovery code is " + code, code);
            return BackendServer.ok();
        });
        s.open("/CLXAPI/UserServices/User/ValidateSecurityQuestion", (q, u) -> {
            JSONObject user = db.userByIdentity(q.optString("User"));
            if (user == null) throw new Db.Refused(400021, "User not found");
            String code = user.optString("RecoveryCode");
            if (Db.empty(code) || !code.equals(q.optString("RecoveryCode").trim()))
                throw new Db.Refused(400022, "Wrong recovery code");
            List<JSONObject> answers = answers(user);
            if (answers.isEmpty()) throw new Db.Refused(400023, "No security question is set");
            JSONObject answer = db.pick(answers);
            int questionId = answer.getInt("SecurityQuestionId");
            user.put("RecoveryCode", "");
            user.put("ResetQuestionId", questionId);
            JSONObject r = BackendServer.ok();
            r.put("SecurityQuestion", questionText(db, questionId));
            r.put("SecurityQuestionId", questionId);
            r.put("UserId", user.getInt("UserId"));
            return r;
        });
        s.open("/CLXAPI/UserServices/User/ResetPassword", (q, u) -> {
            JSONObject user = db.user(q.optLong("UserId", -1));
            if (user == null) throw new Db.Refused(400021, "User not found");
            if (user.optInt("ResetQuestionId") <= 0) throw new Db.Refused(400025, "No password recovery in progress");
            if (q.optInt("SecurityQuestionId") != user.getInt("ResetQuestionId") || !answerMatches(user, q.optInt("SecurityQuestionId"), q.optString("SecurityAnswer")))
                throw new Db.Refused(400023, "Wrong security answer");
            user.put("Password", q.optString("NewPassword"));
            user.put("ResetQuestionId", 0);
            return BackendServer.ok();
        });

        // ---- password and security questions of the signed-in user ----
        s.user("/CLXAPI/UserServices/User/RandomSecurityQuestion", (q, user) -> {
            JSONObject question = new JSONObject();
            List<JSONObject> answers = answers(user);
            if (answers.isEmpty()) {
                question.put("SecurityQuestionId", 0);
                question.put("SecurityQuestionDesc", "");
            } else {
                int id = db.pick(answers).getInt("SecurityQuestionId");
                question.put("SecurityQuestionId", id);
                question.put("SecurityQuestionDesc", questionText(db, id));
            }
            return BackendServer.ok().put("SecurityQuestion", question);
        });
        s.user("/CLXAPI/UserServices/User/ChangePassword", (q, user) -> {
            if (!user.getString("Password").equals(q.optString("Password")))
                throw new Db.Refused(400024, "Wrong password");
            if (!answerMatches(user, q.optInt("SecurityQuestionId"), q.optString("SecurityAnswer")))
                throw new Db.Refused(400023, "Wrong security answer");
            user.put("Password", q.optString("NewPassword"));
            return BackendServer.ok();
        });
        s.user("/CLXAPI/Services/Notifications/ChangePassword", (q, user) -> {
            db.sendToUser(user, false, "Password changed", "The password of your account was changed on " + Db.now(), "");
            return BackendServer.ok();
        });
        s.user("/CLXAPI/UserServices/User/Internal/UpdateSecurityQuestions", (q, user) -> {
            JSONArray answers = new JSONArray();
            for (String k : new String[]{"SecurityQuestion1", "SecurityQuestion2"}) {
                JSONObject a = q.optJSONObject(k);
                if (a == null || db.find("securityQuestions", "SecurityQuestionId", a.optInt("SecurityQuestionId")) == null)
                    throw new Db.Refused(400023, "Security question not found");
                JSONObject stored = new JSONObject();
                stored.put("SecurityQuestionId", a.optInt("SecurityQuestionId"));
                stored.put("SecurityAnswerDesc", a.optString("SecurityAnswerDesc"));
                answers.put(stored);
            }
            user.put("SecurityAnswers", answers);
            return BackendServer.ok();
        });

        // ---- client information ----
        s.user("/CLXAPI/UserServices/User/Internal/UserInfo", (q, user) -> BackendServer.ok().put("UserInfo", db.userInfo(user)));
        s.user("/CLXAPI/UserServices/User/Internal/RegisterPersonalInfo", (q, user) -> {
            user.put("Name", q.optString("Name"));
            user.put("MiddleName", q.optString("MiddleName"));
            user.put("LastName", q.optString("FatherLastName"));
            user.put("MotherLastName", q.optString("MotherLastName"));
            user.put("BirthDate", q.optString("BirthDate"));
            user.put("GenderId", q.optInt("GenderId"));
            user.put("CountryBirthId", q.optInt("CountryBirthId"));
            user.put("OccupationId", q.optInt("OccupationId"));
            return BackendServer.ok();
        });
        s.user("/CLXAPI/UserServices/User/UpdateOccupation", (q, user) -> {
            user.put("OccupationId", q.optInt("OccupationId"));
            return BackendServer.ok();
        });
        s.user("/CLXAPI/UserServices/User/Update", (q, user) -> {
            String me = String.valueOf(user.get("UserId"));
            if (db.userByCellPhone(q.optString("CellPhone"), me) != null)
                throw new Db.Refused(400073, "The cell phone belongs to another user");
            if (db.userByEmail(q.optString("Email"), me) != null)
                throw new Db.Refused(400074, "The e-mail belongs to another user");
            user.put("CountryCode", q.optString("CountryCode"));
            user.put("CellPhone", Db.digits(q.optString("CellPhone")));
            user.put("Email", q.optString("Email").trim());
            return BackendServer.ok();
        });
        s.user("/CLXAPI/UserServices/User/UpdateAddress", (q, user) -> {
            JSONObject a = q.optJSONObject("Address");
            if (a == null) throw new Db.Refused(400001, "Address missing");
            JSONObject stored = new JSONObject();
            for (String k : new String[]{"City", "Street", "NumStreet", "NumApt", "Suburb"}) stored.put(k, a.optString(k));
            // UpdateAddress sends the zip code as "Zipcode".
            stored.put("ZipCode", a.has("Zipcode") ? a.optString("Zipcode") : a.optString("ZipCode"));
            stored.put("CountryId", a.optInt("CountryId"));
            stored.put("StateId", a.optInt("StateId"));
            user.put("UserAddress", db.address(stored, new String[]{"City", "Street", "NumStreet", "NumApt", "Suburb", "ZipCode"}));
            user.put("AddressUpdated", true);
            user.put("Verified", !Db.empty(user.optString("Name")) && !Db.empty(user.optString("BirthDate")));
            return BackendServer.ok();
        });

        // ---- notification channels ----
        s.user("/CLXAPI/UserServices/User/Notification/SearchConfiguration", (q, user) -> {
            JSONObject n = user.getJSONObject("Notification");
            JSONObject r = BackendServer.ok();
            r.put("SendSMS", n.getBoolean("SendSMS"));
            r.put("SendEmail", n.getBoolean("SendEmail"));
            r.put("SendPush", n.getBoolean("SendPush"));
            r.put("CountryCode", user.optString("CountryCode"));
            r.put("CellPhone", user.optString("CellPhone"));
            r.put("Email", user.optString("Email"));
            r.put("Device", n.optString("Device"));
            r.put("PushDate", n.optString("PushDate"));
            r.put("DeviceToken", n.optString("DeviceToken"));
            return r;
        });
        s.user("/CLXAPI/UserServices/User/Notification/UpdateConfiguration", (q, user) -> {
            JSONObject n = user.getJSONObject("Notification");
            // The phone channel is sent under "SMS".
            n.put("SendSMS", q.optBoolean("SMS", n.getBoolean("SendSMS")));
            n.put("SendEmail", q.optBoolean("Email", n.getBoolean("SendEmail")));
            n.put("SendPush", q.optBoolean("Push", n.getBoolean("SendPush")));
            return BackendServer.ok();
        });
        s.user("/CLXAPI/UserServices/User/Notification/ActivatePush", (q, user) -> {
            JSONObject n = user.getJSONObject("Notification");
            n.put("SendPush", q.optBoolean("Push", true));
            n.put("Platform", q.optString("Platform"));
            n.put("Device", q.optString("Device"));
            n.put("DeviceToken", q.optString("DeviceToken"));
            n.put("PushDate", Db.now());
            return BackendServer.ok();
        });
        s.user("/CLXAPI/UserServices/User/Notification/DeactivatePush", (q, user) -> {
            JSONObject n = user.getJSONObject("Notification");
            n.put("SendPush", false);
            n.put("Device", "");
            n.put("DeviceToken", "");
            n.put("PushDate", "");
            return BackendServer.ok();
        });
        s.user("/CLXAPI/UserServices/User/Notification/DeactivateCard", (q, user) -> {
            user.put("CardNotification", false);
            return BackendServer.ok();
        });
        s.user("/CLXAPI/Services/Notifications/CashReference", (q, user) -> {
            String to = Db.empty(q.optString("Email")) ? user.optString("Email") : q.optString("Email").trim();
            if (Db.empty(to)) throw new Db.Refused(400001, "E-mail missing");
            StringBuilder text = new StringBuilder("Cash payment reference " + q.optString("OperationId") + ", agreement "
                    + q.optString("AgreementCode") + ", " + q.optString("PaymentLocation") + ": " + q.optDouble("Amount", 0) + " " + q.optString("Currency") + ".");
            JSONArray keys = q.optJSONArray("paymentStepsKey"), values = q.optJSONArray("paymentStepsValue");
            for (int i = 0; keys != null && values != null && i < keys.length() && i < values.length(); i++)
                text.append(" ").append(keys.optString(i)).append(": ").append(values.optString(i));
            db.send(user, false, to, "Cash payment reference", text.toString(), q.optString("OperationId"));
            return BackendServer.ok();
        });

        // ---- rewards ----
        s.user("/CLXAPI/UserServices/Rewards/UserInfo", (q, user) -> {
            JSONObject reward = user.getJSONObject("Reward");
            return BackendServer.ok().put("PromotionalCode", reward.getString("PromotionalCode"))
                    .put("PointsBalance", reward.getInt("PointsBalance"))
                    .put("IsProgramActive", reward.getBoolean("IsProgramActive"))
                    .put("PointsValidtyDate", reward.getString("PointsValidtyDate"));
        });
    }

    /** Adds a user (not yet activated) from a Register or CardRegistration request. */
    private static JSONObject newUser(Db db, JSONObject q, String currency) throws Exception {
        JSONObject given = q.optJSONObject("User");
        if (given == null) throw new Db.Refused(400001, "User data missing");
        String cellPhone = Db.digits(given.optString("CellPhone"));
        String email = given.optString("Email").trim();
        if (cellPhone.isEmpty() && email.isEmpty()) throw new Db.Refused(400001, "A cell phone or an e-mail is needed");
        if (db.userByCellPhone(cellPhone, "") != null) throw new Db.Refused(400013, "The cell phone is already registered");
        if (db.userByEmail(email, "") != null) throw new Db.Refused(400026, "The e-mail is already registered");
        String referral = q.optString("RegistrationCode").trim();
        if (!referral.isEmpty()) {
            boolean known = false;
            for (JSONObject other : db.all("users"))
                known |= other.getJSONObject("Reward").getString("PromotionalCode").equalsIgnoreCase(referral);
            if (!known) throw new Db.Refused(400002, "Registration code not valid");
        }
        long id = db.nextId("UserId");
        JSONObject user = new JSONObject();
        user.put("UserId", id);
        user.put("UserApiId", 9000 + id);
        user.put("Password", given.optString("Password"));
        user.put("Confirmed", false);
        user.put("ConfirmedDate", "");
        user.put("Verified", false);
        user.put("AddressUpdated", false);
        user.put("CardNotification", true);
        user.put("LastLogin", "");
        user.put("RegisteredDate", Db.today());
        user.put("ConfirmationCode", "");
        user.put("RecoveryCode", "");
        user.put("AccountLevelId", 1);
        user.put("Currency", currency);
        user.put("ReferredBy", referral);
        user.put("Name", given.optString("Name").trim());
        user.put("MiddleName", "");
        user.put("LastName", given.optString("LastName").trim());
        user.put("MotherLastName", "");
        user.put("BirthDate", "");
        user.put("GenderId", 0);
        user.put("CountryBirthId", 0);
        user.put("OccupationId", 0);
        user.put("CountryCode", given.optString("CountryCode"));
        user.put("CellPhone", cellPhone);
        user.put("Email", email);
        JSONObject address = new JSONObject();
        for (String k : new String[]{"Country", "State", "City", "Suburb", "Street", "NumStreet", "NumApt", "ZipCode"}) address.put(k, "");
        address.put("CountryId", 0);
        address.put("StateId", 0);
        user.put("UserAddress", address);
        JSONArray answers = new JSONArray();
        JSONArray sent = q.optJSONArray("SecurityAnswers");
        for (int i = 0; sent != null && i < sent.length(); i++) answers.put(sent.getJSONObject(i));
        user.put("SecurityAnswers", answers);
        JSONObject n = new JSONObject();
        n.put("SendSMS", !cellPhone.isEmpty());
        n.put("SendEmail", !email.isEmpty());
        n.put("SendPush", false);
        n.put("Device", "");
        n.put("PushDate", "");
        n.put("DeviceToken", "");
        user.put("Notification", n);
        JSONObject reward = new JSONObject();
        // Referral code: the first four letters of the name (padded with X) and the user id.
        reward.put("PromotionalCode", (user.getString("Name").replaceAll("[^A-Za-z]", "").toUpperCase(Locale.ROOT) + "XXXX").substring(0, 4) + id);
        reward.put("PointsBalance", 0);
        reward.put("IsProgramActive", true);
        reward.put("PointsValidtyDate", "00010101");
        user.put("Reward", reward);
        db.arr("users").put(user);
        return user;
    }

    private static List<JSONObject> answers(JSONObject user) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        JSONArray a = user.optJSONArray("SecurityAnswers");
        for (int i = 0; a != null && i < a.length(); i++)
            if (a.getJSONObject(i).optInt("SecurityQuestionId") > 0) list.add(a.getJSONObject(i));
        return list;
    }

    /** Answers are compared without regard to case or surrounding spaces (ChangePassword upper-cases them). */
    private static boolean answerMatches(JSONObject user, int questionId, String answer) throws Exception {
        for (JSONObject a : answers(user))
            if (a.getInt("SecurityQuestionId") == questionId && a.optString("SecurityAnswerDesc").trim().equalsIgnoreCase(answer == null ? "" : answer.trim()))
                return true;
        return false;
    }

    private static String questionText(Db db, int questionId) throws Exception {
        JSONObject q = db.find("securityQuestions", "SecurityQuestionId", questionId);
        return q == null ? "" : q.getString("SecurityQuestionDesc");
    }
}
