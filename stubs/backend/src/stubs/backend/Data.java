// Stand-in for the app's backend: the in-memory store behind the backend stand-in, seeded from the
// JSON files in stubs/backend/data, and the mapping of its records to the JSON shapes the app's
// Gson models read (Product, Price, Stock, StoreStock, User, ...).
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static stubs.backend.BackendServer.arr;
import static stubs.backend.BackendServer.obj;
import static stubs.backend.BackendServer.str;

final class Data {
    private static final String[] DAYS = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
    private final BackendServer s;
    private final Path dir;

    final JsonObject config, catalog, account;
    final Map<String, JsonObject> categories = new LinkedHashMap<>(), brands = new LinkedHashMap<>(),
            promotions = new LinkedHashMap<>(), products = new LinkedHashMap<>();
    final Map<String, Integer> stock = new ConcurrentHashMap<>();
    final List<JsonObject> stores = new ArrayList<>();
    final List<Account> accounts = new java.util.concurrent.CopyOnWriteArrayList<>();
    final Map<String, String> freeCards = new LinkedHashMap<>();   // card number -> pin
    final Map<String, Integer> receipts = new LinkedHashMap<>();   // receipt number -> points
    final Set<String> claimedReceipts = new HashSet<>();
    final Map<String, Reset> resetTokens = new ConcurrentHashMap<>();
    final Map<String, Integer> beacons = new ConcurrentHashMap<>();

    record Reset(Account account, long expires) {}

    static final class Account {
        JsonObject profile;
        String password;
        int points;
        final List<JsonObject> addresses = new ArrayList<>();
        final Map<String, String> wishlist = new LinkedHashMap<>();   // product code -> added date
        final Map<String, String> interests = new LinkedHashMap<>();  // product code -> added date
        final Set<String> activatedOffers = new HashSet<>();
        final Map<String, JsonObject> consents = new LinkedHashMap<>();
        final List<JsonObject> offlineOrders = new ArrayList<>();
        String uid() { return str(profile, "uid"); }
    }

    Data(BackendServer s) throws IOException {
        this.s = s;
        this.dir = findDir();
        config = load("config/backend.json").getAsJsonObject();
        catalog = load("catalog.json").getAsJsonObject();
        account = load("accounts.json").getAsJsonObject();
        for (JsonElement e : catalog.getAsJsonArray("categories")) categories.put(str(e.getAsJsonObject(), "code"), e.getAsJsonObject());
        for (JsonElement e : catalog.getAsJsonArray("brands")) brands.put(str(e.getAsJsonObject(), "code"), e.getAsJsonObject());
        for (JsonElement e : catalog.getAsJsonArray("promotions")) promotions.put(str(e.getAsJsonObject(), "code"), e.getAsJsonObject());
        for (JsonElement e : catalog.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            products.put(str(p, "code"), p);
            stock.put(str(p, "code"), p.get("stock").getAsInt());
        }
        for (JsonElement e : load("stores.json").getAsJsonArray()) stores.add(e.getAsJsonObject());
        for (JsonElement e : account.getAsJsonArray("users")) addAccount(e.getAsJsonObject().deepCopy());
        for (JsonElement e : account.getAsJsonArray("loyaltyCards"))
            freeCards.put(str(e.getAsJsonObject(), "number"), str(e.getAsJsonObject(), "pin"));
        for (JsonElement e : account.getAsJsonArray("receipts"))
            receipts.put(str(e.getAsJsonObject(), "number"), e.getAsJsonObject().get("points").getAsInt());
    }

    Account addAccount(JsonObject u) {
        Account a = new Account();
        a.password = u.remove("password").getAsString();
        a.points = u.has("points") ? u.remove("points").getAsInt() : 0;
        if (u.has("addresses")) for (JsonElement e : u.remove("addresses").getAsJsonArray()) a.addresses.add(e.getAsJsonObject());
        if (u.has("offlineOrders")) for (JsonElement e : u.remove("offlineOrders").getAsJsonArray()) a.offlineOrders.add(dated(e.getAsJsonObject()));
        if (u.has("consents")) for (String id : u.remove("consents").getAsJsonObject().keySet())
            a.consents.put(id, obj("code", id + "-" + u.get("uid").getAsString(), "active", true, "consentGivenDate", s.iso(s.now())));
        a.profile = u;
        accounts.add(a);
        return a;
    }

