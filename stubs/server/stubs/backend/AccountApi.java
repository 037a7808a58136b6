// Stand-in for the app's backend, which can't be had: accounts, cards, movements, and the money movements with their settlement.
package stubs.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Accounts and cards, movement lists, and every money movement. A movement request answers with a
 * pending Transaction (amount, fee, total, currency, a new number and a customer token) and changes
 * nothing; /Services/Transactions/Settle then moves the money, writes the movement lines and
 * answers with an authorization number.
 */
class AccountApi {

    static void register(BackendServer s, Db db) {

        // ---- accounts ----
        s.user("/CLXAPI/UserServices/User/AccountList", (q, user) -> {
            JSONArray list = new JSONArray();
            for (JSONObject a : db.accounts(user)) {
                JSONObject o = CatalogApi.pick(a, "AccountId", "AccountNum", "Currency", "Balance", "Card", "Alias", "IsCreditCard");
                o.put("CardStatusId", a.getInt("CardStatus"));
                o.put("CardStatus", db.data.getJSONObject("cardStatuses").optString(String.valueOf(a.getInt("CardStatus"))));
                list.put(o);
            }
            return BackendServer.ok().put("AccountsList", list);
        });
        s.user("/CLXAPI/UserServices/Card/Actives", (q, user) -> {
            int type = q.optInt("CardType");
            JSONArray list = new JSONArray();
            for (JSONObject a : db.accounts(user)) {
                boolean credit = a.getBoolean("IsCreditCard");
                if (a.getInt("CardStatus") != 1 || (type == 1 && credit) || (type == 2 && !credit)) continue;
                list.put(CatalogApi.pick(a, "AccountId", "Alias", "IsCreditCard", "AccountNum", "Currency"));
            }
            return BackendServer.ok().put("ActiveCardList", list);
        });
        s.user("/CLXAPI/UserServices/Account/SearchConfiguration", (q, user) -> {
            JSONObject a = db.account(user, q.optLong("AccountId"));
            JSONObject r = BackendServer.ok();
            for (String k : new String[]{"MasterAccount", "POS", "ATM", "MOTO", "ECommerce", "RecurringCharge", "CardStatus", "CardState", "AccountNum", "Alias"})
                r.put(k, a.get(k));
            return r;
        });
        s.user("/CLXAPI/UserServices/Account/UpdateConfiguration", (q, user) -> {
            JSONObject a = db.account(user, q.optLong("AccountId"));
            for (String k : new String[]{"POS", "ATM", "MOTO", "ECommerce", "RecurringCharge"})
                a.put(k, q.optBoolean(k, a.getBoolean(k)));
            a.put("CardStatus", q.optInt("CardStatus", a.getInt("CardStatus")));
            a.put("Alias", q.optString("Alias", a.getString("Alias")));
            if (q.optBoolean("MasterAccount", false) && !a.getBoolean("MasterAccount")) {
                for (JSONObject other : db.accounts(user)) other.put("MasterAccount", false);
                a.put("MasterAccount", true);
            }
            return BackendServer.ok();
        });
        s.user("/CLXAPI/UserServices/Account/Add", (q, user) -> {
            JSONObject currency = db.currency(q.optString("Currency"));
            db.newAccount(user, currency.getString("CurrencyCode"), db.accounts(user).isEmpty());
            return BackendServer.ok();
        });
        s.user("/CLXAPI/UserServices/Account/LevelInfo", (q, user) -> {
            JSONObject level = db.find("levels", "LevelId", user.getInt("AccountLevelId"));
            return BackendServer.ok().put("AccountLevelId", user.getInt("AccountLevelId"))
                    .put("AccountLevel", level == null ? "" : level.getString("LevelDesc"))
                    .put("Levels", db.arr("levels"));
        });

        // ---- cards ----
        s.user("/CLXAPI/UserServices/Card/Information", (q, user) -> {
            JSONObject a = db.account(user, q.optLong("AccountId"));
            String thru = a.getString("ValidThru");
            JSONObject r = BackendServer.ok();
            r.put("CardNum", a.getString("Card"));
            r.put("Month", thru.substring(0, 2));
            r.put("Year", "20" + thru.substring(2));
            r.put("SecurityCode", a.getString("SecurityCode"));
            r.put("CardState", String.valueOf(a.getInt("CardState")));
            r.put("Currency", a.getString("Currency"));
            r.put("Barcode", a.getString("Barcode"));
            return r;
        });
        s.user("/CLXAPI/UserServices/Card/PIN", (q, user) -> {
            JSONObject a = db.account(user, q.optLong("AccountId"));
            if (!a.getString("ValidThru").equals(q.optString("ValidThru")) || !a.getString("SecurityCode").equals(q.optString("SecurityCode")))
                throw new Db.Refused(400035, "The card data do not match");
            a.put("PIN", q.optString("PIN"));
            return BackendServer.ok();
        });
        s.user("/CLXAPI/UserServices/Card/Issue", (q, user) -> {
            JSONObject a = db.account(user, q.optLong("AccountId"));
            JSONObject issue = new JSONObject();
            for (String k : new String[]{"AccountId", "CardTypeId", "CardDisplayName", "RelationshipId", "Currency", "UserAddress", "RecipientInfo"})
                issue.put(k, q.opt(k));
            issue.put("UserId", user.get("UserId"));
            issue.put("Date", Db.now());
            db.arr("cardIssues").put(issue);
            a.put("CardState", db.data.getInt("plasticRequestedState"));
            return BackendServer.ok();
        });
        s.user("/CLXAPI/UserServices/CreditCard/Summary", (q, user) -> {
            JSONObject a = creditCard(db, user, q.optLong("AccountId"));
            double limit = a.getDouble("CreditLimit");
            JSONObject r = BackendServer.ok();
            r.put("Account", a.getString("AccountNum"));
            r.put("MaskedAccount", Db.mask(a.getString("Card")));
            r.put("Currency", a.getString("Currency"));
            r.put("CreditLimit", limit);
            r.put("CurrentBalance", a.getDouble("Balance"));
            r.put("AvailableCredit", Db.money(limit - a.getDouble("Balance")));
            r.put("PeriodBalance", a.getDouble("PeriodBalance"));
            r.put("PeriodAvailableCredit", Db.money(limit - a.getDouble("PeriodBalance")));
            r.put("Purchases", a.getDouble("Purchases"));
            r.put("Payments", a.getDouble("Payments"));
            r.put("MinimumPayment", a.getDouble("MinimumPayment"));
            r.put("NotInterestPayment", a.getDouble("NotInterestPayment"));
            r.put("PeriodClosingDate", a.getString("PeriodClosingDate"));
            r.put("PaymentDueDate", a.getString("PaymentDueDate"));
            r.put("DaysInCycle", a.getInt("DaysInCycle"));
            return r;
        });

        // ---- movement lists ----
        s.user("/CLXAPI/UserServices/Transactions/RecentsDetail", (q, user) -> {
            List<JSONObject> list = movements(db, db.account(user, q.optLong("AccountId")), null, null);
            int n = db.data.optInt("recentsCount", 10);
            return BackendServer.ok().put("TransactionList", new JSONArray(list.subList(0, Math.min(n, list.size()))));
        });
        s.user("/CLXAPI/UserServices/Transactions/DateRangeDetail", (q, user) -> {
            JSONObject a = db.account(user, q.optLong("AccountId"));
            return BackendServer.ok().put("TransactionList", new JSONArray(movements(db, a, q.optString("DateFrom"), q.optString("DateTo"))));
        });
        s.user("/CLXAPI/UserServices/Transactions/Search", (q, user) -> {
            String num = q.optString("TransactionNum");
            JSONObject tx = db.find("transactions", "TransactionNum", num);
            if (tx != null && tx.getLong("UserId") == user.getLong("UserId"))
                return BackendServer.ok().put("Transaction", transaction(tx));
            for (JSONObject a : db.accounts(user))
                for (JSONObject m : db.all("movements"))
                    if (m.getLong("AccountId") == a.getLong("AccountId") && m.getString("Transaction").equals(num)) {
                        double amount = m.getDouble("Load") > 0 ? m.getDouble("Load") : m.getDouble("Charge");
                        JSONObject t = new JSONObject();
                        t.put("TransactionNum", num);
                        t.put("Summary", m.getString("Description"));
                        t.put("Currency", m.getString("Currency"));
                        t.put("Amount", amount);
                        t.put("Fee", 0.0);
                        t.put("Total", amount);
                        t.put("ExchangeFac", 1.0);
                        return BackendServer.ok().put("Transaction", t);
                    }
            throw new Db.Refused(400033, "Transaction not found");
        });

        // ---- money movements ----
        s.user("/CLXAPI/UserServices/MoneyTransfer/OwnAccounts", (q, user) -> {
            JSONObject source = db.account(user, q.optLong("SourceAccountId"));
            JSONObject dest = db.account(user, q.optLong("DestinationAccountId"));
            if (source == dest) throw new Db.Refused(400037, "Source and destination are the same account");
            String currency = db.currency(q.optString("Currency")).getString("CurrencyCode");
            JSONObject tx = create(db, user, "OwnAccounts", "Transfer to " + dest.getString("Alias") + concept(q.optString("Concept")),
                    currency, q.optDouble("Amount", 0), source, dest, null);
            return BackendServer.ok().put("CustomerSummary", customerSummary(tx, user)).put("Transaction", transaction(tx));
        });
        s.user("/CLXAPI/UserServices/MoneyTransfer/SendToPeltetec", (q, user) -> {
            JSONObject source = db.account(user, q.optLong("AccountId"));
            JSONObject dest = null;
            if (!Db.empty(q.optString("AccountNum")))
                dest = db.find("accounts", "AccountNum", q.optString("AccountNum").trim());
            if (dest == null || dest.getLong("UserId") == 0) {
                // The app sends the cell phone with its country code in front.
                JSONObject receiver = !Db.empty(q.optString("CellPhone")) ? db.userByIdentity(q.optString("CellPhone"))
                        : db.userByEmail(q.optString("Email"), "");
                dest = receiver == null ? null : db.masterAccount(receiver);
            }
            if (dest == null) throw new Db.Refused(400044, "No Peltetec user with those data");
            JSONObject receiver = db.user(dest.getLong("UserId"));
            String currency = db.currency(q.optString("Currency")).getString("CurrencyCode");
            JSONObject extra = new JSONObject().put("ReceiverUserId", receiver.get("UserId"));
            JSONObject tx = create(db, user, "SendToPeltetec", "Transfer to " + Db.fullName(receiver) + concept(q.optString("Concept")),
                    currency, q.optDouble("Amount", 0), source, dest, extra);
            return BackendServer.ok().put("CustomerSummary", customerSummary(tx, user)).put("Transaction", transaction(tx));
        });
        s.user("/CLXAPI/UserServices/MoneyTransfer/SendMoney", (q, user) -> {
            JSONObject source = db.account(user, q.optLong("AccountId"));
            JSONObject recipient = TransferApi.recipient(db, user, q.optInt("RecipientId"));
            JSONObject account = TransferApi.recipientAccount(db, recipient, q.optInt("RecipientAccountId"));
            JSONObject bank = db.find("banks", "BankId", account.getInt("BankId"));
            String currency = db.currencyById(q.optInt("CurrencyId")).getString("CurrencyCode");
            JSONObject extra = new JSONObject().put("RecipientId", recipient.get("RecipientId")).put("RecipientAccountId", account.get("RecipientAccountId"));
            JSONObject tx = create(db, user, "SendMoney", "Transfer to " + Db.fullName(recipient.getJSONObject("Info"))
                            + (bank == null ? "" : ", " + bank.getString("BankName")) + " " + Db.mask(account.getString("AccountNum")) + concept(q.optString("Concept")),
                    currency, q.optDouble("Amount", 0), source, null, extra);
            return BackendServer.ok().put("CustomerSummary", customerSummary(tx, user)).put("Transaction", transaction(tx));
        });
        s.user("/CLXAPI/UserServices/MoneyTransfer/SendRemittance", (q, user) -> {
            JSONObject source = db.account(user, q.optLong("AccountId"));
            JSONObject sender = TransferApi.sender(db, user, q.optInt("SenderId"));
            JSONObject recipient = TransferApi.recipient(db, user, q.optInt("RecipientId"));
            if (q.optInt("RecipientAccountId") > 0) TransferApi.recipientAccount(db, recipient, q.optInt("RecipientAccountId"));
            JSONObject payer = db.find("payers", "PayerId", q.optInt("PayerId"));
            if (payer == null) throw new Db.Refused(400047, "Payer not found");
            JSONObject branch = db.find("payerAddresses", "PayerAddressId", q.optInt("PayerAddressId"));
            if (q.optInt("PayerAddressId") > 0 && (branch == null || branch.getInt("PayerId") != payer.getInt("PayerId")))
                throw new Db.Refused(400047, "Payer branch not found");
            String currency = db.currency(Db.empty(q.optString("Currency")) ? "USD" : q.optString("Currency")).getString("CurrencyCode");
            JSONObject extra = new JSONObject();
            for (String k : new String[]{"SenderId", "RecipientId", "RecipientAccountId", "PayerId", "PayerAddressId", "PaymentTypeId"})
                extra.put(k, q.optInt(k));
            extra.put("Comment", q.optString("Comment"));
            extra.put("CountryId", payer.getInt("CountryId"));
            JSONObject tx = create(db, user, "SendRemittance", "Remittance to " + Db.fullName(recipient.getJSONObject("Info")) + " at " + payer.getString("PayerName"),
                    currency, q.optDouble("Amount", 0), source, null, extra);
            return BackendServer.ok().put("CustomerSummary", customerSummary(tx, user)).put("Transaction", transaction(tx));
        });
        s.user("/CLXAPI/UserServices/Biller/Balance", (q, user) -> {
            JSONObject biller = db.find("billers", "BillerId", q.optString("BillerId"));
            if (biller == null) throw new Db.Refused(400045, "Biller not found");
            JSONArray pending = new JSONArray();
            double total = 0;
            for (JSONObject b : db.all("bills"))
                if (b.getString("BillerId").equals(biller.getString("BillerId")) && b.getString("Reference").equals(q.optString("Reference").trim()) && b.getDouble("Amount") > 0) {
                    pending.put(CatalogApi.pick(b, "Reference", "Amount", "DueDate"));
                    total += b.getDouble("Amount");
                }
            JSONObject master = db.masterAccount(user);
            String payCurrency = master == null ? biller.getString("Currency") : master.getString("Currency");
            return BackendServer.ok().put("BillAmount", Db.money(total)).put("BillCurrency", biller.getString("Currency"))
                    .put("PaymentAmount", Db.money(total * db.exchange(biller.getString("Currency"), payCurrency)))
                    .put("PaymentCurrency", payCurrency).put("PendingBills", pending);
        });
        s.user("/CLXAPI/UserServices/Biller/Pay", (q, user) -> {
            JSONObject source = db.account(user, q.optLong("AccountId"));
            JSONObject info = q.optJSONObject("BillerInfo");
            JSONObject given = info == null ? null : info.optJSONObject("Biller");
            JSONObject biller = given == null ? null : db.find("billers", "BillerId", given.optString("BillerId"));
            if (biller == null) throw new Db.Refused(400045, "Biller not found");
            String reference = "", amount = "";
            JSONArray elements = info.optJSONArray("BillerElements");
            for (int i = 0; elements != null && i < elements.length(); i++) {
                JSONObject e = elements.getJSONObject(i);
                if (e.optString("ElementName").equals("Bll_Reference")) reference = e.optString("Value").trim();
                if (e.optString("ElementName").equals("Bll_Amount")) amount = e.optString("Value").trim();
            }
            double value;
            try {
                value = Double.parseDouble(amount);
            } catch (NumberFormatException ex) {
                value = 0;
            }
            JSONObject extra = new JSONObject().put("BillerId", biller.getString("BillerId")).put("Reference", reference);
            JSONObject tx = create(db, user, "BillerPay", "Payment " + biller.getString("BillerName") + " ref. " + reference,
                    biller.getString("Currency"), value, source, null, extra);
            return BackendServer.ok().put("CustomerToken", tx.getString("CustomerToken")).put("Transaction", transaction(tx));
        });
        s.user("/CLXAPI/UserServices/Topup/Recharge", (q, user) -> {
            JSONObject source = db.account(user, q.optLong("AccountId"));
            JSONObject product = db.find("carrierProducts", "CarrierProductId", q.optString("CarrierProductId"));
            if (product == null || !product.getString("CarrierId").equals(q.optString("CarrierId")))
                throw new Db.Refused(400046, "Top-up product not found");
            String phone = Db.digits(q.optString("CellPhone"));
            if (phone.isEmpty()) throw new Db.Refused(400001, "Cell phone missing");
            JSONObject extra = new JSONObject().put("CellPhone", phone).put("CarrierProductId", product.getString("CarrierProductId"));
            JSONObject tx = create(db, user, "TopUp", "Top-up " + product.getString("CarrierProductName") + " to " + phone,
                    product.getString("Currency"), product.getDouble("Amount"), source, null, extra);
            return BackendServer.ok().put("CustomerToken", tx.getString("CustomerToken")).put("Transaction", transaction(tx));
        });
        s.user("/CLXAPI/UserServices/CreditCard/Pay", (q, user) -> {
            JSONObject source = db.account(user, q.optLong("AccountId"));
            JSONObject card = creditCard(db, user, q.optLong("DestinationAccountId"));
            if (source == card) throw new Db.Refused(400037, "Source and destination are the same account");
            String currency = db.currency(q.optString("Currency")).getString("CurrencyCode");
            JSONObject tx = create(db, user, "CreditCardPay", "Credit card payment " + Db.mask(card.getString("Card")),
                    currency, q.optDouble("Amount", 0), source, card, null);
            return BackendServer.ok().put("CustomerToken", tx.getString("CustomerToken")).put("Transaction", transaction(tx));
        });
        s.user("/CLXAPI/UserServices/Account/LoadFundsCard", (q, user) -> {
            JSONObject dest = db.account(user, q.optLong("AccountId"));
            JSONObject card = db.find("loadCards", "CardNum", q.optString("CardNum").trim());
            if (card == null || card.getBoolean("Used") || !card.getString("ScratchCode").equals(Db.digits(q.optString("ScratchCode"))))
                throw new Db.Refused(400036, "The card is not valid or was already used");
            JSONObject extra = new JSONObject().put("LoadCardNum", card.getString("CardNum"));
            JSONObject tx = create(db, user, "LoadFundsCard", "Load from card " + Db.mask(card.getString("CardNum")),
                    card.getString("Currency"), card.getDouble("Amount"), null, dest, extra);
            return BackendServer.ok().put("CustomerToken", tx.getString("CustomerToken")).put("Transaction", transaction(tx));
        });
        s.user("/CLXAPI/UserServices/Postpaid/Account/LoadFunds", (q, user) -> {
            JSONObject dest = db.account(user, q.optLong("AccountId"));
            JSONObject country = db.find("countries", "CountryId", q.optInt("CountryId"));
            if (country == null || !country.optBoolean("Cash")) throw new Db.Refused(400001, "Cash loads are not offered in that country");
            String currency = db.currency(q.optString("Currency")).getString("CurrencyCode");
            JSONObject tx = create(db, user, "LoadFunds", "Cash load in " + country.getString("CountryName"),
                    currency, q.optDouble("Amount", 0), null, dest, null);
            return BackendServer.ok().put("Transaction", transaction(tx));
        });
        s.user("/CLXAPI/UserServices/Account/LoadFundsCreditCard", (q, user) -> {
            JSONObject dest = db.masterAccount(user);
            if (dest == null) throw new Db.Refused(400032, "Account not found");
            JSONObject extra = new JSONObject().put("CardToken", q.optString("CardToken")).put("DeviceSession", q.optString("DeviceSession"));
            JSONObject tx = create(db, user, "LoadFundsCreditCard", "Load from card " + Db.mask(q.optString("CardToken")),
                    dest.getString("Currency"), q.optDouble("Amount", 0), null, dest, extra);
            JSONObject summary = customerSummary(tx, user);
            return BackendServer.ok().put("CustomerToken", summary.getString("CustomerToken"))
                    .put("CustomerName", summary.getString("CustomerName")).put("Transaction", transaction(tx));
        });

        // ---- settlement ----
        s.user("/CLXAPI/Services/Transactions/Settle", (q, user) -> {
            JSONObject tx = db.find("transactions", "TransactionNum", q.optString("TransactionNum"));
            if (tx == null || tx.getLong("UserId") != user.getLong("UserId") || !tx.getString("CustomerToken").equals(q.optString("CustomerToken")))
                throw new Db.Refused(400033, "Transaction not found");
            if (tx.getBoolean("Settled")) throw new Db.Refused(400034, "The transaction was already settled");
            JSONObject source = tx.optLong("SourceAccountId") > 0 ? db.find("accounts", "AccountId", tx.getLong("SourceAccountId")) : null;
            JSONObject dest = tx.optLong("DestAccountId") > 0 ? db.find("accounts", "AccountId", tx.getLong("DestAccountId")) : null;
            if (source != null && tx.getDouble("Debit") > Db.money(Db.available(source)))
                throw new Db.Refused(400031, "Insufficient balance");
            if ("LoadFundsCard".equals(tx.getString("Type"))) {
                JSONObject card = db.find("loadCards", "CardNum", tx.getString("LoadCardNum"));
                if (card.getBoolean("Used")) throw new Db.Refused(400036, "The card is not valid or was already used");
                card.put("Used", true);
            }
            String auth = String.valueOf(db.nextId("AuthorizationNum"));
            String num = tx.getString("TransactionNum");
            if (source != null) {
                Db.apply(source, 0, tx.getDouble("Debit"));
                db.movement(source, num, auth, tx.getString("Summary"), tx.getString("Date"), 0, tx.getDouble("Debit"));
            }
            if (dest != null) {
                Db.apply(dest, tx.getDouble("Credit"), 0);
                JSONObject payer = db.user(tx.getLong("UserId"));
                String text = dest.getLong("UserId") == tx.getLong("UserId") ? tx.getString("Summary") : "Transfer from " + Db.fullName(payer);
                db.movement(dest, num, auth, text, tx.getString("Date"), tx.getDouble("Credit"), 0);
            }
            if ("BillerPay".equals(tx.getString("Type"))) payBills(db, tx);
            tx.put("Settled", true);
            tx.put("AuthorizationNum", auth);
            tx.put("SettledDate", Db.today());
            return BackendServer.ok().put("AuthorizationNum", auth);
        });
    }

