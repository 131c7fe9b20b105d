// Stand-in for the app's backend: OAuth token server, customers (register, profile, password,
// login, delete, forgotten/reset password), server-driven forms, loyalty card, points claims,
// personal offers, children (baby club), consents, addresses and product interests.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubs.backend.BackendServer.Req;
import static stubs.backend.BackendServer.Session;
import static stubs.backend.BackendServer.arr;
import static stubs.backend.BackendServer.err;
import static stubs.backend.BackendServer.oauthErr;
import static stubs.backend.BackendServer.obj;
import static stubs.backend.BackendServer.pick;
import static stubs.backend.BackendServer.str;

final class Users {
    private static final Set<String> PROTECTED = Set.of("uid", "password", "checkPassword", "oldPassword", "newPassword",
            "customerId", "loyalty", "loyaltyInformation", "displayUid");
    private static final DateTimeFormatter OFFER_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'+0000'").withZone(ZoneOffset.UTC);

    private Users() {}

    static void register(BackendServer s) {
        Data d = s.data;
        s.raw("POST", "/authorizationserver/oauth/token", r -> token(s, r));
        s.raw("POST", "/authorizationserver/oauth/revoke", r -> {
            Session sn = s.tokens.remove(String.valueOf(r.form().get("token")));
            if (sn != null) s.refreshTokens.remove(sn.refresh);
            return null;
        });

        s.occ("POST", "users", r -> {
            JsonObject b = r.json();
            String uid = pick(b, "uid", "email", "login");
            String password = pick(b, "password");
            validateCredentials(d, uid, password, "uid");
            // the registration's card choice: a digital card is issued with the account
            boolean digitalCard = "DIGITAL_LOYALTY".equals(pick(b, "loyaltyInformation.loyaltyOptions"));
            for (String k : PROTECTED) b.remove(k);
            JsonObject profile = obj("uid", uid.toLowerCase(), "customerId", "C" + (1000 + d.accounts.size()));
            merge(profile, b);
            profile.addProperty("password", password);
            Data.Account a = d.addAccount(profile);
            if (digitalCard) attachCard(s, a, "2613" + String.format("%09d", (s.now() / 7) % 1_000_000_000L), "DIGITAL");
            r.status = 201;
            return d.user(a);
        });
        s.occ("GET", "users/{userId}", r -> d.user(account(r)));
        for (String m : new String[]{"PATCH", "PUT", "POST"})
            s.occ(m, "users/{userId}", r -> updateProfile(account(r), r.json()));
        s.occ("PATCH", "users/{userId}/with-give-consent", r -> {
            Data.Account a = account(r);
            updateProfile(a, r.json());
            if ("true".equals(r.q("isTorteNia"))) personal(a).addProperty("isTorteNiaAllowed", true);
            return null;
        });
        s.occ("DELETE", "users/{userId}", r -> {
            Data.Account a = account(r);
            d.accounts.remove(a);
            s.revokeAll(a);
            return null;
        });
        for (String m : new String[]{"PUT", "POST"}) {
            s.occ(m, "users/{userId}/password", r -> {
                Data.Account a = account(r);
                JsonObject b = r.json();
                String old = r.q("old") != null ? r.q("old") : pick(b, "oldPassword", "old", "currentPassword");
                String neu = r.q("new") != null ? r.q("new") : pick(b, "newPassword", "new", "password");
                if (!a.password.equals(old)) throw err(400, "PasswordMismatchError", "Old password is not correct").on("oldPassword", "mismatch");
                validateCredentials(d, a.uid(), neu, null);
                a.password = neu;
                return null;
            });
            s.occ(m, "users/{userId}/login", r -> {
                Data.Account a = account(r);
                JsonObject b = r.json();
                String login = r.q("newLogin") != null ? r.q("newLogin") : pick(b, "newLogin", "uid", "email");
                String password = r.q("password") != null ? r.q("password") : pick(b, "password");
                if (!a.password.equals(password)) throw err(400, "PasswordMismatchError", "Password is not correct").on("password", "mismatch");
                if (!login.equalsIgnoreCase(a.uid())) validateCredentials(d, login, password, "newLogin");
                a.profile.addProperty("uid", login.toLowerCase());
                return null;
            });
        }

        // Forgotten password: a token per request, valid resetTokenTtlMinutes, sent "by mail".
        s.occ("POST", "forgottenpasswordtokens", r -> {
            String uid = r.q("userId") != null ? r.q("userId") : pick(r.json(), "userId", "uid", "email");
            Data.Account a = d.accountByUid(uid);
            if (a != null) {
                d.resetTokens.values().removeIf(v -> v.account() == a);
                String token = BackendServer.randomHex(20);
                d.resetTokens.put(token, new Data.Reset(a, s.now() + d.config.get("resetTokenTtlMinutes").getAsLong() * 60_000L));
                // The reset token goes only to standard output, where the real backend sends the
                // reset link to the customer by e-mail, so the token printed here is the only way
                // to reach resetpassword when testing.
                System.out.println("[backend mail] password reset link for " + a.uid() + ": token=" + token);
            }
            r.status = 202;
            return null;
        });
        s.occ("POST", "resetpassword", r -> {
            JsonObject b = r.json();
            String token = pick(b, "token");
            Data.Reset t = token == null ? null : d.resetTokens.get(token);
            if (t == null || t.expires() < s.now() || !d.accounts.contains(t.account())) {
                if (t != null) d.resetTokens.remove(token);
                throw err(400, "InvalidTokenError", "The reset link is invalid or has expired").on("token", "expired");
            }
            Data.Account a = t.account();
            String password = pick(b, "newPassword", "password");
            validateCredentials(d, a.uid(), password, null);
            a.password = password;
            d.resetTokens.remove(token);
            s.revokeAll(a);
            return null;
        });

        // Server-driven forms and their step validation.
        s.occ("GET", "forms/{formId}", r -> form(d, r.var("formId")));
        s.occ("POST", "forms/{formId}/steps/{step}", r -> {
            validateStep(d, form(d, r.var("formId")), Integer.parseInt(r.var("step")), r.json());
            return null;
        });

        // Loyalty card, points, offers.
        s.occ("POST", "users/{userId}/loyalty", r -> {
            Data.Account a = account(r);
            JsonObject b = r.json();
            String card = pick(b, "cardNumber", "loyaltyCardNumber", "loyaltyInformation.cardNumber");
            String pin = pick(b, "pinCode", "pin", "loyaltyInformation.pinCode");
            if (a.profile.has("loyaltyInformation")) throw err(400, "LoyaltyCardError", "A card is already attached").on("cardNumber", "alreadyAttached");
            if (card == null || !d.freeCards.containsKey(card)) throw err(400, "LoyaltyCardError", "Unknown card number").on("cardNumber", "unknown");
            String expected = d.freeCards.get(card);
            if (expected != null && !expected.equals(pin)) throw err(400, "LoyaltyCardError", "Wrong pin code").on("pinCode", "invalidPin");
            d.freeCards.remove(card);
            attachCard(s, a, card, "PHYSICAL");
            return null;
        });
        s.occ("POST", "users/{userId}/loyalty/digital", r -> {
            Data.Account a = account(r);
            if (a.profile.has("loyaltyInformation")) throw err(400, "LoyaltyCardError", "A card is already attached").on("cardNumber", "alreadyAttached");
            JsonObject b = r.json();
            for (String k : PROTECTED) b.remove(k);
            merge(a.profile, b);
            attachCard(s, a, "2613" + String.format("%09d", (s.now() / 7) % 1_000_000_000L), "DIGITAL");
            return null;
        });
        s.occ("POST", "users/{userId}/loyalty/physical", r -> {
            JsonObject li = loyalty(account(r));
            li.addProperty("cardType", "PHYSICAL");
            return null;
        });
        s.occ("GET", "users/{userId}/loyalty/history", r -> {
            Data.Account a = account(r);
            loyalty(a);
            return obj("entries", a.profile.has("_history") ? a.profile.get("_history") : arr(), "hasMoreEntries", false);
        });
        s.occ("POST", "{userId}/claimpoints", r -> {
            Data.Account a = account(r);
            if (!a.profile.has("loyaltyInformation")) throw err(400, "LoyaltyCardError", "No loyalty card attached").on("cardNumber", "noLoyaltyCard");
            String receipt = pick(r.json(), "receiptNumber", "transactionNumber", "receiptId", "orderNumber", "number");
            if (receipt == null || !d.receipts.containsKey(receipt)) throw err(400, "ClaimPointsError", "Unknown receipt").on("receiptNumber", "unknown");
            if (!d.claimedReceipts.add(receipt)) throw err(400, "ClaimPointsError", "Receipt already claimed").on("receiptNumber", "alreadyClaimed");
            int points = d.receipts.get(receipt);
            addPoints(s, a, points, "Kassabon " + receipt);
            return obj("responseMessage", points + " punten toegevoegd");
        });
        s.occ("GET", "users/{userId}/offers", r -> offers(s, account(r)));
        s.occ("PATCH", "users/{userId}/offers/activate/{offerId}", r -> activateOffer(s, account(r), r.var("offerId")));
        s.occ("PATCH", "users/{userId}/offers/{offerId}/activate", r -> activateOffer(s, account(r), r.var("offerId")));

        // Baby club children.
        s.occ("POST", "users/{userId}/children", r -> {
            Data.Account a = account(r);
            JsonArray children = r.json().has("children") ? r.json().getAsJsonArray("children") : new JsonArray();
            for (JsonElement e : children) {
                JsonObject c = e.getAsJsonObject();
                String dob = str(c, "dateOfBirth");
                if (dob == null || !dob.matches("\\d{4}-\\d{2}-\\d{2}.*")) throw err(400, "ValidationError", "dateOfBirth must be yyyy-MM-dd").on("dateOfBirth", "invalid");
                if (!c.has("id")) c.addProperty("id", "child-" + BackendServer.randomHex(3));
            }
            personal(a).add("children", children);
            if ("true".equals(r.q("isTorteNia"))) personal(a).addProperty("isTorteNiaAllowed", true);
            return obj("children", children);
        });

        // Consents.
        s.occ("GET", "users/{userId}/consenttemplates", r -> obj("consentTemplates", templates(d, account(r))));
        s.occ("GET", "users/{userId}/consentgroups", r -> {
            account(r);
            return obj("consentTemplateGroups", d.account.getAsJsonArray("consentGroups"));
        });
        s.occ("POST", "users/{userId}/consents", r -> {
            Data.Account a = account(r);
            JsonArray in = r.json().has("consentTemplates") ? r.json().getAsJsonArray("consentTemplates") : new JsonArray();
            for (JsonElement e : in) {
                JsonObject t = e.getAsJsonObject();
                String id = str(t, "id");
                if (template(d, id) == null) throw err(400, "UnknownIdentifierError", "Unknown consent template " + id).on("id", "unknown");
                JsonObject cur = t.getAsJsonObject("currentConsent");
                setConsent(s, a, id, cur != null && cur.has("active") && cur.get("active").getAsBoolean(), str(cur, "value"));
            }
            return obj("consentTemplates", templates(d, a));
        });
        s.occ("DELETE", "users/{userId}/consents/{code}", r -> {
            Data.Account a = account(r);
            for (Map.Entry<String, JsonObject> c : a.consents.entrySet())
                if (r.var("code").equals(str(c.getValue(), "code"))) {
                    setConsent(s, a, c.getKey(), false, null);
                    return null;
                }
            throw err(404, "UnknownIdentifierError", "Consent " + r.var("code") + " not found");
        });

        // Addresses.
        s.occ("GET", "users/{userId}/addresses", r -> obj("addresses", account(r).addresses));
        s.occ("GET", "users/{userId}/addresses/billing", r -> obj("addresses", account(r).addresses));
        s.occ("GET", "users/{userId}/addresses/{id}", r -> address(account(r), r.var("id")));
        s.occ("POST", "users/{userId}/addresses", r -> {
            Data.Account a = account(r);
            JsonObject ad = validAddress(r.json());
            ad.addProperty("id", "addr-" + BackendServer.randomHex(4));
            if (a.addresses.isEmpty()) ad.addProperty("defaultAddress", true);
            a.addresses.add(ad);
            r.status = 201;
            return ad;
        });
        s.occ("PATCH", "users/{userId}/addresses/{id}", r -> {
            JsonObject ad = address(account(r), r.var("id"));
            merge(ad, r.json());
            ad.addProperty("id", r.var("id"));
            return null;
        });
        s.occ("DELETE", "users/{userId}/addresses/{id}", r -> {
            Data.Account a = account(r);
            a.addresses.remove(address(a, r.var("id")));
            return null;
        });
        s.occ("POST", "users/{userId}/addresses/verification", r -> {
            JsonObject ad = r.json();
            String pc = str(ad, "postalCode") == null ? "" : str(ad, "postalCode").trim().toUpperCase();
            boolean ok = pc.matches("\\d{4}\\s?[A-Z]{2}") && str(ad, "line1") != null && str(ad, "town") != null;
            if (ok) ad.addProperty("postalCode", pc.substring(0, 4) + " " + pc.substring(pc.length() - 2));
            return obj("decision", ok ? "ACCEPT" : "REVIEW", "suggestedAddresses", ok ? arr(ad) : arr());
        });

        // Product interests (notify me when back in stock).
        s.occ("GET", "users/{userId}/productinterests/all", r -> new ArrayList<>(account(r).interests.keySet()));
        s.occ("POST", "users/{userId}/productinterests", r -> {
            Data.Account a = account(r);
            JsonObject p = Catalog.product(d, r.q("productCode"));
            a.interests.putIfAbsent(r.q("productCode"), s.iso(s.now()));
            return interest(s, a, r.q("productCode"), p);
        });
        s.occ("DELETE", "users/{userId}/productinterests", r -> {
            if (account(r).interests.remove(r.q("productCode")) == null)
                throw err(404, "UnknownIdentifierError", "No interest in " + r.q("productCode"));
            return null;
        });
        s.occ("GET", "users/{userId}/productinterests", r -> {
            Data.Account a = account(r);
            List<JsonObject> all = new ArrayList<>();
            for (String c : a.interests.keySet())
                if (r.q("productCode") == null || r.q("productCode").equals(c)) all.add(interest(s, a, c, d.product(c)));
            JsonObject p = new JsonObject();
            List<JsonObject> shown = BackendServer.page(r, all, 20, p);
            int pageNo = p.get("currentPage").getAsInt(), pages = p.get("totalPages").getAsInt();
            return obj("results", shown, "pagination", obj("page", pageNo, "count", shown.size(), "totalCount", all.size(),
                    "totalPages", pages, "hasNext", pageNo + 1 < pages, "hasPrevious", pageNo > 0));
        });
    }

