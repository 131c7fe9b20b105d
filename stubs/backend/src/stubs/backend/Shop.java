// Stand-in for the app's backend: carts (entries, vouchers, delivery mode/address/store, payment
// mode, guest checkout), orders placed from carts, the payment provider's session side and the
// order payment status, and the wishlist.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import static stubs.backend.BackendServer.Req;
import static stubs.backend.BackendServer.arr;
import static stubs.backend.BackendServer.err;
import static stubs.backend.BackendServer.obj;
import static stubs.backend.BackendServer.pick;
import static stubs.backend.BackendServer.str;

final class Shop {
    private final BackendServer s;
    private final Data d;
    private final Map<String, Cart> carts = new LinkedHashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final Map<String, JsonObject> paySessions = new LinkedHashMap<>();
    private final AtomicLong seq = new AtomicLong(1000);

    private static final class Entry {
        final String product;
        int qty;
        Entry(String product, int qty) { this.product = product; this.qty = qty; }
    }

    private static final class Cart {
        final String code, guid = UUID.randomUUID().toString();
        Data.Account owner;
        final List<Entry> entries = new ArrayList<>();
        final List<String> vouchers = new ArrayList<>(), giftCards = new ArrayList<>();
        int points;   // loyalty points paying part of the cart (100 points = 1 euro)
        String deliveryMode, store, paymentMode, guestEmail;
        JsonObject deliveryAddress, slot, promise;   // home-delivery slot, pick-up promise
        long modified;
        Cart(String code) { this.code = code; }
    }

    private record Order(Data.Account owner, JsonObject json) {}

    private Shop(BackendServer s) { this.s = s; this.d = s.data; }

    static void register(BackendServer s) {
        Shop sh = new Shop(s);
        sh.routes();
    }

    private static double r2(double v) { return Math.round(v * 100) / 100.0; }