    private static String concept(String concept) {
        return Db.empty(concept) ? "" : " - " + concept.trim();
    }

    private static JSONObject creditCard(Db db, JSONObject user, long accountId) throws Exception {
        JSONObject a = db.account(user, accountId);
        if (!a.getBoolean("IsCreditCard")) throw new Db.Refused(400037, "The account is not a credit card");
        return a;
    }

    /** The account's movements, newest first, optionally only those confirmed between two yyyyMMdd dates. */
    private static List<JSONObject> movements(Db db, JSONObject account, String from, String to) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : db.all("movements")) {
            if (m.getLong("AccountId") != account.getLong("AccountId")) continue;
            String date = m.getString("ConfDate");
            if (from != null && !Db.empty(from) && date.compareTo(from) < 0) continue;
            if (to != null && !Db.empty(to) && date.compareTo(to) > 0) continue;
            JSONObject o = new JSONObject(m.toString());
            o.remove("AccountId");
            list.add(o);
        }
        Collections.reverse(list);
        return list;
    }

    /**
     * A pending movement: amount in the given currency plus the fee of its type; the debit of the
     * source (converted to the source's currency) must be covered, the credit goes to dest in its
     * currency.
     */
    private static JSONObject create(Db db, JSONObject user, String type, String summary, String currency, double amount,
                                     JSONObject source, JSONObject dest, JSONObject extra) throws Exception {
        amount = Db.money(amount);
        if (amount <= 0) throw new Db.Refused(400030, "The amount must be greater than zero");
        double fee = Db.money(db.data.getJSONObject("fees").optDouble(type, 0));
        double total = Db.money(amount + fee);
        JSONObject anchor = source != null ? source : dest;
        double fac = db.exchange(currency, anchor.getString("Currency"));
        JSONObject tx = extra == null ? new JSONObject() : extra;
        if (source != null) {
            double debit = Db.money(total * fac);
            if (debit > Db.money(Db.available(source))) throw new Db.Refused(400031, "Insufficient balance");
            tx.put("SourceAccountId", source.getLong("AccountId"));
            tx.put("Debit", debit);
        }
        if (dest != null) {
            tx.put("DestAccountId", dest.getLong("AccountId"));
            tx.put("Credit", Db.money(amount * db.exchange(currency, dest.getString("Currency"))));
        }
        tx.put("TransactionNum", String.valueOf(db.nextId("TransactionNum")));
        tx.put("Type", type);
        tx.put("UserId", user.getLong("UserId"));
        tx.put("CustomerToken", db.token());
        tx.put("Summary", summary);
        tx.put("Currency", currency);
        tx.put("Amount", amount);
        tx.put("Fee", fee);
        tx.put("Total", total);
        tx.put("ExchangeFac", fac);
        tx.put("Date", Db.today());
        tx.put("Settled", false);
        db.arr("transactions").put(tx);
        return tx;
    }

    static JSONObject transaction(JSONObject tx) throws Exception {
        return CatalogApi.pick(tx, "TransactionNum", "Summary", "Currency", "Amount", "Fee", "Total", "ExchangeFac");
    }

    private static JSONObject customerSummary(JSONObject tx, JSONObject user) throws Exception {
        return new JSONObject().put("CustomerToken", tx.getString("CustomerToken")).put("CustomerName", Db.fullName(user));
    }

    /** Takes a settled bill payment off the pending bills of its reference, oldest first. */
    private static void payBills(Db db, JSONObject tx) throws Exception {
        double left = tx.getDouble("Amount");
        for (JSONObject b : db.all("bills")) {
            if (left <= 0) break;
            if (!b.getString("BillerId").equals(tx.getString("BillerId")) || !b.getString("Reference").equals(tx.getString("Reference"))) continue;
            double paid = Math.min(left, b.getDouble("Amount"));
            b.put("Amount", Db.money(b.getDouble("Amount") - paid));
            left = Db.money(left - paid);
        }
    }
}