    // ---- helpers -------------------------------------------------------------------------------

    static Data.Account account(Req r) {
        Data.Account a = r.userFor(r.var("userId"));
        if (a == null) throw err(401, "AccessDeniedError", "Access is denied");
        return a;
    }

    private static Object token(BackendServer s, Req r) {
        Data d = s.data;
        Map<String, String> f = r.form();
        String client = f.get("client_id");
        JsonObject clients = d.config.getAsJsonObject("clients");
        if (client == null || !clients.has(client) || !str(clients, client).equals(f.get("client_secret")))
            throw oauthErr(401, "invalid_client", "Bad client credentials");
        Data.Account user;
        String grant = String.valueOf(f.get("grant_type"));
        switch (grant) {
            case "client_credentials" -> user = null;
            case "password" -> {
                user = d.accountByUid(f.get("username"));
                if (user == null || !user.password.equals(f.get("password"))) throw oauthErr(400, "invalid_grant", "Bad credentials");
            }
            case "refresh_token" -> {
                Session old = s.refreshTokens.remove(String.valueOf(f.get("refresh_token")));
                if (old == null || !d.accounts.contains(old.user)) throw oauthErr(400, "invalid_grant", "Invalid refresh token");
                s.tokens.remove(old.access);
                user = old.user;
            }
            default -> throw oauthErr(400, "unsupported_grant_type", "Unsupported grant type: " + grant);
        }
        Session sn = s.issue(user);
        if (user == null) s.refreshTokens.remove(sn.refresh);
        return obj("access_token", sn.access, "token_type", "bearer", "refresh_token", user == null ? null : sn.refresh,
                "expires_in", d.tokenTtlSeconds(), "scope", user == null ? "basic openid" : "basic openid user",
                "token_auth_type", user == null ? "GUEST" : "USER");
    }