    private synchronized void routes() {
        String c = "users/{userId}/carts/{cartId}";
        s.occ("POST", "users/{userId}/carts", this::createCart);
        s.occ("GET", c, r -> cartJson(cart(r, r.var("cartId"))));
        s.occ("GET", "users/{userId}/carts/mostRecentCart", r -> cartJson(cart(r, "current")));
        s.occ("DELETE", c, r -> { synchronized (this) { carts.remove(cart(r, r.var("cartId")).code); } return null; });
        s.occ("POST", c + "/entries", r -> {
            JsonObject b = r.json();
            synchronized (this) { return addEntry(cart(r, r.var("cartId")), pick(b, "product.code", "productCode"), intOf(b, "quantity", 1), false); }
        });
        s.occ("POST", c + "/entries/multiple", r -> {
            JsonArray mods = new JsonArray();
            boolean strict = !"false".equals(r.q("strictStockCheck"));
            synchronized (this) {
                Cart cart = cart(r, r.var("cartId"));
                JsonObject b = r.json();
                if (b.has("orderEntries")) for (JsonElement e : b.getAsJsonArray("orderEntries"))
                    mods.add(addEntry(cart, pick(e.getAsJsonObject(), "product.code"), intOf(e.getAsJsonObject(), "quantity", 1), strict));
            }
            return obj("cartModifications", mods);
        });
        s.occ("PATCH", c + "/entries/{entry}", r -> {
            synchronized (this) { return setQuantity(cart(r, r.var("cartId")), Integer.parseInt(r.var("entry")), intOf(r.json(), "quantity", 1)); }
        });
        s.occ("PATCH", c + "/entries", r -> {
            JsonObject last = new JsonObject();
            synchronized (this) {
                Cart cart = cart(r, r.var("cartId"));
                JsonObject b = r.json();
                if (b.has("orderEntries")) for (JsonElement e : b.getAsJsonArray("orderEntries")) {
                    JsonObject oe = e.getAsJsonObject();
                    int n = oe.has("entryNumber") ? oe.get("entryNumber").getAsInt() : indexOf(cart, pick(oe, "product.code"));
                    last = setQuantity(cart, n, intOf(oe, "quantity", 1));
                }
            }
            return last;
        });
        s.occ("DELETE", c + "/entries/{entry}", r -> {
            synchronized (this) { setQuantity(cart(r, r.var("cartId")), Integer.parseInt(r.var("entry")), 0); }
            return null;
        });
        s.occ("DELETE", c + "/entries", r -> {
            synchronized (this) {
                Cart cart = cart(r, r.var("cartId"));
                List<String> codes = new ArrayList<>();
                for (String v : r.qAll("productCodes")) codes.addAll(List.of(v.split(",")));
                cart.entries.removeIf(e -> codes.contains(e.product));
                cart.modified = s.now();
            }
            return null;
        });

        s.occ("POST", c + "/vouchers", r -> {
            synchronized (this) { applyVoucher(cart(r, r.var("cartId")), r.q("voucherId")); }
            return null;
        });
        s.occ("GET", c + "/vouchers", r -> obj("vouchers", cartJson(cart(r, r.var("cartId"))).get("appliedVouchers")));
        s.occ("DELETE", c + "/vouchers/{voucher}", r -> {
            synchronized (this) {
                if (!cart(r, r.var("cartId")).vouchers.removeIf(v -> v.equalsIgnoreCase(r.var("voucher"))))
                    throw err(400, "VoucherOperationError", "coupon.not.applied").on(r.var("voucher"), "notApplied");
            }
            return null;
        });

        // Gift cards: a card's balance; cards (after the points) pay part of a cart, up to their balance.
        s.occ("POST", "giftcards", r -> giftCardJson(giftCard(pick(r.json(), "cardNumber"))));
        s.occ("POST", c + "/giftcards", r -> {
            synchronized (this) {
                Cart cart = cart(r, r.var("cartId"));
                String number = str(giftCard(pick(r.json(), "giftCardNumber")), "number");
                if (cart.giftCards.contains(number)) throw err(400, "GiftCardError", "Gift card " + number + " is already applied").on(number, "alreadyApplied");
                if (cartJson(cart).getAsJsonObject("amountToPay").get("value").getAsDouble() <= 0)
                    throw err(400, "GiftCardError", "Nothing is left to pay").on(number, "nothingToPay");
                cart.giftCards.add(number);
                cart.modified = s.now();
                for (JsonElement t : cartJson(cart).getAsJsonArray("giftCardTransactions"))
                    if (number.equals(pick(t.getAsJsonObject(), "giftCard.cardNumber"))) return t;
                return null;
            }
        });
        s.occ("DELETE", c + "/giftcards/{card}", r -> {
            synchronized (this) {
                if (!cart(r, r.var("cartId")).giftCards.remove(r.var("card")))
                    throw err(400, "GiftCardError", "Gift card " + r.var("card") + " is not applied").on(r.var("card"), "notApplied");
            }
            return null;
        });
        // Pay with points: the member's points, up to the cart's total, as one entry.
        s.occ("GET", c + "/paymentmodes/paywithpoints", r -> {
            int points = usablePoints(cart(r, r.var("cartId")));
            return obj("code", "payWithPoints", "name", "Betalen met punten", "active", points > 0, "onlinePayment", false,
                    "entries", points > 0 ? arr(obj("points", points, "discount", Data.price(points / 100.0))) : arr());
        });
        s.occ("PUT", c + "/paywithpoints", r -> {
            synchronized (this) {
                Cart cart = cart(r, r.var("cartId"));
                int points = Integer.parseInt(r.q("points"));
                if (points <= 0 || points > usablePoints(cart)) throw err(400, "PayWithPointsError", "Not enough points").on("points", "invalid");
                cart.points = points;
            }
            return null;
        });
        s.occ("DELETE", c + "/paywithpoints", r -> { synchronized (this) { cart(r, r.var("cartId")).points = 0; } return null; });

        s.occ("GET", c + "/deliverymodes", r -> {
            Cart cart = cart(r, r.var("cartId"));
            JsonArray modes = new JsonArray();
            double sub = totals(cart)[0];
            for (JsonElement m : d.config.getAsJsonArray("deliveryModes")) modes.add(deliveryMode(m.getAsJsonObject(), cart, sub));
            return obj("deliveryModes", modes);
        });
        s.occ("GET", c + "/deliverymode", r -> {
            JsonObject m = cartJson(cart(r, r.var("cartId"))).getAsJsonObject("deliveryMode");
            if (m == null) throw err(400, "CartError", "No delivery mode selected").on("deliveryMode", "notSet");
            return m;
        });
        s.occ("PUT", c + "/deliverymode", r -> {
            synchronized (this) {
                Cart cart = cart(r, r.var("cartId"));
                String mode = r.q("deliveryModeId");
                if (modeConfig(mode) == null) throw err(400, "UnsupportedDeliveryModeError", "Delivery mode " + mode + " is not supported").on("deliveryModeId", "unknown");
                if (r.q("storeId") != null) cart.store = pickupStore(r.q("storeId"));
                JsonObject slot = null;
                if (r.q("deliverySlot") != null) {
                    for (JsonElement e : deliverySlots()) if (r.q("deliverySlot").equals(str(e.getAsJsonObject(), "encodedValue"))) slot = e.getAsJsonObject();
                    if (slot == null || "pickup".equals(mode)) throw err(400, "DeliverySlotError", "Delivery slot " + r.q("deliverySlot") + " is not offered").on("deliverySlot", "unknown");
                }
                cart.deliveryMode = mode;
                cart.slot = slot;
            }
            return null;
        });
        s.occ("DELETE", c + "/deliverymode", r -> { synchronized (this) { cart(r, r.var("cartId")).deliveryMode = null; } return null; });
        s.occ("PUT", c + "/deliverystore/{store}", r -> {
            synchronized (this) {
                Cart cart = cart(r, r.var("cartId"));
                cart.store = pickupStore(r.var("store"));
                cart.deliveryMode = "pickup";
                cart.slot = null;
                cart.promise = null;
            }
            return null;
        });
        // Home-delivery slots for the cart's address (the postal code); the order carries the one chosen.
        s.occ("GET", c + "/deliverymodes/{mode}/deliveryslots/{postalCode}", r -> {
            cart(r, r.var("cartId"));
            if (modeConfig(r.var("mode")) == null || "pickup".equals(r.var("mode")))
                throw err(400, "UnsupportedDeliveryModeError", "Delivery mode " + r.var("mode") + " has no slots").on("deliveryMode", "unknown");
            return deliverySlots();
        });
        // The pick-up promise the user chose for a store (its next open day), which the order carries.
        s.occ("PUT", c + "/deliveryModes/pickup/deliverypromise", r -> {
            synchronized (this) {
                Cart cart = cart(r, r.var("cartId"));
                String store = pickupStore(r.q("storeId"));
                JsonObject promise = pickupPromise(d.storeByName(store));
                if (!str(promise, "id").equals(str(r.json(), "uid")))
                    throw err(400, "DeliveryPromiseError", "Delivery promise " + str(r.json(), "uid") + " is not offered").on("uid", "unknown");
                JsonObject slot = promise.getAsJsonObject("promisedTimeslot");
                cart.store = store;
                cart.deliveryMode = "pickup";
                cart.promise = obj("code", store, "uid", str(promise, "id"), "deliveryPromiseStart", str(slot, "fromTime"),
                        "deliveryPromiseEnd", str(slot, "toTime"), "fallback", r.json().has("fallback") && r.json().get("fallback").getAsBoolean());
            }
            return null;
        });
        // The checkout's store list: pick-up stores found by text, each with a collect promise on its next open day.
        s.occ("GET", c + "/deliveryModes/pickup/deliverypromises/{option}", r -> {
            cart(r, r.var("cartId"));
            if (!List.of("search", "closest", "standard").contains(r.var("option")))
                throw err(400, "ValidationError", "Unknown search option " + r.var("option")).on("searchOption", "invalid");
            JsonArray found = new JsonArray();
            for (JsonElement e : Catalog.stores(d, r).getAsJsonArray("stores")) {
                JsonObject st = e.getAsJsonObject(), raw = d.storeByName(str(st, "name")), ad = st.getAsJsonObject("address");
                if (!raw.get("pickup").getAsBoolean()) continue;
                found.add(obj("pickupLocation", obj("locationCode", str(st, "name"), "locationType", "STORE", "distance", st.get("distanceKm"),
                                "storeMasterData", obj("code", str(st, "name"), "name", str(st, "displayName"), "type", "STORE", "pickInStoreEnabled", true,
                                        "address", obj("addressLine", str(ad, "line1"), "postalCode", str(ad, "postalCode"), "city", str(ad, "town"), "country", "NL"))),
                        "deliveryPromises", arr(pickupPromise(raw))));
            }
            return found;
        });
        s.occ("PUT", c + "/addresses/delivery", r -> {
            synchronized (this) {
                Cart cart = cart(r, r.var("cartId"));
                if (cart.owner == null) throw err(400, "CartAddressError", "A guest cart has no address book");
                for (JsonObject ad : cart.owner.addresses) if (str(ad, "id").equals(r.q("addressId"))) { cart.deliveryAddress = ad.deepCopy(); return null; }
                throw err(400, "CartAddressError", "Address " + r.q("addressId") + " not found").on("addressId", "unknown");
            }
        });
        s.occ("POST", c + "/addresses/delivery", r -> {
            synchronized (this) {
                Cart cart = cart(r, r.var("cartId"));
                JsonObject ad = Users.validAddress(r.json());
                ad.addProperty("id", "addr-" + BackendServer.randomHex(4));
                if (cart.owner != null && !(ad.has("visibleInAddressBook") && !ad.get("visibleInAddressBook").getAsBoolean()))
                    cart.owner.addresses.add(ad);
                cart.deliveryAddress = ad.deepCopy();
                r.status = 201;
                return ad;
            }
        });
        s.occ("PATCH", c + "/addresses/delivery", r -> {
            synchronized (this) {
                Cart cart = cart(r, r.var("cartId"));
                if (cart.deliveryAddress == null) throw err(400, "CartAddressError", "No delivery address set");
                Users.merge(cart.deliveryAddress, r.json());
                return cart.deliveryAddress;
            }
        });
        s.occ("DELETE", c + "/addresses/delivery", r -> { synchronized (this) { cart(r, r.var("cartId")).deliveryAddress = null; } return null; });
        s.occ("POST", c + "/guest", r -> {
            String email = pick(r.json(), "email", "uid", "guid");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw err(400, "ValidationError", "A valid e-mail address is required").on("email", "invalid");
            synchronized (this) { cart(r, r.var("cartId")).guestEmail = email.toLowerCase(); }
            return null;
        });
        s.occ("GET", c + "/paymentmodes", r -> {
            cart(r, r.var("cartId"));
            return obj("paymentModes", d.config.getAsJsonArray("paymentModes"), "tokenizationAllowed", false);
        });
        s.occ("PUT", c + "/paymentmode", r -> {
            synchronized (this) { cart(r, r.var("cartId")).paymentMode = paymentMode(r.q("paymentModeId")); }
            return null;
        });
        s.occ("DELETE", c + "/paymentmode", r -> { synchronized (this) { cart(r, r.var("cartId")).paymentMode = null; } return null; });
        s.occ("POST", c + "/payment/{mode}/session", r -> {
            Cart cart = cart(r, r.var("cartId"));
            paymentMode(r.var("mode"));
            if (cart.entries.isEmpty()) throw err(400, "CartError", "Cart is empty").on("cart", "empty");
            return obj("session_id", UUID.randomUUID().toString(), "client_token", BackendServer.randomHex(24),
                    "payment_method_categories", arr(obj("identifier", "pay_later", "name", "Later betalen")));
        });

        // Orders.
        s.occ("POST", "users/{userId}/orders", this::placeOrder);
        s.occ("POST", "common/users/{userId}/orders", this::placeOrder);
        s.occ("GET", "users/{userId}/orders", r -> {
            Data.Account a = Users.account(r);
            String statuses = r.q("statuses");
            List<JsonObject> mine = new ArrayList<>();
            synchronized (this) {
                for (Order o : orders)
                    if (o.owner == a && (statuses == null || statuses.isBlank() || List.of(statuses.split(",")).contains(str(o.json, "status"))))
                        mine.add(o.json);
            }
            mine.sort(Comparator.comparing((JsonObject o) -> str(o, "created")).reversed());
            return history(r, mine);
        });
        s.occ("GET", "users/{userId}/orders/offline", r -> history(r, Users.account(r).offlineOrders));
        s.occ("GET", "users/{userId}/orders/offline/{code}", r -> {
            for (JsonObject o : Users.account(r).offlineOrders) if (r.var("code").equals(str(o, "code"))) return o;
            throw err(404, "UnknownIdentifierError", "Order " + r.var("code") + " not found");
        });
        s.occ("GET", "users/{userId}/orders/{code}", r -> order(r).json);
        s.occ("PUT", "users/{userId}/orders/{code}/cancel", r -> {
            synchronized (this) {
                Order o = order(r);
                if (!"CREATED".equals(str(o.json, "status")) || "PAID".equals(str(o.json, "paymentStatus")))
                    throw err(400, "CancellationError", "Order " + r.var("code") + " can no longer be cancelled");
                for (JsonElement e : o.json.getAsJsonArray("entries"))
                    d.stock.merge(pick(e.getAsJsonObject(), "product.code"), e.getAsJsonObject().get("quantity").getAsInt(), Integer::sum);
                o.json.addProperty("status", "CANCELLED");
                o.json.addProperty("statusDisplay", "cancelled");
            }
            return null;
        });
        s.occ("POST", "users/{userId}/orders/{code}/replicate", r -> {
            JsonArray mods = new JsonArray();
            synchronized (this) {
                Order o = order(r);
                Cart cart = cart(r, r.q("cartId") == null ? "current" : r.q("cartId"));
                for (JsonElement e : o.json.getAsJsonArray("entries"))
                    mods.add(addEntry(cart, pick(e.getAsJsonObject(), "product.code"), e.getAsJsonObject().get("quantity").getAsInt(), false));
            }
            return obj("cartModifications", mods, "statusCode", "success");
        });
        s.occ("POST", "users/{userId}/orders/{code}/paymentstatus", this::paymentStatus);
        // A message to the seller of one of the user's consignments (multipart topic/body/to), kept on the consignment.
        s.occ("POST", "users/{userId}/messages/consignment/{consignmentId}", r -> {
            Data.Account a = Users.account(r);
            synchronized (this) {
                for (Order o : orders)
                    if (o.owner == a) for (JsonElement e : o.json.getAsJsonArray("consignments"))
                        if (r.var("consignmentId").equals(str(e.getAsJsonObject(), "code"))) {
                            if (!e.getAsJsonObject().has("messages")) e.getAsJsonObject().add("messages", arr());
                            e.getAsJsonObject().getAsJsonArray("messages").add(r.body);
                            r.status = 201;
                            return null;
                        }
            }
            throw err(404, "UnknownIdentifierError", "Consignment " + r.var("consignmentId") + " not found");
        });

        // The payment provider's side of a session (what the drop-in talks to).
        s.raw("GET", "/payment-provider/sessions/{id}", r -> {
            JsonObject ps = paySession(r.var("id"));
            return obj("id", str(ps, "id"), "status", str(ps, "state"), "reference", str(ps, "orderCode"),
                    "amount", obj("currency", "EUR", "value", ps.get("amount")), "resultCode", ps.get("outcome"));
        });
        s.raw("POST", "/payment-provider/sessions/{id}/payments", r -> {
            synchronized (this) {
                JsonObject ps = paySession(r.var("id"));
                if (!"active".equals(str(ps, "state")))
                    throw new BackendServer.ApiError(422, obj("status", 422, "errorCode", "session_finished", "message", "Session is not active"));
                // The caller chooses the result through the body's "outcome" field, which is
                // Authorised when absent, and no card or payment data is read. A real payment
                // provider decides the result from the payment itself.
                String outcome = pick(r.json(), "outcome");
                outcome = outcome == null ? "Authorised" : outcome;
                if (!List.of("Authorised", "Refused", "Cancelled").contains(outcome))
                    throw new BackendServer.ApiError(422, obj("status", 422, "errorCode", "invalid_outcome", "message", outcome));
                ps.addProperty("state", "completed");
                ps.addProperty("outcome", outcome);
                ps.addProperty("sessionResult", BackendServer.randomHex(16));
                ps.addProperty("pspReference", "PSP" + BackendServer.randomHex(6).toUpperCase());
                return obj("resultCode", outcome, "sessionResult", str(ps, "sessionResult"), "pspReference", str(ps, "pspReference"));
            }
        });

        // Wishlist of the token's user.
        s.occ("GET", "wishlist", r -> wishlist(r.user()));
        s.occ("GET", "wishlists", r -> obj("wishlists", arr(wishlist(r.user()))));
        s.occ("POST", "wishlist/entries/{code}", r -> {
            Data.Account a = r.user();
            Catalog.product(d, r.var("code"));
            synchronized (this) { a.wishlist.putIfAbsent(r.var("code"), s.iso(s.now())); }
            return wishlist(a);
        });
        s.occ("DELETE", "wishlist/entries/{code}", r -> {
            synchronized (this) {
                if (r.user().wishlist.remove(r.var("code")) == null)
                    throw err(404, "UnknownIdentifierError", "Product " + r.var("code") + " is not in the wishlist");
            }
            return null;
        });
        s.occ("GET", "wishlist/{wl}/entries", r -> {
            JsonObject wl = wishlist(r.user());
            if (!str(wl, "code").equals(r.var("wl"))) throw err(404, "UnknownIdentifierError", "Wishlist " + r.var("wl") + " not found");
            List<JsonElement> all = new ArrayList<>();
            wl.getAsJsonArray("entries").forEach(all::add);
            JsonObject p = new JsonObject();
            List<JsonElement> shown = BackendServer.page(r, all, 20, p);
            wl.add("entries", BackendServer.el(shown));
            int pageNo = p.get("currentPage").getAsInt(), pages = p.get("totalPages").getAsInt();
            return obj("wishlist", wl, "pagination", obj("page", pageNo, "count", shown.size(), "totalCount", all.size(),
                    "totalPages", pages, "hasNext", pageNo + 1 < pages, "hasPrevious", pageNo > 0));
        });
        s.occ("GET", "users/{userId}/purchasedproducts", r -> {
            Data.Account a = Users.account(r);
            List<String> bought = new ArrayList<>();
            synchronized (this) {
                for (Order o : orders) if (o.owner == a) for (JsonElement e : o.json.getAsJsonArray("entries"))
                    bought.add(pick(e.getAsJsonObject(), "product.code"));
            }
            // in-store purchases (the member's receipts) count as bought before too
            for (JsonObject o : a.offlineOrders) if (o.has("entries")) for (JsonElement e : o.getAsJsonArray("entries"))
                bought.add(pick(e.getAsJsonObject(), "product.code"));
            return Catalog.search(s, r, null, bought);
        });
    }