    /** An in-store order seeded with "daysAgo" is dated that many days before the stand-in's clock (OCC's offset form). */
    private JsonObject dated(JsonObject order) {
        if (!order.has("daysAgo")) return order;
        String date = s.iso(s.now() - order.remove("daysAgo").getAsLong() * 86_400_000L).replaceFirst("Z$", "+0000");
        order.addProperty("created", date);
        order.addProperty("placed", date);
        return order;
    }

    Account accountByUid(String uid) {
        for (Account a : accounts) if (uid != null && uid.equalsIgnoreCase(a.uid())) return a;
        return null;
    }

    int tokenTtlSeconds() { return config.get("tokenTtlSeconds").getAsInt(); }

    String resetTokenFor(String uid) {
        for (Map.Entry<String, Reset> e : resetTokens.entrySet())
            if (uid != null && uid.equalsIgnoreCase(e.getValue().account().uid())) return e.getKey();
        return null;
    }

    // ---- files ---------------------------------------------------------------------------------

    private static Path findDir() {
        String prop = System.getProperty("stubs.backend.data");
        for (String c : new String[]{prop, "stubs/backend/data", "../stubs/backend/data", "data"})
            if (c != null && Files.isRegularFile(Path.of(c, "catalog.json"))) return Path.of(c);
        return null; // fall back to the class path: stubs/backend/data/...
    }