    private static void validateCredentials(Data d, String uid, String password, String uidField) {
        if (uidField != null) {
            if (uid == null || !uid.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw err(400, "ValidationError", "A valid e-mail address is required").on(uidField, "invalid");
            if (d.accountByUid(uid) != null) throw err(400, "DuplicateUidError", "User " + uid + " already exists").on(uidField, "duplicate");
        }
        if (password == null || password.length() < 8 || !password.matches(".*\\d.*"))
            throw err(400, "ValidationError", "The password needs 8 characters and a digit").on("password", "invalid");
    }

    static void merge(JsonObject into, JsonObject from) {
        for (String k : from.keySet()) {
            JsonElement v = from.get(k);
            if (v.isJsonObject() && into.get(k) instanceof JsonObject t) merge(t, v.getAsJsonObject());
            else into.add(k, v.deepCopy());
        }
    }

    private static Object updateProfile(Data.Account a, JsonObject b) {
        for (String k : PROTECTED) b.remove(k);
        merge(a.profile, b);
        return null;
    }

    private static JsonObject personal(Data.Account a) {
        if (!a.profile.has("personalInformation")) a.profile.add("personalInformation", new JsonObject());
        return a.profile.getAsJsonObject("personalInformation");
    }

    private static JsonObject loyalty(Data.Account a) {
        if (!a.profile.has("loyaltyInformation")) throw err(400, "LoyaltyCardError", "No loyalty card attached").on("cardNumber", "noLoyaltyCard");
        return a.profile.getAsJsonObject("loyaltyInformation");
    }

    private static void attachCard(BackendServer s, Data.Account a, String card, String type) {
        a.profile.add("loyaltyInformation", obj("cardNumber", card, "fullCardNumber", card, "explicitLongCardNumber", card,
                "cardType", type, "cardStatus", "ACTIVE", "memberNumber", "M" + card.substring(4), "memberStartDate", s.iso(s.now()),
                "pinCodeRequired", false, "registeredPromotions", arr()));
    }

    static void addPoints(BackendServer s, Data.Account a, int points, String where) {
        a.points += points;
        if (!a.profile.has("_history")) a.profile.add("_history", new JsonArray());
        a.profile.getAsJsonArray("_history").add(obj("date", s.iso(s.now()), "pointsEarned", points, "storeName", where));
    }

    private static JsonObject offers(BackendServer s, Data.Account a) {
        JsonArray out = new JsonArray();
        if (!a.profile.has("loyaltyInformation")) return obj("offers", out);
        for (JsonElement e : s.data.account.getAsJsonArray("offers")) {
            JsonObject cat = e.getAsJsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement oe : cat.getAsJsonArray("categoryOffers")) {
                JsonObject o = oe.getAsJsonObject().deepCopy();
                long until = Instant.parse(str(o, "validTo")).toEpochMilli();
                if (until < s.now()) continue;
                o.addProperty("validTo", OFFER_DATE.format(Instant.ofEpochMilli(until)));
                // an offer without a number (a free extra) needs no activation
                o.addProperty("activated", !o.has("number") || a.activatedOffers.contains(str(o, "number")));
                list.add(o);
            }
            out.add(obj("categoryId", str(cat, "categoryId"), "categoryOffers", list));
        }
        return obj("offers", out);
    }