    // ---- carts ---------------------------------------------------------------------------------

    private static int intOf(JsonObject o, String k, int def) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : def;
    }

    private synchronized Cart cart(Req r, String cartId) {
        Data.Account a = r.userFor(r.var("userId"));
        Cart found = null;
        for (Cart c : carts.values()) {
            if (c.owner != a) continue;
            boolean hit = "current".equals(cartId) ? a != null : a == null ? c.guid.equals(cartId) : c.code.equals(cartId) || c.guid.equals(cartId);
            if (hit && (found == null || c.modified >= found.modified)) found = c;
        }
        if (found == null) throw err(400, "CartError", "Cart not found.").on(cartId, "notFound");
        found.modified = Math.max(found.modified, s.now());
        return found;
    }

    private Object createCart(Req r) {
        Data.Account a = r.userFor(r.var("userId"));
        synchronized (this) {
            Cart target = null;
            for (Cart c : carts.values()) if (a != null && c.owner == a && (r.q("toMergeCartGuid") == null || c.guid.equals(r.q("toMergeCartGuid")))) target = c;
            if (target == null) {
                target = new Cart(String.format("%08d", seq.incrementAndGet()));
                target.owner = a;
                target.modified = s.now();
                carts.put(target.code, target);
            }
            String old = r.q("oldCartId");
            if (a != null && old != null) {
                Cart anon = null;
                for (Cart c : carts.values()) if (c.owner == null && c.guid.equals(old)) anon = c;
                if (anon == null) throw err(400, "CartError", "Cart not found.").on(old, "notFound");
                for (Entry e : anon.entries) addEntry(target, e.product, e.qty, false);
                for (String v : anon.vouchers) if (!target.vouchers.contains(v)) target.vouchers.add(v);
                carts.remove(anon.code);
            }
            r.status = 201;
            return cartJson(target);
        }
    }

    private int indexOf(Cart cart, String code) {
        for (int i = 0; i < cart.entries.size(); i++) if (cart.entries.get(i).product.equals(code)) return i;
        return -1;
    }

    private int maxQty(String code) {
        JsonObject p = d.products.get(code);
        return p.has("maxQty") ? p.get("maxQty").getAsInt() : 10;
    }

    private JsonObject addEntry(Cart cart, String code, int qty, boolean strict) {
        if (code == null || !d.products.containsKey(code)) throw err(400, "UnknownIdentifierError", "Product " + code + " not found").on("productCode", "unknown");
        if (qty <= 0) throw err(400, "ValidationError", "quantity must be positive").on("quantity", "invalid");
        int i = indexOf(cart, code), current = i < 0 ? 0 : cart.entries.get(i).qty, want = current + qty;
        int stock = d.stock.get(code), allowed = Math.min(want, Math.min(maxQty(code), stock));
        if (strict && allowed < want) allowed = current;
        int added = Math.max(0, allowed - current);
        if (added > 0) {
            if (i < 0) { cart.entries.add(new Entry(code, allowed)); i = cart.entries.size() - 1; }
            else cart.entries.get(i).qty = allowed;
            cart.modified = s.now();
        }
        String status = added == qty ? "success" : stock < want && stock <= maxQty(code) ? (added == 0 ? "noStock" : "lowStock") : "maxOrderQuantityExceeded";
        return obj("statusCode", status, "quantity", allowed, "quantityAdded", added, "deliveryModeChanged", false,
                "entry", i < 0 ? null : entryJson(cart, i));
    }

    private JsonObject setQuantity(Cart cart, int n, int qty) {
        if (n < 0 || n >= cart.entries.size()) throw err(400, "CartEntryError", "Entry " + n + " not found").on(String.valueOf(n), "notFound");
        Entry e = cart.entries.get(n);
        cart.modified = s.now();
        if (qty <= 0) {
            cart.entries.remove(n);
            return obj("statusCode", "success", "quantity", 0, "quantityAdded", -e.qty);
        }
        int before = e.qty, allowed = Math.min(qty, Math.min(maxQty(e.product), d.stock.get(e.product)));
        e.qty = allowed;
        String status = allowed == qty ? "success" : allowed == maxQty(e.product) ? "maxOrderQuantityExceeded" : "lowStock";
        return obj("statusCode", status, "quantity", allowed, "quantityAdded", allowed - before, "entry", entryJson(cart, n));
    }

    private JsonObject voucher(String code) {
        for (JsonElement v : d.account.getAsJsonArray("vouchers"))
            if (str(v.getAsJsonObject(), "code").equalsIgnoreCase(code)) return v.getAsJsonObject();
        return null;
    }

    private void applyVoucher(Cart cart, String code) {
        JsonObject v = voucher(code);
        if (v == null || (v.has("end") && Instant.parse(str(v, "end")).toEpochMilli() < s.now()))
            throw err(400, "VoucherOperationError", "coupon.invalid.code.provided").on(String.valueOf(code), "invalid");
        if (cart.vouchers.contains(str(v, "code"))) throw err(400, "VoucherOperationError", "coupon.already.redeemed").on(code, "alreadyApplied");
        if (v.has("minTotal") && totals(cart)[0] < v.get("minTotal").getAsDouble())
            throw err(400, "VoucherOperationError", "coupon.minimum.not.reached").on(code, "minimumNotReached");
        cart.vouchers.add(str(v, "code"));
        cart.modified = s.now();
    }

    private JsonObject giftCard(String number) {
        for (JsonElement g : d.account.getAsJsonArray("giftCards"))
            if (str(g.getAsJsonObject(), "number").equals(number)) return g.getAsJsonObject();
        throw err(400, "GiftCardError", "Unknown gift card " + number).on(String.valueOf(number), "unknown");
    }

    private static JsonObject giftCardJson(JsonObject g) {
        return obj("cardNumber", str(g, "number"), "balance", Data.price(g.get("balance").getAsDouble()),
                "initialBalance", Data.price(g.get("initialBalance").getAsDouble()), "expiryDate", str(g, "expiryDate"),
                "status", "ACTIVE", "type", "GIFTCARD");
    }

    /** A member's points, at most the cart's total (in cents). */
    private int usablePoints(Cart cart) {
        if (cart.owner == null || !cart.owner.profile.has("loyaltyInformation")) return 0;
        return (int) Math.min(cart.owner.points, Math.round(cartJson(cart).getAsJsonObject("totalPrice").get("value").getAsDouble() * 100));
    }

    private JsonObject modeConfig(String code) {
        for (JsonElement m : d.config.getAsJsonArray("deliveryModes")) if (str(m.getAsJsonObject(), "code").equals(code)) return m.getAsJsonObject();
        return null;
    }

    /** A store's pick-up promise: collect (CCS) on its next open day from tomorrow, in its opening hours. */
    private JsonObject pickupPromise(JsonObject raw) {
        LocalDate day = Instant.ofEpochMilli(s.now()).atZone(ZoneOffset.UTC).toLocalDate().plusDays(1);
        JsonArray hours = raw.getAsJsonArray("hours");
        while (hours.get(day.getDayOfWeek().ordinal()).isJsonNull()) day = day.plusDays(1);
        String h = hours.get(day.getDayOfWeek().ordinal()).getAsString();
        return obj("id", str(raw, "name") + "-" + day, "deliveryOption", "CCS", "promiseStatus", "ALLOCATED", "grayedOut", false,
                "fallback", false, "deliveryCost", 0.0, "promisedTimeslot",
                obj("fromTime", day + "T" + h.substring(0, 5) + ":00.000Z", "toTime", day + "T" + h.substring(6) + ":00.000Z"));
    }

    /** Home-delivery slots: the evening window of each of the next three days. */
    private JsonArray deliverySlots() {
        LocalDate today = Instant.ofEpochMilli(s.now()).atZone(ZoneOffset.UTC).toLocalDate();
        JsonArray slots = new JsonArray();
        for (int i = 1; i <= 3; i++) {
            LocalDate day = today.plusDays(i);
            slots.add(obj("date", day.toString(), "encodedValue", day + "T18:00", "from", "18:00", "to", "22:00", "fastlane", false,
                    "formattedDate", day.toString(), "formattedTimeSlot", "18:00 - 22:00", "price", Data.price(0)));
        }
        return slots;
    }

    private String pickupStore(String name) {
        JsonObject st = d.storeByName(name);
        // the app sends "<name> <code>" upper-cased (CheckoutViewModel.SetStoreForPickupSuspend): the code is the last word
        if (st == null && name != null && name.contains(" ")) st = d.storeByName(name.substring(name.lastIndexOf(' ') + 1));
        if (st == null || !st.get("pickup").getAsBoolean())
            throw err(400, "StoreError", "Store " + name + " does not offer pick-up").on("storeId", "unknown");
        return str(st, "name");
    }

    private String paymentMode(String code) {
        for (JsonElement m : d.config.getAsJsonArray("paymentModes")) if (str(m.getAsJsonObject(), "code").equals(code)) return code;
        throw err(400, "UnsupportedPaymentModeError", "Payment mode " + code + " is not supported").on("paymentModeId", "unknown");
    }

    private double entryDiscount(Entry e) {
        JsonObject promo = d.activePromotion(e.product);
        double base = d.products.get(e.product).get("price").getAsDouble();
        if (promo == null) return 0;
        if (promo.has("percentOff")) return r2(base * e.qty * promo.get("percentOff").getAsInt() / 100.0);
        if (promo.has("secondHalf")) return r2((e.qty / 2) * base * 0.5);
        return 0;
    }

    /** {subtotal after product promotions, voucher discount, free shipping (1/0)}. */
    private double[] totals(Cart cart) {
        double sub = 0, pct = 0, amount = 0, free = 0;
        for (Entry e : cart.entries) sub += d.products.get(e.product).get("price").getAsDouble() * e.qty - entryDiscount(e);
        for (String code : cart.vouchers) {
            JsonObject v = voucher(code);
            if (v.has("percent")) pct += v.get("percent").getAsDouble();
            if (v.has("amount") && (!v.has("minTotal") || sub >= v.get("minTotal").getAsDouble())) amount += v.get("amount").getAsDouble();
            if (v.has("freeShipping")) free = 1;
        }
        double off = Math.min(sub, r2(sub * pct / 100.0) + amount);
        return new double[]{r2(sub), r2(off), free};
    }

    private JsonObject deliveryMode(JsonObject m, Cart cart, double subtotal) {
        double cost = m.get("cost").getAsDouble();
        if (m.has("freeFrom") && subtotal >= m.get("freeFrom").getAsDouble()) cost = 0;
        return obj("code", str(m, "code"), "name", str(m, "name"), "description", str(m, "description"),
                // the types the app knows (DeliveryMethod, CheckoutDeliveryType)
                "deliveryCost", Data.price(cost), "type", str(m, "code").equals("pickup") ? "PICKUP_IN_STORE" : "HOME");
    }

    private JsonObject entryJson(Cart cart, int n) {
        Entry e = cart.entries.get(n);
        double base = d.products.get(e.product).get("price").getAsDouble(), disc = entryDiscount(e);
        JsonObject promo = d.activePromotion(e.product);
        return obj("entryNumber", n, "quantity", e.qty, "product", d.product(e.product), "basePrice", Data.price(base),
                "totalPrice", Data.price(base * e.qty - disc), "totalPriceWithoutPromotions", Data.price(base * e.qty),
                "totalEntryDiscounts", Data.price(disc), "updateable", true, "stockData", Data.stockJson(d.stock.get(e.product)),
                "appliedPromotions", disc > 0 ? arr(obj("message", str(promo, "title"), "amount", Data.price(disc))) : arr());
    }

    private synchronized JsonObject cartJson(Cart cart) {
        double[] t = totals(cart);
        JsonArray entries = new JsonArray(), promos = new JsonArray(), vouchers = new JsonArray();
        int units = 0;
        double productDiscounts = 0;
        for (int i = 0; i < cart.entries.size(); i++) {
            Entry e = cart.entries.get(i);
            entries.add(entryJson(cart, i));
            units += e.qty;
            double disc = entryDiscount(e);
            productDiscounts += disc;
            JsonObject promo = d.activePromotion(e.product);
            if (disc > 0) promos.add(obj("description", str(promo, "title"),
                    "promotion", obj("code", str(promo, "code"), "title", str(promo, "title"), "description", str(promo, "description")),
                    "consumedEntries", arr(obj("orderEntryNumber", i, "quantity", e.qty))));
        }
        for (String code : cart.vouchers) {
            JsonObject v = voucher(code);
            vouchers.add(obj("code", code, "voucherCode", code, "name", str(v, "name"), "freeShipping", v.has("freeShipping"),
                    "value", v.has("percent") ? v.get("percent") : v.get("amount"),
                    "valueFormatted", v.has("percent") ? v.get("percent").getAsInt() + "%" : v.has("amount") ? str(Data.price(v.get("amount").getAsDouble()), "formattedValue") : null,
                    "currency", v.has("amount") ? obj("isocode", "EUR") : null));
        }
        JsonObject modeCfg = modeConfig(cart.deliveryMode);
        JsonObject mode = modeCfg == null ? null : deliveryMode(modeCfg, cart, t[0] - t[1]);
        double delivery = mode == null || t[2] > 0 ? 0 : mode.getAsJsonObject("deliveryCost").get("value").getAsDouble();
        double total = r2(t[0] - t[1] + delivery);
        JsonObject standard = modeConfig("standard-delivery");
        double freeFrom = standard.get("freeFrom").getAsDouble(), missing = r2(freeFrom - (t[0] - t[1]));
        JsonObject store = cart.store == null ? null : d.store(d.storeByName(cart.store), null, null);
        boolean pickup = "pickup".equals(cart.deliveryMode);
        // a pick-up cart's entries carry their point of service (CheckoutViewModel reads it there)
        if (pickup && store != null) for (JsonElement e : entries) e.getAsJsonObject().add("deliveryPointOfService", store);
        // points pay first, then the gift cards in the order they were added, each up to its balance
        double pointsAmount = Math.min(cart.points / 100.0, total), due = r2(total - pointsAmount), cards = 0;
        JsonArray transactions = new JsonArray();
        for (String number : cart.giftCards) {
            JsonObject card = giftCard(number);
            double balance = card.get("balance").getAsDouble(), applied = r2(Math.min(balance, due - cards));
            cards += applied;
            transactions.add(obj("appliedAmount", Data.price(applied), "giftCard", giftCardJson(card), "remainingAmount", Data.price(balance - applied)));
        }
        Data.Account o = cart.owner;
        // The totalTax field is always 21/121 of the total, the tax inside a gross price at one
        // 21% rate; a 121.00 total gives 21.00. SAP Commerce instead computes the tax from the tax
        // values of the cart's entries and its delivery cost.
        return obj("code", cart.code, "guid", cart.guid, "site", BackendServer.SITE, "calculated", true, "net", false,
                "user", o == null ? obj("uid", cart.guestEmail == null ? "anonymous" : cart.guestEmail, "name", "Anonymous")
                        : obj("uid", o.uid(), "name", str(d.user(o), "name")),
                "entries", entries, "totalItems", entries.size(), "totalUnitCount", units, "deliveryItemsQuantity", pickup ? 0 : units,
                "pickupItemsQuantity", pickup ? units : 0,
                "subTotal", Data.price(t[0]), "productDiscounts", Data.price(productDiscounts), "orderDiscounts", Data.price(t[1]),
                "appliedVouchersAmount", Data.price(t[1]), "totalDiscounts", Data.price(productDiscounts + t[1]),
                "appliedVouchers", vouchers, "appliedProductPromotions", promos, "appliedOrderPromotions", arr(),
                "deliveryMode", mode, "deliveryCost", Data.price(delivery), "deliveryAddress", pickup ? null : cart.deliveryAddress,
                "store", pickup ? cart.store : null, "deliverySlot", pickup ? null : cart.slot, "deliveryPromise", pickup ? cart.promise : null,
                "pickupOrderGroups", pickup && store != null ? arr(obj("deliveryPointOfService", store, "entries", entries, "quantity", units,
                        "totalPriceWithTax", Data.price(total))) : arr(),
                "deliveryOrderGroups", !pickup && units > 0 ? arr(obj("entries", entries, "quantity", units, "deliveryAddress", cart.deliveryAddress,
                        "totalPriceWithTax", Data.price(total))) : arr(),
                "paymentMode", cart.paymentMode == null ? null : obj("code", cart.paymentMode, "name", cart.paymentMode),
                "totalPrice", Data.price(total), "totalPriceWithTax", Data.price(total), "totalTax", Data.price(r2(total * 21 / 121)),
                "totalPriceWithoutDelivery", Data.price(t[0] - t[1]), "amountToPay", Data.price(due - cards),
                "payWithPoints", cart.points, "payWithPointsAmount", Data.price(pointsAmount),
                "totalDiscountWithoutPayWithPoints", Data.price(productDiscounts + t[1]),
                "giftCardTransactions", transactions, "giftCardsTotal", Data.price(cards),
                "freeDeliveryThresholdReached", missing <= 0 || t[2] > 0, "guestCheckoutAllowed", true,
                "incentiveMessages", missing > 0 && t[2] == 0 && units > 0 && !pickup ? arr(obj("freeShippingMessage", true,
                        "title", "Gratis verzending", "messages", arr("Nog " + str(Data.price(missing), "formattedValue") + " tot gratis verzending"))) : arr(),
                "paymentAvailable", units > 0 && cart.deliveryMode != null, "placeOrderBlocked", false, "checkoutBlocked", false,
                "expirationTime", s.iso(cart.modified + 30L * 86_400_000L));
    }

    // ---- orders and payment --------------------------------------------------------------------

    private Object placeOrder(Req r) {
        Data.Account a = r.userFor(r.var("userId"));
        JsonObject body = r.json();
        JsonObject gdpr = body.getAsJsonObject("gdprServiceInformation");
        if (gdpr != null && !(gdpr.has("termsCheck") && gdpr.get("termsCheck").getAsBoolean()))
            throw err(400, "ValidationError", "The terms and conditions must be accepted").on("termsCheck", "notAccepted");
        synchronized (this) {
            Cart cart = cart(r, r.q("cartId") == null ? "current" : r.q("cartId"));
            if (cart.entries.isEmpty()) throw err(400, "CartError", "Cart is empty").on(cart.code, "empty");
            if (cart.deliveryMode == null) throw err(400, "CartError", "No delivery mode selected").on("deliveryMode", "notSet");
            if (!"pickup".equals(cart.deliveryMode) && cart.deliveryAddress == null)
                throw err(400, "CartError", "No delivery address selected").on("deliveryAddress", "notSet");
            if ("pickup".equals(cart.deliveryMode) && cart.store == null) throw err(400, "CartError", "No pick-up store selected").on("store", "notSet");
            if (a == null && cart.guestEmail == null) throw err(400, "CartError", "A guest e-mail address is required").on("email", "notSet");
            for (Entry e : cart.entries)
                if (d.stock.get(e.product) < e.qty) throw err(400, "InsufficientStockError", "Not enough stock for " + e.product).on(e.product, "noStock");
            JsonObject o = cartJson(cart);
            for (Entry e : cart.entries) d.stock.merge(e.product, -e.qty, Integer::sum);
            String code = String.valueOf(seq.incrementAndGet() + 100_000);
            double total = o.getAsJsonObject("totalPrice").get("value").getAsDouble();
            // the points and gift cards are spent; the provider's session asks for the rest
            for (JsonElement t : o.getAsJsonArray("giftCardTransactions")) {
                JsonObject card = giftCard(pick(t.getAsJsonObject(), "giftCard.cardNumber"));
                card.addProperty("balance", r2(card.get("balance").getAsDouble() - t.getAsJsonObject().getAsJsonObject("appliedAmount").get("value").getAsDouble()));
            }
            int usedPoints = (int) Math.round(o.getAsJsonObject("payWithPointsAmount").get("value").getAsDouble() * 100);
            if (a != null && usedPoints > 0) Users.addPoints(s, a, -usedPoints, "Bestelling " + code);
            JsonObject session = obj("id", "CS" + BackendServer.randomHex(8).toUpperCase(), "sessionData", BackendServer.randomHex(24),
                    "orderCode", code, "cartCode", cart.code, "amount", Math.round(o.getAsJsonObject("amountToPay").get("value").getAsDouble() * 100), "state", "active");
            paySessions.put(str(session, "id"), session);
            for (String k : new String[]{"code", "guid", "calculated", "net", "site", "expirationTime", "paymentAvailable", "placeOrderBlocked",
                    "checkoutBlocked", "guestCheckoutAllowed", "incentiveMessages", "freeDeliveryThresholdReached"}) o.remove(k);
            o.addProperty("code", code);
            o.addProperty("guid", UUID.randomUUID().toString());
            // orders carry OCC's date form (offset +0000), which the app's order screens parse
            String placed = s.iso(s.now()).replaceFirst("Z$", "+0000");
            o.addProperty("created", placed);
            o.addProperty("placed", placed);
            o.addProperty("status", "CREATED");
            o.addProperty("statusDisplay", "created");
            o.addProperty("paymentStatus", "NOTPAID");
            o.add("total", o.get("totalPrice"));
            if (o.get("paymentMode") == null) o.add("paymentMode", obj("code", "adyen", "name", "adyen"));
            o.addProperty("deliveryModeName", str(o.getAsJsonObject("deliveryMode"), "name"));
            o.add("paymentSession", obj("checkoutId", str(session, "id"), "sessionData", str(session, "sessionData"),
                    "returnUrl", s.base + "/payment-provider/return?order=" + code));
            // the app reads an online order's entries from its delivery groups, a pick-up order's too
            if (o.getAsJsonArray("deliveryOrderGroups").isEmpty()) o.add("deliveryOrderGroups", o.get("pickupOrderGroups"));
            o.add("consignments", arr());
            o.add("unconsignedEntries", o.get("entries"));
            boolean member = a != null && a.profile.has("loyaltyInformation");
            o.addProperty("rewardLoyaltyPoints", member ? (int) Math.floor(total) : 0);
            if (member) o.addProperty("pointTotalAfterOrder", a.points + (int) Math.floor(total));
            orders.add(new Order(a, o));
            r.status = 201;
            return o;
        }
    }

    private synchronized Order order(Req r) {
        Data.Account a = r.userFor(r.var("userId"));
        for (Order o : orders)
            if (o.owner == a && (r.var("code").equals(str(o.json, "code")) || (a == null && r.var("code").equals(str(o.json, "guid"))))) return o;
        throw err(404, "UnknownIdentifierError", "Order " + r.var("code") + " not found");
    }

    private JsonObject paySession(String id) {
        JsonObject ps = paySessions.get(id);
        if (ps == null) throw new BackendServer.ApiError(404, obj("status", 404, "errorCode", "session_not_found", "message", id));
        return ps;
    }

    /** Asks the payment provider for the session result of the order and books it on the order. */
    private Object paymentStatus(Req r) {
        JsonObject b = r.json();
        synchronized (this) {
            Order o = order(r);
            JsonObject ps = paySession(str(o.json.getAsJsonObject("paymentSession"), "checkoutId"));
            if ("PAID".equals(str(o.json, "paymentStatus"))) return obj("status", "SUCCESS");
            String requestId = pick(b, "requestId"), result = pick(b, "result");
            if (requestId != null && !requestId.equals(str(ps, "id")))
                throw err(400, "PaymentError", "Unknown payment request " + requestId).on("requestId", "unknown");
            if (!"completed".equals(str(ps, "state"))) return obj("status", "ERROR");
            if (result != null && !result.equals(str(ps, "sessionResult"))) return obj("status", "FAILURE");
            String outcome = str(ps, "outcome");
            if ("Authorised".equals(outcome)) {
                o.json.addProperty("paymentStatus", "PAID");
                o.json.addProperty("status", "PAYMENT_AUTHORIZED"); // a status the app's order history asks for
                o.json.addProperty("statusDisplay", "paid");
                o.json.getAsJsonObject("paymentSession").addProperty("transactionId", str(ps, "pspReference"));
                int points = o.json.get("rewardLoyaltyPoints").getAsInt();
                if (o.owner != null && points > 0) Users.addPoints(s, o.owner, points, "Bestelling " + str(o.json, "code"));
                // the paid order took the cart; until then (a refused payment) the cart stays for the next attempt
                carts.remove(str(ps, "cartCode"));
                return obj("status", "SUCCESS");
            }
            // A refused or cancelled payment leaves the order unpaid and opens a fresh session for a retry.
            if ("Refused".equals(outcome)) o.json.addProperty("paymentStatus", "REJECTED");
            ps.addProperty("state", "active");
            ps.addProperty("sessionData", BackendServer.randomHex(24));
            ps.remove("sessionResult");
            ps.remove("outcome");
            o.json.getAsJsonObject("paymentSession").addProperty("sessionData", str(ps, "sessionData"));
            return obj("status", "Refused".equals(outcome) ? "DECLINED" : "ABORT");
        }
    }

    private static JsonObject history(Req r, List<JsonObject> list) {
        JsonObject p = new JsonObject();
        List<JsonObject> shown = BackendServer.page(r, list, 20, p);
        p.addProperty("sort", "byDate");
        return obj("orders", shown, "pagination", p, "sorts", arr(obj("code", "byDate", "name", "Datum", "selected", true)));
    }

    private JsonObject wishlist(Data.Account a) {
        JsonArray entries = new JsonArray();
        List<Map.Entry<String, String>> list;
        synchronized (this) { list = new ArrayList<>(a.wishlist.entrySet()); }
        for (int i = list.size() - 1; i >= 0; i--) {
            JsonObject p = d.product(list.get(i).getKey());
            if (p != null) entries.add(obj("product", p, "addedDate", list.get(i).getValue()));
        }
        String customer = str(a.profile, "customerId");
        return obj("code", "wl-" + customer, "name", "Favorieten", "isDefault", true, "isPrivate", true,
                "ownerName", str(d.user(a), "name"), "entries", entries);
    }
}