    /** Reads a binary data file (null when missing). */
    byte[] bytes(String name) throws IOException {
        if (dir != null) {
            Path p = dir.resolve(name);
            return Files.isRegularFile(p) ? Files.readAllBytes(p) : null;
        }
        try (InputStream in = Data.class.getResourceAsStream("/stubs/backend/data/" + name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    /**
     * Reads a data file; "{base}" becomes this server's http://127.0.0.1:port, "{tls}" its https://127.0.0.1:port, and
     * "{now+<ISO duration>}" (e.g. "{now+PT30S}") the server's time that much later, as CMS dates are written (local time
     * with its offset).
     */
    String text(String name) throws IOException {
        String t;
        if (dir != null) {
            Path p = dir.resolve(name);
            if (!Files.isRegularFile(p)) return null;
            t = Files.readString(p);
        } else {
            try (InputStream in = Data.class.getResourceAsStream("/stubs/backend/data/" + name)) {
                if (in == null) return null;
                t = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        return NOW_PLUS.matcher(t.replace("{base}", s.base).replace("{tls}", s.tlsBase)).replaceAll(m -> java.time.ZonedDateTime
                .ofInstant(Instant.ofEpochMilli(s.now()).plus(java.time.Duration.parse(m.group(1))), java.time.ZoneId.systemDefault())
                .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ROOT)));
    }

    private static final java.util.regex.Pattern NOW_PLUS = java.util.regex.Pattern.compile("\\{now\\+(P[^}]+)}");

    JsonElement load(String name) throws IOException {
        String t = text(name);
        if (t == null) throw new IOException("Missing backend data file " + name);
        return JsonParser.parseString(t);
    }

    // ---- JSON shapes ---------------------------------------------------------------------------

    static JsonObject price(double value) {
        // The currency is always EUR and the formatting always nl-NL, whatever the request asks
        // for. SAP Commerce's OCC API instead takes the currency and language from the request's
        // curr and lang parameters, or from the site's defaults.
        return obj("currencyIso", "EUR", "value", Math.round(value * 100) / 100.0,
                "formattedValue", String.format(Locale.forLanguageTag("nl-NL"), "€ %.2f", value), "priceType", "BUY");
    }

    static JsonObject stockJson(int level) {
        return obj("stockLevel", level, "stockLevelStatus", level <= 0 ? "outOfStock" : level < 5 ? "lowStock" : "inStock");
    }

    JsonObject category(String code) {
        JsonObject c = categories.get(code);
        if (c != null) return obj("code", code, "name", str(c, "name"), "url", "/c/" + code);
        if (code.startsWith("brand_") && brands.containsKey(code.substring(6)))
            return obj("code", code, "name", str(brands.get(code.substring(6)), "name"), "url", "/b/" + code.substring(6));
        return null;
    }

    /** The category and its ancestors, root first. */
    List<String> categoryPath(String code) {
        List<String> path = new ArrayList<>();
        for (String c = code; c != null && categories.containsKey(c); c = str(categories.get(c), "parent")) path.add(0, c);
        return path;
    }

    JsonObject masterBrand(String code) {
        JsonObject b = brands.get(code);
        if (b == null) return null;
        return obj("code", code, "name", str(b, "name"), "brandUrl", "/b/" + code, "category", category("brand_" + code),
                "smallLogo", image(code, "thumbnail", "brands"));
    }

    boolean promotionActive(JsonObject promo) {
        long now = s.now();
        return promo != null && Instant.parse(str(promo, "start")).toEpochMilli() <= now
                && now <= Instant.parse(str(promo, "end")).toEpochMilli();
    }

    /** The product's promotion while its window is open. */
    JsonObject activePromotion(String productCode) {
        JsonObject p = products.get(productCode);
        JsonObject promo = p == null ? null : promotions.get(str(p, "promo"));
        return promotionActive(promo) ? promo : null;
    }

    /** TopPromotion shape. */
    JsonObject topPromotion(JsonObject promo) {
        String code = str(promo, "code");
        Integer pct = promo.has("percentOff") ? promo.get("percentOff").getAsInt() : null;
        return obj("code", promo.get("id").getAsInt(), "promoCode", code, "name", str(promo, "title"), "title", str(promo, "title"),
                "description", str(promo, "description"), "startDate", str(promo, "start"), "endDate", str(promo, "end"),
                "promotionUrl", "/a/" + code, "tag", obj("label", str(promo, "title")),
                "reward", pct != null ? obj("rewardType", "PERCENT_OFF", "promoAmount", pct, "formattedRewardValue", pct + "%")
                        : obj("rewardType", "XPLUSONE", "formattedRewardValue", str(promo, "title")));
    }

    private JsonObject image(String code, String format, String kind) {
        return obj("format", format, "imageType", "PRIMARY", "altText", code,
                "url", s.base + "/media/" + kind + "/" + code + "-" + format + ".png");
    }

    private JsonObject variantOption(String code) {
        JsonObject p = products.get(code);
        JsonArray v = p.getAsJsonArray("variant");
        return obj("code", code, "url", "/p/" + code, "ean", str(p, "ean"), "priceData", price(p.get("price").getAsDouble()),
                "stock", stockJson(stock.get(code)), "thumbnailImage", image(code, "thumbnail", "products"),
                "variantOptionQualifiers", arr(obj("qualifier", v.get(0).getAsString(), "name", v.get(0).getAsString(),
                        "value", v.get(1).getAsString(), "image", image(code, "thumbnail", "products"))));
    }

    /**
     * A base product (what variants name as their "base"): its first variant's data under the base's code and name,
     * with the variant type (e.g. "Kleur") as its "color" category, which the app shows on the variant picker.
     */
    private JsonObject baseProduct(String code) {
        for (JsonObject v : products.values()) {
            if (!code.equals(str(v, "base"))) continue;
            JsonObject o = product(str(v, "code"));
            JsonArray variant = v.getAsJsonArray("variant");
            o.addProperty("code", code);
            o.addProperty("url", "/p/" + code);
            o.addProperty("name", str(v, "name").replace(" " + variant.get(1).getAsString(), ""));
            o.remove("baseProduct");
            o.remove("baseOptions");
            JsonArray categories = o.getAsJsonArray("categories").deepCopy();
            categories.add(obj("code", "color", "name", variant.get(0).getAsString()));
            o.add("categories", categories);
            return o;
        }
        return null;
    }

    /** The Product JSON the app parses (field names noted in stubs/backend/NOTES.md). */
    JsonObject product(String code) {
        JsonObject p = products.get(code);
        if (p == null) return baseProduct(code);
        double value = p.get("price").getAsDouble();
        JsonObject priceJson = price(value);
        if (p.has("oldPrice")) {
            priceJson.addProperty("oldValue", p.get("oldPrice").getAsDouble());
            priceJson.addProperty("formattedOldValue", str(price(p.get("oldPrice").getAsDouble()), "formattedValue"));
        }
        List<JsonObject> chain = new ArrayList<>();
        for (String c : categoryPath(str(p, "category"))) chain.add(category(c));
        JsonObject promo = activePromotion(code);
        JsonObject rating = reviewSummary(code);
        JsonObject o = obj("code", code, "name", str(p, "name"), "url", "/p/" + code, "description", str(p, "description"),
                "shortDescription", str(p, "short"), "ean", str(p, "ean"), "price", priceJson, "stock", stockJson(stock.get(code)),
                "purchasable", true, "maxOrderQuantity", p.has("maxQty") ? p.get("maxQty").getAsInt() : 10, "minOrderQuantity", 1,
                "images", arr(image(code, "product", "products"), image(code, "plp", "products"), image(code, "thumbnail", "products")),
                "galleryImages", arr(image(code, "zoom", "products"), image(code, "product", "products")),
                "thumbnailImage", image(code, "thumbnail", "products"), "masterBrand", masterBrand(str(p, "brand")),
                "categories", chain, "categoriesHierarchy", arr(obj("categories", chain)), "erpCategories", chain,
                "productCategory", chain.isEmpty() ? null : chain.get(chain.size() - 1),
                "promotions", promo == null ? arr() : arr(topPromotion(promo)),
                "extendedAttributes", arr(obj("code", "promoAssortment", "value", promo == null ? "A" : "P")),
                "powerReviewsSummary", rating, "isLoyaltyProduct", p.has("loyaltyPoints"),
                "loyaltyProductPoints", p.get("loyaltyPoints"), "pharmacy", p.has("pharmacy") && p.get("pharmacy").getAsBoolean(),
                "digitalProduct", false, "marketplaceProduct", false, "homeDeliveryOnly", false, "fastlane", false,
                "supplierDescription", str(brands.get(str(p, "brand")), "name"));
        if (p.has("base")) {
            String type = p.getAsJsonArray("variant").get(0).getAsString();
            JsonArray options = new JsonArray(), matrix = new JsonArray();
            int seq = 0;
            for (JsonObject sib : products.values()) {
                if (!str(p, "base").equals(str(sib, "base"))) continue;
                JsonArray v = sib.getAsJsonArray("variant");
                options.add(variantOption(str(sib, "code")));
                matrix.add(obj("isLeaf", true, "elements", arr(),
                        "parentVariantCategory", obj("code", type.toLowerCase(Locale.ROOT), "name", type, "hasImage", false, "priority", 1),
                        "variantValueCategory", obj("code", v.size() > 2 ? v.get(2).getAsString() : v.get(1).getAsString(),
                                "name", v.get(1).getAsString(), "sequence", seq++),
                        "variantOption", variantOption(str(sib, "code"))));
            }
            o.addProperty("baseProduct", str(p, "base"));
            o.add("baseOptions", arr(obj("variantType", type, "selected", variantOption(code), "options", options)));
            o.add("variantMatrix", matrix);
        }
        return o;
    }

    JsonObject reviewSummary(String code) {
        JsonArray rs = catalog.getAsJsonObject("reviews").getAsJsonArray(code);
        if (rs == null || rs.isEmpty()) return obj("averageRating", 0, "numberOfReviews", 0);
        double sum = 0;
        for (JsonElement r : rs) sum += r.getAsJsonObject().get("rating").getAsDouble();
        return obj("averageRating", Math.round(sum / rs.size() * 10) / 10.0, "numberOfReviews", rs.size());
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static JsonObject time(String hhmm) {
        int h = Integer.parseInt(hhmm.substring(0, 2)), m = Integer.parseInt(hhmm.substring(3));
        return obj("hour", h, "minute", m, "formattedHour", hhmm);
    }

    JsonObject storeByName(String name) {
        for (JsonObject st : stores) if (str(st, "name").equalsIgnoreCase(name)) return st;
        return null;
    }

    /** StoreStock shape; distanceKm only when a position is given. */
    JsonObject store(JsonObject st, Double lat, Double lng) {
        JsonArray days = new JsonArray();
        JsonArray hours = st.getAsJsonArray("hours");
        for (int i = 0; i < 7; i++) {
            String h = hours.get(i).isJsonNull() ? null : hours.get(i).getAsString();
            days.add(h == null ? obj("weekDay", DAYS[i], "shortenedWeekDay", DAYS[i].substring(0, 2), "closed", true)
                    : obj("weekDay", DAYS[i], "shortenedWeekDay", DAYS[i].substring(0, 2), "closed", false,
                    "openingTime", time(h.substring(0, 5)), "closingTime", time(h.substring(6))));
        }
        double sLat = st.get("lat").getAsDouble(), sLng = st.get("lng").getAsDouble();
        Double km = lat == null || lng == null ? null : Math.round(distanceKm(lat, lng, sLat, sLng) * 100) / 100.0;
        return obj("name", str(st, "name"), "id", str(st, "name"), "code", str(st, "name"), "displayName", str(st, "displayName"),
                "normalizedName", str(st, "name"), "externalId", str(st, "name"), "url", "/store/" + str(st, "name"),
                "address", obj("id", str(st, "name"), "line1", str(st, "line1"), "postalCode", str(st, "postalCode"),
                        "town", str(st, "town"), "phone", str(st, "phone"), "country", obj("isocode", "NL", "name", "Nederland"),
                        "formattedAddress", str(st, "line1") + ", " + str(st, "postalCode") + " " + str(st, "town")),
                "geoPoint", obj("latitude", sLat, "longitude", sLng),
                "distanceKm", km, "formattedDistance", km == null ? null : String.format(Locale.forLanguageTag("nl-NL"), "%.1f km", km),
                "openingHours", obj("code", str(st, "name") + "-hours", "weekDayOpeningList", days, "specialDayOpeningList", arr()),
                "pickupInStoreAvailable", st.get("pickup").getAsBoolean(), "storeType", "STORE");
    }

    int storeStock(JsonObject st, String productCode) {
        JsonElement e = st.getAsJsonObject("stock").get(productCode);
        return e == null ? 0 : e.getAsInt();
    }

    /** User shape: the profile plus the loyalty balance, name and default address. */
    JsonObject user(Account a) {
        JsonObject u = a.profile.deepCopy();
        u.remove("_history");
        u.addProperty("displayUid", a.uid());
        u.addProperty("name", (pickOr(u, "firstName") + " " + pickOr(u, "lastName")).trim());
        // the user's age on the server's date, from the date of birth (the app's age rules read it)
        String born = BackendServer.pick(u, "personalInformation.dateOfBirth");
        if (born != null) u.addProperty("age", java.time.Period.between(java.time.LocalDate.parse(born.substring(0, 10)),
                Instant.ofEpochMilli(s.now()).atZone(java.time.ZoneOffset.UTC).toLocalDate()).getYears());
        u.add("currency", obj("isocode", "EUR", "name", "Euro", "symbol", "€", "active", true));
        u.add("language", obj("isocode", "nl", "name", "Nederlands", "active", true));
        JsonObject li = u.getAsJsonObject("loyaltyInformation");
        u.addProperty("loyalty", li != null);
        if (li != null) {
            li.addProperty("pointsBalance", String.valueOf(a.points));
            li.add("pointsBalanceAmount", price(a.points / 100.0));
        }
        for (JsonObject ad : a.addresses) if (ad.has("defaultAddress") && ad.get("defaultAddress").getAsBoolean()) u.add("defaultAddress", ad);
        return u;
    }

    private static String pickOr(JsonObject o, String k) { String v = str(o, k); return v == null ? "" : v; }
}