    private static Object activateOffer(BackendServer s, Data.Account a, String number) {
        loyalty(a);
        for (JsonElement e : s.data.account.getAsJsonArray("offers"))
            for (JsonElement oe : e.getAsJsonObject().getAsJsonArray("categoryOffers"))
                if (number.equals(str(oe.getAsJsonObject(), "number"))) {
                    if (Instant.parse(str(oe.getAsJsonObject(), "validTo")).toEpochMilli() < s.now())
                        throw err(400, "OfferError", "Offer " + number + " has expired").on("offerId", "expired");
                    a.activatedOffers.add(number);
                    return null;
                }
        throw err(404, "UnknownIdentifierError", "Offer " + number + " not found");
    }

    private static JsonObject template(Data d, String id) {
        for (JsonElement e : d.account.getAsJsonArray("consentTemplates"))
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private static List<JsonObject> templates(Data d, Data.Account a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : d.account.getAsJsonArray("consentTemplates")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            JsonObject c = a.consents.get(str(t, "id"));
            if (c != null) t.add("currentConsent", c);
            out.add(t);
        }
        return out;
    }

    private static void setConsent(BackendServer s, Data.Account a, String id, boolean active, String value) {
        JsonObject c = a.consents.computeIfAbsent(id, k -> obj("code", k + "-" + BackendServer.randomHex(3)));
        c.addProperty("active", active);
        if (value != null) c.addProperty("value", value);
        c.addProperty(active ? "consentGivenDate" : "consentWithdrawnDate", s.iso(s.now()));
        if (active) c.remove("consentWithdrawnDate");
    }

    private static JsonObject address(Data.Account a, String id) {
        for (JsonObject ad : a.addresses) if (id.equals(str(ad, "id"))) return ad;
        throw err(404, "UnknownIdentifierError", "Address " + id + " not found");
    }

    static JsonObject validAddress(JsonObject ad) {
        for (String k : new String[]{"firstName", "lastName", "line1", "postalCode", "town"})
            if (str(ad, k) == null || str(ad, k).isBlank()) throw err(400, "ValidationError", k + " is required").on(k, "missing");
        if (!ad.has("country")) ad.add("country", obj("isocode", "NL", "name", "Nederland"));
        ad.addProperty("formattedAddress", str(ad, "line1") + ", " + str(ad, "postalCode") + " " + str(ad, "town"));
        return ad;
    }

    private static JsonObject interest(BackendServer s, Data.Account a, String code, JsonObject product) {
        return obj("product", product, "productInterestEntries", arr(obj("interestType", "BACK_IN_STOCK",
                "dateAdded", a.interests.get(code), "expirationDate", s.iso(Instant.parse(a.interests.get(code)).toEpochMilli() + 90L * 86_400_000L))));
    }

    // ---- forms ---------------------------------------------------------------------------------

    private static JsonObject form(Data d, String id) throws java.io.IOException {
        JsonObject forms = d.load("forms.json").getAsJsonObject();
        JsonElement f = forms.get(id);
        if (f != null && f.isJsonPrimitive()) { // alias of another form, under its own id
            JsonObject copy = forms.getAsJsonObject(f.getAsString()).deepCopy();
            copy.addProperty("id", id);
            return copy;
        }
        if (f == null) throw err(404, "UnknownIdentifierError", "No form '" + id + "'");
        return f.getAsJsonObject();
    }

    private static String dtoValue(JsonObject body, JsonObject field) {
        JsonArray dto = field.getAsJsonArray("dtoFields");
        return dto == null || dto.isEmpty() ? null : pick(body, dto.get(0).getAsString());
    }

    /** Checks the step's constraints against the posted DTO; 400 on the first failing field. */
    static void validateStep(Data d, JsonObject form, int step, JsonObject body) {
        JsonArray steps = form.getAsJsonArray("steps");
        if (step < 0 || step >= steps.size()) throw err(404, "UnknownIdentifierError", "No step " + step);
        JsonArray fields = steps.get(step).getAsJsonObject().getAsJsonArray("fields");
        for (JsonElement fe : fields) {
            JsonObject field = fe.getAsJsonObject();
            String name = str(field, "name"), value = dtoValue(body, field);
            if (field.getAsJsonArray("constraints") == null) continue;
            for (JsonElement ce : field.getAsJsonArray("constraints")) {
                JsonObject c = ce.getAsJsonObject(), p = c.getAsJsonObject("parameters");
                String type = str(c, "type"), msg = str(c, "errorMessage");
                boolean bad = switch (type) {
                    case "required", "assertTrue" -> value == null || value.isBlank() || (type.equals("assertTrue") && !value.equals("true"));
                    case "pattern" -> value != null && !value.matches(str(p, "regex"));
                    case "length" -> value != null && ((p.has("min") && value.length() < p.get("min").getAsInt())
                            || (p.has("max") && value.length() > p.get("max").getAsInt()));
                    case "equalsTo" -> {
                        String other = null;
                        for (JsonElement o : fields)
                            if (str(o.getAsJsonObject(), "name").equals(str(p, "fieldCompare"))) other = dtoValue(body, o.getAsJsonObject());
                        yield value != null && !value.equals(other);
                    }
                    default -> false;
                };
                if (bad) throw err(400, "ValidationError", msg == null ? name + " is invalid" : msg).on(name, type);
            }
            JsonArray dto = field.getAsJsonArray("dtoFields");
            if (value != null && dto != null && dto.get(0).getAsString().equals("uid") && d.accountByUid(value) != null)
                throw err(400, "DuplicateUidError", "User " + value + " already exists").on(name, "duplicate");
        }
    }
}
